package com.tallano.surveylib.model

import com.tallano.surveylib.Survey

/**
 * With no arguments, tags is SURVEY_LEARNING and count is 5.
 */
data class SurveyMode(
    var tags: Int = Survey.SURVEY_LEARNING,
    var count: Int = 5
)
