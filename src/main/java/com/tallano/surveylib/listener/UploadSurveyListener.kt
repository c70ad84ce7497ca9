package com.tallano.surveylib.listener

import com.tallano.surveylib.state.SurveyError

/**
 * id tells which upload this result is for. error is passed even on success.
 */
interface UploadSurveyListener {

    /**
     * When the survey data upload task finished or failed, call back with the result.
     */
    fun onUploadResult(isSuc: Boolean, id: String, error: SurveyError)
}
