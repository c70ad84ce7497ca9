/*
 * Result wrapper carrying one nullable id, an empty string by default rather than null.
 */
package com.tallano.surveylib.model

data class SurveyLibResult(
    var id: String? = ""
)
