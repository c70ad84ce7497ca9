/*
 * Gives callers a new IoMainScheduler per call, typed for their stream.
 */
package com.tallano.survey.util.rx

/**
 * @Description 线程切换
 */
object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
