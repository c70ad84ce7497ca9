/*
 * Buffers track rows in memory and writes them to Realm in one batch. addRecord queues a
 * FixedRealm row with the bound survey id and the group and track ids. saveRecords then saves one
 * RoomRealm row with the location and time it is given, copies the queued rows in a single
 * transaction and empties the queue. The survey id is read when a row is queued, so setSurveyId
 * affects only rows queued later and later queries.
 */
package com.tallano.surveylib.storage

import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.RoomRealm
import io.realm.Realm

/**
 * Store backed by [FixedRealm] rows.
 *
 * saveRecords also writes a [RoomRealm] row with the given location.
 * deleteByGroupId wipes both the track rows and the matching [RoomRealm]
 * location rows.
 */
class FixedSurveyStore(private var surveyId: String) : SurveyStore {

    /**
     * Rows queued by addRecord since the last saveRecords; none of them is in the database yet.
     */
    private val pendingFixed = mutableListOf<FixedRealm>()

    override fun setSurveyId(id: String) {
        surveyId = id
    }

    override fun hasNoRecords(): Boolean {
        return FixedRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }

    override fun addRecord(
        lat: Double,
        lon: Double,
        groupId: String,
        trackId: String,
        time: String,
    ) {
        // Only the ids are kept here; lat, lon and time are not stored on this row.
        pendingFixed.add(FixedRealm(surveyId, groupId, trackId))
    }

    override fun saveRecords(lat: Double, lon: Double, groupId: String, time: String) {
        // This is written before the queue is checked, so even an empty queue still gives one
        // RoomRealm row per call.
        RoomRealm(surveyId, groupId, lon, lat, time).save()

        if (pendingFixed.isNotEmpty()) {
            // Use the configuration registered for FixedRealm, falling back to the default realm
            val realm = RealmConfigStore.fetchConfiguration(FixedRealm::class.java)?.realm()
                ?: Realm.getDefaultInstance()
            realm.transaction { transactionRealm ->
                if (pendingFixed.first().isAutoIncrementPK()) {
                    pendingFixed.initPk(transactionRealm)
                }
                for (model in pendingFixed) {
                    // copyToRealmOrUpdate needs a primary key, so rows without one are inserted
                    // with copyToRealm.
                    if (model.hasPrimaryKey(transactionRealm)) {
                        transactionRealm.copyToRealmOrUpdate(model)
                        continue
                    }
                    transactionRealm.copyToRealm(model)
                }
            }
        }
        // The queue is emptied even when nothing was queued, so a row is never copied twice by
        // later calls.
        pendingFixed.clear()
    }

    override fun deleteByGroupId(groupId: String) {
        FixedRealm().delete { equalTo("groupId", groupId) }
        RoomRealm().delete { equalTo("groupId", groupId) }
    }

    override fun hasNoRecordsForSurvey(): Boolean {
        return FixedRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }
}
