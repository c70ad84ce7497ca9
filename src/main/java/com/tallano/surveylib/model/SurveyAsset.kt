/*
 * Plain holder pairing a user with a source string, both empty by default.
 */
package com.tallano.surveylib.model

data class SurveyAsset(
    var user: String = "",
    var source: String = ""
)
