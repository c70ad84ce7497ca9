/*
 * Treats any stream error as a timeout, calling the listener with false and WIFI_TIME_OUT whatever
 * the throwable was.
 */
package com.tallano.surveylib

import com.tallano.surveylib.state.SurveyError
import io.reactivex.functions.Consumer

internal class TimeoutConsumer(private val listener: (Boolean, SurveyError) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onTimeout(t)
    }

    fun onTimeout(throwable: Throwable) {
        listener(false, SurveyError.WIFI_TIME_OUT)
    }
}
