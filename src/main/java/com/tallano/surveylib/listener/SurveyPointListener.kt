package com.tallano.surveylib.listener

import com.tallano.surveylib.state.SurveyError
import com.tallano.surveylib.state.SurveyState

/**
 * An error object is always passed, so read state before trusting error.
 */
interface SurveyPointListener {
    /**
     * Call back when the survey state changed.
     * @param state Current state of the survey.
     * @param progress The progress of the survey task.
     * @param error The survey error.
     */
    fun onStateChanged(state: SurveyState, progress: Int, error: SurveyError)
}
