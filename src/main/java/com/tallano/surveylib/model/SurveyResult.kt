/*
 * Holds one survey result's identifier as mutable data.
 */
package com.tallano.surveylib.model

/**
 * The id defaults to an empty string but can be null.
 */
data class SurveyResult (var id : String? = "")
