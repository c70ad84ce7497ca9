/*
 * Contract shared by the fixed and single mode managers: buffer points with saveTempPoint, then
 * commit them via savePoints or discard them via clearTempPoints.
 */
package com.tallano.surveylib.mode

interface SurveyModeInterface {

    fun resetSurveyId(surveyId: String)

    fun checkDataEmpty(): Boolean

    fun saveTempPoint(
        longitude: Double,
        latitude: Double,
        customId: String,
        id: String,
        time: String
    )

    fun clearTempPoints()

    fun savePoints(longitude: Double, latitude: Double, customId: String, time: String)

    fun deletePoint(customId: String)
}
