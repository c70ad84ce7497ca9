/*
 * Single-mode counterpart that buffers SingleRealm points in memory and writes them to Realm in
 * one transaction. Each buffered entry carries its own coordinates and time, so savePoints stores
 * only the buffer and adds no room record, then empties it. deletePoint removes SingleRealm rows
 * whose groupId matches.
 */
package com.tallano.surveylib.mode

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

class SingleModeManager(surveyId: String): SurveyModeInterface {
    /**
     * Read when each entry is built, so resetSurveyId does not change entries already buffered.
     */
    private var surveyId = surveyId
    private val tempSingleList = mutableListOf<SingleRealm>()

    override fun resetSurveyId(id: String) {
        this.surveyId = id
    }

    override fun checkDataEmpty(): Boolean {
        return SingleRealm().query { equalTo("surveyId", surveyId) }.isEmpty()
    }

    override fun saveTempPoint(
        longitude: Double,
        latitude: Double,
        customId: String,
        id: String,
        time: String
    ) {
        val singleRealm = SingleRealm(surveyId, customId, id, longitude, latitude, time)
        tempSingleList.add(singleRealm)
    }

    override fun clearTempPoints() {
        tempSingleList.clear()
    }

    override fun savePoints(longitude: Double, latitude: Double, customId: String, time: String) {
        if (tempSingleList.size > 0) {
            // Use the realm configured for SingleRealm, falling back to the default instance
            (RealmConfigStore.fetchConfiguration(SingleRealm::class.java)?.realm()
                ?: Realm.getDefaultInstance()).transaction {
                if (tempSingleList.first().isAutoIncrementPK()) {
                    tempSingleList.initPk(this)
                }
                tempSingleList.forEach {
                    // copyToRealmOrUpdate overwrites a stored row with the same key, so saving a
                    // point again replaces it instead of adding a duplicate.
                    if (it.hasPrimaryKey(this)) {
                        copyToRealmOrUpdate(it)
                    } else {
                        this.copyToRealm(it)
                    }
                }
            }
        }
        // With an empty buffer the transaction is skipped and only this clear runs.
        tempSingleList.clear()
    }

    override fun deletePoint(customId: String) {
        SingleRealm().delete { equalTo("groupId", customId) }
    }
}
