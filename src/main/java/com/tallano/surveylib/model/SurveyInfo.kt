/*
 * Immutable location record: coordinates and altitude plus building and floor IDs and names.
 */
package com.tallano.surveylib.model

data class SurveyInfo(
    val longitude: Double,
    val latitude: Double,
    val altitude: Double,
    val buildingId: String,
    val buildingName: String,
    val floorId: String,
    val floorName: String
)
