/*
 * Buffers survey answers as SingleRealm rows, each with its own coordinates and time, and writes
 * them to Realm in one batch. addRecord reads the bound survey id when it queues a row.
 * saveRecords copies the whole queue in one transaction and empties it. The location and time
 * passed to saveRecords are not used, and no RoomRealm row is written.
 */
package com.tallano.surveylib.storage

import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.transaction
import com.tallano.surveylib.model.SingleRealm
import io.realm.Realm

/**
 * Store backed by [SingleRealm] rows, each carrying its own location and time.
 *
 * deleteByGroupId clears all SingleRealm rows in the group; RoomRealm rows
 * are left untouched.
 */
class SingleSurveyStore(private var surveyId: String) : SurveyStore {

    /**
     * Rows queued by addRecord that are not yet in the database.
     */
    private val pendingSingle = mutableListOf<SingleRealm>()

    override fun setSurveyId(id: String) {
        surveyId = id
    }

    override fun hasNoRecords(): Boolean {
        return SingleRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }

    override fun addRecord(
        lat: Double,
        lon: Double,
        groupId: String,
        trackId: String,
        time: String,
    ) {
        // Longitude comes before latitude here, the same order FixedSurveyStore uses for
        // RoomRealm.
        pendingSingle.add(SingleRealm(surveyId, groupId, trackId, lon, lat, time))
    }

    override fun saveRecords(lat: Double, lon: Double, groupId: String, time: String) {
        // With an empty queue no realm is opened, but the clear below still runs.
        if (pendingSingle.isNotEmpty()) {
            // Use the configuration registered for SingleRealm, falling back to the default realm
            val realm = RealmConfigStore.fetchConfiguration(SingleRealm::class.java)?.realm()
                ?: Realm.getDefaultInstance()
            realm.transaction { transactionRealm ->
                if (pendingSingle.first().isAutoIncrementPK()) {
                    pendingSingle.initPk(transactionRealm)
                }
                for (model in pendingSingle) {
                    // Rows with a primary key may replace an existing row; rows without one are
                    // always inserted as new.
                    if (model.hasPrimaryKey(transactionRealm)) {
                        transactionRealm.copyToRealmOrUpdate(model)
                        continue
                    }
                    transactionRealm.copyToRealm(model)
                }
            }
        }
        pendingSingle.clear()
    }

    override fun deleteByGroupId(groupId: String) {
        // Only SingleRealm rows in the group are removed.
        SingleRealm().delete { equalTo("groupId", groupId) }
    }

    override fun hasNoRecordsForSurvey(): Boolean {
        return SingleRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }
}
