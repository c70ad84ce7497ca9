package com.tallano.surveylib.state

/**
 * Why a check, a point or an upload failed. NO_ERROR comes first, so every failure orders after it.
 */
enum class SurveyError {
    NO_ERROR,
    PERMISSION_INVALID,
    WIFI_CLOSE,
    WIFI_TIME_OUT,
    OTHER,
    NO_DATA,
    COMMIT_ERROR
}
