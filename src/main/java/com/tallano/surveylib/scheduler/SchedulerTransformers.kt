/*
 * Factory that returns a new IO-to-main-thread transformer on each call.
 */
package com.tallano.surveylib.scheduler

object SchedulerTransformers {
    fun <T> create(): IoMainSchedulerTransformer<T> {
        return IoMainSchedulerTransformer()
    }
}
