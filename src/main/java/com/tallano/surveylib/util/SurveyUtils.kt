/*
 * Stateless helpers around survey records kept in Realm stores through query extensions. They
 * rebuild a Survey from a stored SurveyRealm row, look up survey ids by building and floor, and
 * delete survey data. Deletions are keyed by surveyId and always touch the SurveyRealm,
 * SingleRealm, RoomRealm and FixedRealm stores together. Lookups that find no row give null or an
 * empty string rather than throwing.
 */
package com.tallano.surveylib.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.queryLast
import com.tallano.surveylib.Survey
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.RoomRealm
import com.tallano.surveylib.model.SingleRealm
import com.tallano.surveylib.model.SurveyAsset
import com.tallano.surveylib.model.SurveyInfo
import com.tallano.surveylib.model.SurveyMode
import com.tallano.surveylib.model.SurveyRealm
import com.tallano.surveylib.net.NetInterface

object SurveyUtils {

    /**
     * Below API level M the loop is skipped and true is returned. Otherwise the first permission
     * not granted gives false. An empty perms list gives true.
     */
    internal fun hasPermissions(context: Context, vararg perms: String):Boolean{
        var ret = true
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            for (perm in perms){
                if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    ret = false
                    break
                }
            }
        }
        return ret
    }

    /**
     * Location fields go into SurveyInfo, user and source into SurveyAsset, and tag and point
     * count into SurveyMode. Returns null when no row has this surveyId.
     */
    fun createSurvey(context: Context, surveyId: String): Survey? {
        return SurveyRealm().queryFirst { equalTo("surveyId", surveyId) }?.let {
            val info = SurveyInfo(it.longitude, it.latitude, it.altitude, it.buildingId, it.buildingName, it.floorId, it.floorName)
            val asset = SurveyAsset(it.user, it.source)
            val mode = SurveyMode(it.surveyTag, it.pointCount)
            Survey(context, info, asset, mode, surveyId)
        }
    }

    /**
     * Same mapping as the overload above, with netApi passed on to the Survey constructor.
     */
    fun createSurvey(context: Context, surveyId: String,netApi: NetInterface): Survey? {
        return SurveyRealm().queryFirst { equalTo("surveyId", surveyId) }?.let {
            val info = SurveyInfo(it.longitude, it.latitude, it.altitude, it.buildingId, it.buildingName, it.floorId, it.floorName)
            val asset = SurveyAsset(it.user, it.source)
            val mode = SurveyMode(it.surveyTag, it.pointCount)
            Survey(context, info, asset, mode, surveyId, netApi)
        }

    }

    /**
     * Takes the last row matching both buildingId and floorId, or "" when none matches.
     */
    fun getLatestIdByInfo(surveyInfo: SurveyInfo): String {
        return SurveyRealm()
                .queryLast { equalTo("buildingId", surveyInfo.buildingId).equalTo("floorId", surveyInfo.floorId) }?.surveyId ?: ""
    }

    /**
     * Only unfinished rows (isEnd false) with the same building, floor and tag match; returns ""
     * when none does.
     */
    fun getCacheIdByInfo(surveyInfo: SurveyInfo, surveyMode: SurveyMode): String {
        return SurveyRealm().queryFirst {
            equalTo("buildingId", surveyInfo.buildingId).equalTo("floorId", surveyInfo.floorId)
                .equalTo("isEnd", false)
                .equalTo("surveyTag", surveyMode.tags)
        }?.surveyId ?: ""
    }

    fun getCasheIds(): List<String> {
        return SurveyRealm().queryAll().map { it.surveyId }
    }

    fun getInfoById(surveyId: String): SurveyInfo? {
        return SurveyRealm().queryFirst { equalTo("surveyId", surveyId) }?.let {
            SurveyInfo(it.longitude, it.latitude, it.altitude, it.buildingId, it.buildingName, it.floorId, it.floorName)
        }
    }

    /**
     * An id with no rows in a store deletes nothing there.
     */
    fun clearData(surveyId: String) {
        SurveyRealm().delete { equalTo("surveyId", surveyId) }
        SingleRealm().delete { equalTo("surveyId", surveyId) }
        RoomRealm().delete { equalTo("surveyId", surveyId) }
        FixedRealm().delete { equalTo("surveyId", surveyId) }
    }

    fun clearCacheData() {
        // Only unfinished surveys are cleared, each across all four stores; finished surveys stay.
        SurveyRealm().query { equalTo("isEnd", false) }.forEach {
            clearData(it.surveyId)
        }
    }

    fun clearDataList(surveyIds: List<String>) {
        surveyIds.forEach {
            clearData(it)
        }
    }

    /**
     * Empties all four stores without any filter, finished surveys included.
     */
    fun clearAllData() {
        SurveyRealm().deleteAll()
        SingleRealm().deleteAll()
        RoomRealm().deleteAll()
        FixedRealm().deleteAll()
    }

}
