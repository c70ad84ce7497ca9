/*
 * Tests the SurveyUtils lookups and deletions over stored surveys, each test starting from cleared
 * storage. Surveys are created through the Survey constructor, and one finished SurveyRealm is
 * saved directly. SingleRealm rows saved by record give surveys point data, so that restoring,
 * uploading and clearing have something to act on.
 */
package com.tallano.surveylib

import com.tallano.surveylib.model.SingleRealm
import com.tallano.surveylib.model.SurveyAsset
import com.tallano.surveylib.model.SurveyInfo
import com.tallano.surveylib.model.SurveyMode
import com.tallano.surveylib.model.SurveyRealm
import com.tallano.surveylib.model.SurveyResult
import com.tallano.surveylib.net.NetInterface
import com.tallano.surveylib.state.SurveyError
import com.tallano.surveylib.util.SurveyUtils
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save
import example.HostApp
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SurveyUtilsTest {
    private val floor3 = SurveyInfo(121.47, 31.23, 12.0, "building-1", "Tower", "floor-3", "Floor 3")
    private val floor4 = floor3.copy(floorId = "floor-4", floorName = "Floor 4")
    private val learning = SurveyMode(Survey.SURVEY_LEARNING, 2)

    @Before
    fun setUp() {
        SurveyUtils.clearAllData()
    }

    private fun survey(info: SurveyInfo, mode: SurveyMode = learning): String {
        // Keeps at least 2 ms between surveys made back to back, since the tests compare ordered
        // lists of their ids.
        Thread.sleep(2)
        return Survey(HostApp.app, info, SurveyAsset("surveyor", "test"), mode).id
    }

    /** A point record as startSurveyPoint stores it. */
    private fun record(surveyId: String) = SingleRealm(surveyId, "p1", "track-$surveyId").save()

    @Test
    fun findsAndRestoresStoredSurveys() {
        val first = survey(floor3)
        val latest = survey(floor3)
        val verify = survey(floor3, SurveyMode(Survey.SURVEY_VERIFY, 2))
        val other = survey(floor4)
        // Saved directly with isEnd set, so the clearing and lookup tests can tell a finished
        // survey from unfinished ones.
        SurveyRealm(surveyId = "finished", buildingId = "building-1", floorId = "floor-4", isEnd = true).save()

        assertEquals(listOf(first, latest, verify, other, "finished"), SurveyUtils.getCasheIds())
        // Gives the latest survey for a floor whatever its mode; a finished survey still counts,
        // as floor-4 shows.
        assertEquals(verify, SurveyUtils.getLatestIdByInfo(floor3))
        assertEquals("finished", SurveyUtils.getLatestIdByInfo(floor4))
        // getCacheIdByInfo also matches the mode and gives the earliest match, first rather than
        // latest, or an empty string when nothing matches.
        assertEquals(first, SurveyUtils.getCacheIdByInfo(floor3, learning))
        assertEquals(verify, SurveyUtils.getCacheIdByInfo(floor3, SurveyMode(Survey.SURVEY_VERIFY, 2)))
        assertEquals("", SurveyUtils.getCacheIdByInfo(floor4, SurveyMode(Survey.SURVEY_VERIFY, 2)))
        assertEquals(floor4, SurveyUtils.getInfoById(other))
        assertNull(SurveyUtils.getInfoById("missing"))

        record(latest)
        val restored = SurveyUtils.createSurvey(HostApp.app, latest)!!
        assertEquals(latest, restored.id)
        assertFalse(restored.isDataEmpty())
        assertNull(SurveyUtils.createSurvey(HostApp.app, "missing"))
        // Restoring a survey, or failing to restore one, adds no stored survey.
        assertEquals(5, SurveyUtils.getCasheIds().size)
    }

    @Test
    fun restoredSurveyUploadsThroughTheCallersNetApi() {
        val id = survey(floor3)
        record(id)
        val sent = mutableListOf<String>()
        val netApi = object : NetInterface {
            // The track request fails if it is called, so the upload must come from the stored
            // record alone.
            override fun requestTrack(json: String) = Single.error<SurveyResult>(IllegalStateException())
            override fun requestUpload(json: String) = Single.just(SurveyResult("upload-1")).also { sent.add(json) }
            override fun addDisposable(disposable: Disposable) {}
        }
        var result: Triple<Boolean, String, SurveyError>? = null
        SurveyUtils.createSurvey(HostApp.app, id, netApi)!!.uploadSurvey(id) { ok, uploadId, error -> result = Triple(ok, uploadId, error) }
        HostApp.scanUntil { result != null }
        assertEquals(Triple(true, "upload-1", SurveyError.NO_ERROR), result)
        // Exactly one upload was sent, and its JSON holds the track id from the stored record.
        assertTrue(sent.single().contains("track-$id"))
    }

    @Test
    fun clearsStoredSurveysWithTheirRecords() {
        val a = survey(floor3)
        val b = survey(floor3)
        val c = survey(floor4)
        val d = survey(floor4)
        listOf(a, b, c, d, "finished").forEach { record(it) }
        SurveyRealm(surveyId = "finished", buildingId = "building-1", floorId = "floor-4", isEnd = true).save()

        SurveyUtils.clearData(a)
        assertEquals(listOf(b, c, d, "finished"), SurveyUtils.getCasheIds())
        // clearData drops the survey together with its point records.
        assertEquals(listOf(b, c, d, "finished"), SingleRealm().queryAll().map { it.surveyId })
        // clearDataList does the same for each id in the list.
        SurveyUtils.clearDataList(listOf(b, c))
        assertEquals(listOf(d, "finished"), SurveyUtils.getCasheIds())
        SurveyUtils.clearCacheData()
        // clearCacheData removes every unfinished survey and its records but keeps the finished
        // one; clearAllData then removes that too.
        assertEquals(listOf("finished"), SurveyUtils.getCasheIds())
        assertEquals(listOf("finished"), SingleRealm().queryAll().map { it.surveyId })
        SurveyUtils.clearAllData()
        assertTrue(SurveyUtils.getCasheIds().isEmpty())
        assertTrue(SingleRealm().queryAll().isEmpty())
    }
}
