/*
 * Drives one learning survey and one verify survey from start to finish under Robolectric, sharing
 * one SurveyServer, and prints each callback. Each library call that waits on Wi-Fi is followed by
 * HostApp.scanUntil, which keeps broadcasting scans and running the main looper until the callback
 * has set its flag. After the upload it restores the learning survey from storage, deletes its
 * points and clears all stored data. The finally block stops the server even when a step throws.
 */
package example

import com.tallano.surveylib.Survey
import com.tallano.surveylib.model.SurveyAsset
import com.tallano.surveylib.model.SurveyInfo
import com.tallano.surveylib.model.SurveyMode
import com.tallano.surveylib.state.SurveyState
import com.tallano.surveylib.util.SurveyUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import surveyserver.SurveyServer

/**
 * Surveys a floor as an app does, against the server stand-in, and prints what the library gives.
 * Run it with `mvn -B test -Dtest=SurveyExample`.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyExample {

    private val info = SurveyInfo(121.4737, 31.2304, 12.0, "building-1", "Example Tower", "floor-3", "Floor 3")
    private val asset = SurveyAsset("surveyor", "example")

    @Test
    fun run() {
        val server = SurveyServer()
        try {
            HostApp.grantPermissions()
            HostApp.putAccessKey("example-key")
            HostApp.setScanResults("[WPA2-PSK-CCMP][ESS]", "00:11:22:33:44:01", "00:11:22:33:44:02")

            // The 3 is the number of scans per point, so each point here takes three scans before
            // it finishes; with a count of 2 the tests see progress 1, then 2.
            val survey = Survey(HostApp.app, info, asset, SurveyMode(Survey.SURVEY_LEARNING, 3))
            survey.setRetrofit(server.retrofit())
            println("Survey id: ${survey.id}")

            var checked = false
            survey.checkPhoneEnvironment { ok, error ->
                checked = true
                println("checkPhoneEnvironment: $ok $error")
            }
            HostApp.scanUntil { checked }

            surveyPoint(survey, 31.2305, 121.4738, "point-1")
            surveyPoint(survey, 31.2306, 121.4739, "point-2")

            var uploaded = false
            survey.uploadSurvey(survey.id) { ok, id, error ->
                uploaded = true
                println("uploadSurvey: $ok, id from the server: $id, $error")
            }
            HostApp.scanUntil { uploaded }

            val verify = Survey(HostApp.app, info, asset, SurveyMode(Survey.SURVEY_VERIFY, 2))
            verify.setRetrofit(server.retrofit())
            println("Verify survey id: ${verify.id}")
            surveyPoint(verify, 31.2307, 121.4740, "room-1")

            // Same info and mode as the first survey, so this finds its id; the verify survey does
            // not match because its mode differs.
            val cacheId = SurveyUtils.getCacheIdByInfo(info, SurveyMode(Survey.SURVEY_LEARNING, 3))
            println("getCacheIdByInfo: $cacheId")
            // createSurvey returns null for an unknown id, hence the !!.
            val restored = SurveyUtils.createSurvey(HostApp.app, cacheId)!!
            println("createSurvey: ${restored.id}, empty: ${restored.isDataEmpty()}")
            restored.deletePoints(listOf("point-1", "point-2"))
            println("after deletePoints, empty: ${restored.isDataEmpty()}")
            SurveyUtils.clearAllData()
            println("after clearAllData, stored surveys: ${SurveyUtils.getCasheIds()}")
        } finally {
            server.stop()
        }
    }

    private fun surveyPoint(survey: Survey, latitude: Double, longitude: Double, customId: String) {
        var state: SurveyState? = null
        survey.startSurveyPoint(latitude, longitude, customId) { newState, progress, error ->
            state = newState
            println("$customId: $newState $progress $error")
        }
        // Stops on either end state; a point that never ends gives up after scanUntil's default 10
        // seconds.
        HostApp.scanUntil { state == SurveyState.FINISHED || state == SurveyState.FAIL }
    }
}
