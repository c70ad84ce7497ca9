/*
 * Calls the listener with true and NO_ERROR when the observed stream completes, signalling
 * success.
 */
package com.tallano.surveylib

import com.tallano.surveylib.state.SurveyError
import io.reactivex.functions.Action

internal class CompletionAction(private val listener: (Boolean, SurveyError) -> Unit) : Action {
    override fun run() {
        listener.invoke(true, SurveyError.NO_ERROR)
    }
}
