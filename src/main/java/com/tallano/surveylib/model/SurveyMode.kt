package com.tallano.surveylib.model

/**
 * With no arguments, tags is 0 and count is 5.
 */
data class SurveyMode(
    var tags: Int = 0,
    var count: Int = 5
)
