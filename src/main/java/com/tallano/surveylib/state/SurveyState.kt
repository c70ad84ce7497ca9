package com.tallano.surveylib.state

/**
 * Where the survey of one point stands.
 */
enum class SurveyState {
    PROGRESS,
    FINISHED,
    FAIL
}
