/*
 * Buffers fixed-mode points in memory and commits them to Realm as one batch, beside a RoomRealm
 * record holding coordinates and time. Callers add entries with saveTempPoint, then call
 * savePoints to persist and empty the buffer, or call clearTempPoints to drop it.
 */
package com.tallano.surveylib.mode

import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.hasPrimaryKey
import com.vicpin.krealmextensions.initPk
import com.vicpin.krealmextensions.isAutoIncrementPK
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.realm
import com.vicpin.krealmextensions.save
import com.vicpin.krealmextensions.transaction
import com.vicpin.krealmextensions.RealmConfigStore
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.RoomRealm
import io.realm.Realm

class FixedModeManager(surveyId: String) : SurveyModeInterface {
    /**
     * Mutable so that resetSurveyId retargets later queries and new entries; entries already
     * buffered keep the id they were built with.
     */
    private var surveyId = surveyId
    private val tempFixedList = mutableListOf<FixedRealm>()

    override fun resetSurveyId(id: String) {
        this.surveyId = id
    }

    override fun checkDataEmpty(): Boolean {
        return FixedRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }

    override fun saveTempPoint(
        longitude: Double,
        latitude: Double,
        customId: String,
        id: String,
        time: String
    ) {
        val fixedRealm = FixedRealm(surveyId, customId, id)
        tempFixedList.add(fixedRealm)
    }

    override fun clearTempPoints() {
        tempFixedList.clear()
    }

    override fun savePoints(longitude: Double, latitude: Double, customId: String, time: String) {
        // The room record is saved on every call, even when the buffer is empty, separately from
        // the batch transaction below.
        RoomRealm(surveyId, customId, longitude, latitude, time).save()
        if (tempFixedList.size > 0) {
            // Use the realm configured for FixedRealm, falling back to the default instance
            (RealmConfigStore.fetchConfiguration(FixedRealm::class.java)?.realm()
                ?: Realm.getDefaultInstance()).transaction {
                // Only the first entry is checked because every buffered item is a FixedRealm;
                // initPk assigns keys to the whole list before any copy.
                if (tempFixedList.first().isAutoIncrementPK()) {
                    tempFixedList.initPk(this)
                }
                tempFixedList.forEach {
                    if (it.hasPrimaryKey(this)) {
                        copyToRealmOrUpdate(it)
                    } else {
                        this.copyToRealm(it)
                    }
                }
            }
        }
        // Clearing after the write stops the next savePoints from writing these entries again.
        tempFixedList.clear()
    }

    override fun deletePoint(customId: String) {
        // Both tables are matched on "groupId", which savePoints sets to the customId, so the
        // point and its room record are removed together.
        FixedRealm().delete { equalTo("groupId", customId) }
        RoomRealm().delete { equalTo("groupId", customId) }
    }

}
