package com.tallano.surveylib.storage

/**
 * Persistence for survey answers bound to one survey id.
 */
interface SurveyStore {
    /** True when no records are stored for the currently bound survey id. */
    fun hasNoRecords(): Boolean

    /** Update the bound survey id. */
    fun setSurveyId(id: String)

    /** Store one in-memory record for this survey (does not flush). */
    fun addRecord(
        lat: Double,
        lon: Double,
        groupId: String,
        trackId: String,
        time: String,
    )

    /**
     * Flush all in-memory records to the database and clear them.
     */
    fun saveRecords(
        lat: Double,
        lon: Double,
        groupId: String,
        time: String,
    )

    /** Delete all records for [groupId]. */
    fun deleteByGroupId(groupId: String)

    /** True when this survey has zero records for the currently bound id. */
    fun hasNoRecordsForSurvey(): Boolean
}
