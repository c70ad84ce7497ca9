/*
 * Callback contract reporting a check's success flag together with a SurveyError.
 */
package com.tallano.surveylib.listener

import com.tallano.surveylib.state.SurveyError

interface CheckListener {
    fun onCheckResult(isSuc: Boolean, error: SurveyError)
}
