/*
 * Tests Survey end to end against the local SurveyServer, with Robolectric supplying permissions,
 * the access key and two WPA2 access points. Each test starts from empty storage. The helpers turn
 * the library's callbacks into return values: they record each call and then run
 * HostApp.scanUntil, which broadcasts scans and runs the main looper until the callback has fired.
 * The tests then read the server's state, tracks and surveys keyed by the ids it handed out, to
 * check the JSON the library sent.
 */
package com.tallano.surveylib

import android.Manifest
import android.os.Looper
import com.google.gson.JsonObject
import com.tallano.surveylib.mode.FixedModeManager
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.RoomRealm
import com.tallano.surveylib.model.SingleRealm
import com.tallano.surveylib.model.SurveyAsset
import com.tallano.surveylib.model.SurveyInfo
import com.tallano.surveylib.model.SurveyMode
import com.tallano.surveylib.net.SurveyNetClient
import com.tallano.surveylib.scan.AccessPoint
import com.tallano.surveylib.scan.AccessPointInfo
import com.tallano.surveylib.state.SurveyError
import com.tallano.surveylib.state.SurveyState
import com.tallano.surveylib.util.SurveyUtils
import com.tallano.surveylib.util.buildRequestJson
import com.vicpin.krealmextensions.query
import example.HostApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import surveyserver.SurveyServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    private val info = SurveyInfo(121.47, 31.23, 12.0, "building-1", "Tower", "floor-3", "Floor 3")
    private val asset = SurveyAsset("surveyor", "test")
    private lateinit var server: SurveyServer

    @Before
    fun setUp() {
        // Clears surveys left by earlier tests, since getCasheIds and isDataEmpty are asserted
        // against exact contents.
        SurveyUtils.clearAllData()
        server = SurveyServer()
        HostApp.grantPermissions()
        HostApp.putAccessKey("test-key")
        HostApp.setScanResults("[WPA2-PSK-CCMP][ESS]", "00:11:22:33:44:01", "00:11:22:33:44:02")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Every survey posts to the local server, and the default count of 2 scans per point is what
     * the progress assertions count to.
     */
    private fun survey(tags: Int = Survey.SURVEY_LEARNING, count: Int = 2) =
            Survey(HostApp.app, info, asset, SurveyMode(tags, count)).apply { setRetrofit(server.retrofit()) }

    private fun check(survey: Survey): Pair<Boolean, SurveyError>? {
        var result: Pair<Boolean, SurveyError>? = null
        survey.checkPhoneEnvironment { ok, error -> result = ok to error }
        HostApp.scanUntil { result != null }
        return result
    }

    private fun surveyPoint(survey: Survey, latitude: Double, longitude: Double, customId: String): List<Triple<SurveyState, Int, SurveyError>> {
        val calls = mutableListOf<Triple<SurveyState, Int, SurveyError>>()
        survey.startSurveyPoint(latitude, longitude, customId) { state, progress, error -> calls.add(Triple(state, progress, error)) }
        // Waits for the first FINISHED or FAIL call, so the returned list includes it unless the
        // 10 second limit runs out.
        HostApp.scanUntil { calls.any { it.first != SurveyState.PROGRESS } }
        return calls
    }

    private fun upload(survey: Survey): Triple<Boolean, String, SurveyError>? {
        var result: Triple<Boolean, String, SurveyError>? = null
        survey.uploadSurvey(survey.id) { ok, id, error -> result = Triple(ok, id, error) }
        HostApp.scanUntil { result != null }
        return result
    }

    @Test
    fun newSurveyIsStoredAndReusedById() {
        val survey = survey()
        val first = survey.id
        assertEquals(info, SurveyUtils.getInfoById(first))
        // Makes resetId run at least 2 ms after the first id was made; the next line expects a
        // different id.
        Thread.sleep(2)
        val second = survey.resetId()
        assertNotEquals(first, second)
        assertEquals(second, survey.id)
        assertEquals(info, SurveyUtils.getInfoById(second))
        // Passing an existing id as the fifth argument reuses it instead of making a new one.
        assertEquals(first, Survey(HostApp.app, info, asset, SurveyMode(), first).id)
        // resetId adds a survey without removing the first, and the ids come back in creation
        // order.
        assertEquals(listOf(first, second), SurveyUtils.getCasheIds())
    }

    @Test
    fun checkPassesOnceFiveScansArrive() {
        assertEquals(true to SurveyError.NO_ERROR, check(survey()))
    }

    @Test
    fun checkFailsWithoutPermissionWifiOrScans() {
        val survey = survey()
        HostApp.wifiManager.isWifiEnabled = false
        shadowOf(HostApp.app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        // With both the permission and Wi-Fi wrong, the permission is reported first; Wi-Fi is
        // reported only once the permission is back.
        assertEquals(false to SurveyError.PERMISSION_INVALID, check(survey))
        HostApp.grantPermissions()
        assertEquals(false to SurveyError.WIFI_CLOSE, check(survey))

        HostApp.wifiManager.isWifiEnabled = true
        var result: Pair<Boolean, SurveyError>? = null
        survey.checkPhoneEnvironment { ok, error -> result = ok to error }
        // Four scans are not enough to pass the check, so the callback can end only by timing out.
        repeat(4) { HostApp.scan() }
        // The timeout and its listener run on the main thread, as the scans do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        assertNull(result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 19 s of looper time gave nothing and one more second gave the timeout, so it fires after
        // more than 19 s and no later than 20 s.
        assertEquals(false to SurveyError.WIFI_TIME_OUT, result)
    }

    @Test
    fun surveyPointSendsOneTrackPerScanAndSavesTheAnswers() {
        val survey = survey()
        assertTrue(survey.isDataEmpty())
        val calls = surveyPoint(survey, 31.2305, 121.4738, "p1")
        // Progress counts the scans of this point, 1 and 2, and FINISHED keeps the last count, 2.
        assertEquals(listOf(SurveyState.PROGRESS to 1, SurveyState.PROGRESS to 2, SurveyState.FINISHED to 2),
                calls.map { it.first to it.second })
        assertFalse(survey.isDataEmpty())
        val rows = SingleRealm().query { equalTo("surveyId", survey.id) }
        // One SingleRealm row per scan, each grouped under the custom id and holding the point's
        // coordinates.
        assertEquals(2, rows.size)
        rows.forEach {
            assertEquals("p1", it.groupId)
            assertEquals(121.4738, it.longitude, 0.0)
            assertEquals(31.2305, it.latitude, 0.0)
            // Each row's trackId is the id the server gave that scan's request, whose first wifi
            // is the first access point set up.
            val wifis = server.tracks.getValue(it.trackId).getAsJsonObject("location").getAsJsonArray("wifis")
            assertEquals("00:11:22:33:44:01", wifis[0].asJsonObject["macAddress"].asString)
        }
    }

    @Test
    fun surveyPointFailsWithoutPermissionOrWhenRefused() {
        val survey = survey()
        shadowOf(HostApp.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // A missing permission fails at once with a single FAIL call, progress 0 and no PROGRESS
        // calls.
        assertEquals(listOf(Triple(SurveyState.FAIL, 0, SurveyError.PERMISSION_INVALID)), surveyPoint(survey, 31.0, 121.0, "p1"))
        HostApp.grantPermissions()
        HostApp.putAccessKey("")
        // With an empty access key the server refuses the track request, which reaches the caller
        // as OTHER, and nothing is stored.
        assertEquals(listOf(Triple(SurveyState.FAIL, 0, SurveyError.OTHER)), surveyPoint(survey, 31.0, 121.0, "p1"))
        assertTrue(survey.isDataEmpty())
    }

    @Test
    fun cancelAndDisposeStopAPoint() {
        val survey = survey()
        val calls = mutableListOf<SurveyState>()
        // Cancelling with nothing running is harmless; the second start is cut off by
        // disposeAllListener instead of cancelSurveyPoint.
        survey.cancelSurveyPoint()
        survey.startSurveyPoint(31.0, 121.0, "p1") { state, _, _ -> calls.add(state) }
        survey.cancelSurveyPoint()
        survey.startSurveyPoint(31.0, 121.0, "p2") { state, _, _ -> calls.add(state) }
        survey.disposeAllListener()
        // Scans for a full second with no end condition, so any late callback or request would
        // show up below.
        HostApp.scanUntil(1) { false }
        assertEquals(emptyList<SurveyState>(), calls)
        assertTrue(server.tracks.isEmpty())
        assertTrue(survey.isDataEmpty())
    }

    @Test
    fun uploadSendsTheStoredPointsAsJson() {
        val survey = survey()
        surveyPoint(survey, 31.2305, 121.4738, "p1")
        surveyPoint(survey, 31.2306, 121.4739, "p2")
        val (ok, id, error) = upload(survey)!!
        assertTrue(ok)
        assertEquals(SurveyError.NO_ERROR, error)
        val json = server.surveys.getValue(id)
        assertEquals("building-1", json.getAsJsonObject("building")["id"].asString)
        assertEquals("floor-3", json.getAsJsonObject("floor")["id"].asString)
        assertEquals("surveyor", json.getAsJsonObject("subject")["name"].asString)
        assertFalse(json.has("fixedPoints"))
        val points = json.getAsJsonArray("points").map { it.asJsonObject }
        // Two records per point, in the order surveyed, each carrying its point's custom id;
        // points[2] is p2's first scan.
        assertEquals(listOf("p1", "p1", "p2", "p2"), points.map { it["customizedId"].asString })
        val track = points[2].getAsJsonObject("track")
        assertTrue(server.tracks.containsKey(track["id"].asString))
        val point = position(track).getAsJsonObject("point")
        assertEquals(121.4739, point["longitude"].asDouble, 0.0)
        assertEquals(31.2306, point["latitude"].asDouble, 0.0)
        // Longitude and latitude come from the point, altitude from the SurveyInfo.
        assertEquals(12.0, point["altitude"].asDouble, 0.0)
    }

    private fun position(track: JsonObject) = track.getAsJsonObject("location").getAsJsonObject("position")

    @Test
    fun uploadFailsWithoutRecordsOrWhenRefused() {
        val survey = survey()
        // With no records the upload fails with NO_DATA and an empty id; once a point is stored,
        // an empty key makes it COMMIT_ERROR, and the server keeps no survey.
        assertEquals(Triple(false, "", SurveyError.NO_DATA), upload(survey))
        surveyPoint(survey, 31.0, 121.0, "p1")
        HostApp.putAccessKey("")
        assertEquals(Triple(false, "", SurveyError.COMMIT_ERROR), upload(survey))
        assertTrue(server.surveys.isEmpty())
    }

    @Test
    fun verifyModeSavesAndDeletesAPointWithItsRoom() {
        val survey = survey(Survey.SURVEY_VERIFY)
        val calls = surveyPoint(survey, 31.2307, 121.4740, "room-1")
        // Verify mode stores each scan as a FixedRealm row and the point once as a RoomRealm row.
        assertEquals(SurveyState.FINISHED to 2, calls.last().first to calls.last().second)
        assertEquals(2, FixedRealm().query { equalTo("groupId", "room-1") }.size)
        assertEquals(1, RoomRealm().query { equalTo("groupId", "room-1") }.size)

        val json = server.surveys.getValue(upload(survey)!!.second)
        // The upload then carries fixedPoints, with one entry per point holding both scans'
        // tracks, and no points array.
        assertFalse(json.has("points"))
        val fixed = json.getAsJsonArray("fixedPoints").single().asJsonObject
        assertEquals("room-1", fixed["customizedId"].asString)
        val tracks = fixed.getAsJsonArray("tracks").map { it.asJsonObject }
        assertEquals(2, tracks.size)
        assertTrue(tracks.all { server.tracks.containsKey(it["id"].asString) })
        val point = position(tracks[0]).getAsJsonObject("point")
        assertEquals(121.4740, point["longitude"].asDouble, 0.0)
        assertEquals(31.2307, point["latitude"].asDouble, 0.0)

        // deletePoint removes the RoomRealm row too, as FixedModeManager.deletePoint does for
        // records saved through it directly.
        survey.deletePoint("room-1")
        assertTrue(survey.isDataEmpty())
        assertTrue(RoomRealm().query { equalTo("groupId", "room-1") }.isEmpty())

        FixedModeManager(survey.id).apply {
            saveTempPoint(121.0, 31.0, "room-2", "track-2", "1")
            savePoints(121.0, 31.0, "room-2", "1")
            deletePoint("room-2")
        }
        assertTrue(FixedRealm().query { equalTo("groupId", "room-2") }.isEmpty())
        assertTrue(RoomRealm().query { equalTo("groupId", "room-2") }.isEmpty())
    }

    @Test
    fun deletePointsRemovesOnlyTheirRecords() {
        val survey = survey()
        surveyPoint(survey, 31.0, 121.0, "p1")
        surveyPoint(survey, 31.1, 121.1, "p2")
        survey.deletePoint("p1")
        // Only p1's two records go; p2's remain, in order.
        assertEquals(listOf("p2", "p2"), SingleRealm().query { equalTo("surveyId", survey.id) }.map { it.groupId })
        survey.deletePoints(listOf("p2"))
        assertTrue(survey.isDataEmpty())
    }

    @Test
    fun netClientSendsBothRequestsWithTheAccessKey() {
        val client = SurveyNetClient(HostApp.app)
        client.setRetrofit(server.retrofit())
        val scan = listOf<AccessPointInfo>(AccessPoint("aa:bb:cc:dd:ee:ff", -40, 0, "ap", 2412))
        // The track request carries the scan's access points as wifis, which the server stores
        // under the id it answers with.
        val trackId = client.requestTrack(scan.buildRequestJson("1700000000000")).blockingGet().id
        assertEquals("aa:bb:cc:dd:ee:ff", server.tracks.getValue(trackId!!).getAsJsonObject("location")
                .getAsJsonArray("wifis")[0].asJsonObject["macAddress"].asString)
        val surveyId = client.requestUpload("""{"building":{"id":"building-1"}}""").blockingGet().id
        assertTrue(server.surveys.containsKey(surveyId))
    }
}
