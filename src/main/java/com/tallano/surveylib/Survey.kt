/*
 * Runs a Wi-Fi survey session: construction picks a network client, sets up the Realm
 * configuration when that client is a SurveyNetClient, chooses a record store from the mode's tags
 * and either saves a new SurveyRealm row under a time-based id or adopts a given id.
 * checkPhoneEnvironment and startSurveyPoint both check permissions and Wi-Fi first.
 * startSurveyPoint turns each scan into a track request, hands each response to the store and
 * saves the point's records when it completes. uploadSurvey builds JSON from the stored
 * SurveyRealm row and posts it. Each subscription goes to the client's addDisposable, so
 * disposeAllListener can cancel them when the client is a SurveyNetClient.
 */
package com.tallano.surveylib

import android.Manifest
import android.content.Context
import android.support.annotation.Keep
import com.vicpin.krealmextensions.RealmConfigStore
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import com.tallano.surveylib.scan.WifiScanner
import com.tallano.surveylib.scheduler.SchedulerTransformers
import com.tallano.surveylib.storage.FixedSurveyStore
import com.tallano.surveylib.storage.SingleSurveyStore
import com.tallano.surveylib.storage.SurveyStore
import com.tallano.surveylib.wifi.WifiScanObservable
import com.tallano.surveylib.model.SurveyAsset
import com.tallano.surveylib.model.SurveyInfo
import com.tallano.surveylib.model.SurveyMode
import com.tallano.surveylib.model.SurveyModule
import com.tallano.surveylib.model.SurveyRealm
import com.tallano.surveylib.net.NetInterface
import com.tallano.surveylib.net.SurveyNetClient
import com.tallano.surveylib.state.SurveyError
import com.tallano.surveylib.state.SurveyState
import com.tallano.surveylib.util.buildRequestJson
import com.tallano.surveylib.util.buildSurveyJson
import com.tallano.surveylib.util.SurveyUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.realm.RealmConfiguration
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * A non-empty createId adopts that id without saving a new row; an empty one makes resetId create
 * and save a row.
 */
@Keep
class Survey @JvmOverloads constructor(private val context: Context,
                                       private val surveyInfo: SurveyInfo,
                                       private val surveyAsset: SurveyAsset,
                                       private val surveyMode: SurveyMode,
                                       createId: String = "",
                                       private var netApi: NetInterface? = null) : AnkoLogger {
    override val loggerTag = "slog_Survey"
    /**
     * Empty only while init runs; init ends by setting it through resetId or from createId.
     */
    private var surveyId = ""
    /**
     * Built on first use, which is the first permission and Wi-Fi check.
     */
    private val wifiScan: WifiScanner by lazy {
        WifiScanner(context)
    }
    private lateinit var modeManager: SurveyStore
    /**
     * Starts already disposed, so cancelSurveyPoint does nothing before the first point is
     * started.
     */
    private var pointDisposable: Disposable = Disposables.disposed()

    @Keep
    companion object {
        // survey modes, matched against SurveyMode.tags
        const val SURVEY_LEARNING = 0
        const val SURVEY_VERIFY = 1
    }

    val id: String
        get() = surveyId

    init {
        if (netApi == null) {
            netApi = SurveyNetClient(context)
        }
        // With schemaVersion 0 and deleteRealmIfMigrationNeeded, a schema change wipes the stored
        // surveys instead of migrating them.
        if (netApi is SurveyNetClient) {
            val config = RealmConfiguration.Builder()
                    .name("survey_lib.realm")
                    .schemaVersion(0)
                    .deleteRealmIfMigrationNeeded()
                    .modules(SurveyModule())
                    .build()
            // Registers the config for SurveyModule classes, so the save and queryFirst calls in
            // this class use this realm file.
            RealmConfigStore.initModule(SurveyModule::class.java, config)
        }
        // tags must be SURVEY_LEARNING or SURVEY_VERIFY; otherwise modeManager stays unset and the
        // setSurveyId call below throws.
        when (surveyMode.tags) {
            SURVEY_LEARNING -> {
                // surveyId is still empty here; the store receives the real id later through
                // setSurveyId.
                modeManager = SingleSurveyStore(surveyId)
            }
            SURVEY_VERIFY -> {
                modeManager = FixedSurveyStore(surveyId)
            }
        }
        if (createId.isEmpty()) {
            resetId()
        } else {
            surveyId = createId
            modeManager.setSurveyId(surveyId)
        }
    }

    // regenerate survey id
    fun resetId(): String {
        // The id is the clock in epoch milliseconds as text, e.g. a reading of 1234 gives "1234",
        // so two resets within one millisecond produce the same id.
        surveyId = System.currentTimeMillis().toString()
        val surveyRealm = SurveyRealm(surveyId)
        surveyRealm.longitude = surveyInfo.longitude
        surveyRealm.latitude = surveyInfo.latitude
        surveyRealm.altitude = surveyInfo.altitude
        surveyRealm.buildingId = surveyInfo.buildingId
        surveyRealm.buildingName = surveyInfo.buildingName
        surveyRealm.floorId = surveyInfo.floorId
        surveyRealm.floorName = surveyInfo.floorName
        surveyRealm.surveyTag = surveyMode.tags
        surveyRealm.pointCount = surveyMode.count
        surveyRealm.user = surveyAsset.user
        surveyRealm.source = surveyAsset.source
        // The row is saved before the store switches ids, so uploadSurvey can later find it by
        // this id.
        surveyRealm.save()
        modeManager.setSurveyId(surveyId)
        return surveyId

    }

    /**
     * Changes only this object's id; the store keeps its old id and no row is saved.
     */
    internal fun setId(id: String) {
        surveyId = id
    }

    /**
     * Has no effect when a NetInterface other than SurveyNetClient was supplied.
     */
    fun setRetrofit(retrofit: Retrofit) {
        (netApi as? SurveyNetClient)?.setRetrofit(retrofit)
    }

    /**
     * Permissions are checked before Wi-Fi, so a missing permission is reported even when Wi-Fi is
     * also off.
     */
    private fun checkPermissionAndWifi(): SurveyError {
        if (!SurveyUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)) {
            return SurveyError.PERMISSION_INVALID
        }
        if (!wifiScan.isWifiAvailable()) {
            return SurveyError.WIFI_CLOSE
        }
        return SurveyError.NO_ERROR
    }


    // succeeds once five scans have arrived within 20 seconds
    fun checkPhoneEnvironment(listener: (Boolean, SurveyError) -> Unit) {
        val error = checkPermissionAndWifi()
        // Any error ranked above NO_ERROR goes straight to the listener and no scan is started.
        if (error > SurveyError.NO_ERROR) {
            listener(false, error)
            return
        }
        // The 20-second timeout covers the wait for the first batch of five scans, and take(1)
        // completes once that batch arrives. It fires on the main thread, where the scans arrive.
        val disposable = WifiScanObservable(wifiScan).buffer(5).take(1)
                .timeout(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(EmptyListConsumer, TimeoutConsumer(listener),
                        CompletionAction(listener))
        // Registering the subscription lets disposeAllListener stop a pending check.
        netApi?.addDisposable(disposable)
    }


    // one track request per scan until the mode's point count is reached, 25 seconds allowed per point
    fun startSurveyPoint(latitude: Double, longitude: Double,
                         customId: String,
                         listener: (SurveyState, Int, SurveyError) -> Unit) {
        // A failed check is reported as FAIL with progress 0.
        val error = checkPermissionAndWifi()
        if (error > SurveyError.NO_ERROR) {
            listener(SurveyState.FAIL, 0, error)
            return
        }
        val count = surveyMode.count
        // Counts responses from 1 up to count and is only touched inside the subscriber.
        var progress = 0
        // One time is shared by every track request and record of this point.
        val time = System.currentTimeMillis().toString()
        // Each scan becomes one track request; take ends the stream after count responses. The
        // timeout applies between emissions, so with count 4 each response may take up to 100
        // seconds after the previous one.
        pointDisposable = WifiScanObservable(wifiScan).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap {
                    val jsonBody = it.buildRequestJson(time)
                    netApi!!.requestTrack(jsonBody).toObservable()
                }.take(count.toLong()).timeout(count.toLong() * 25, TimeUnit.SECONDS)
                .compose(SchedulerTransformers.create())
                .subscribe({
                    // The listener sees the new progress before the record is added to the store.
                    ++progress
                    info("startSurveyPoint PROGRESS  $progress ")
                    listener(SurveyState.PROGRESS, progress, SurveyError.NO_ERROR)
                    // The record is keyed by customId and the shared time, and it stores the track
                    // response's id as text.
                    modeManager.addRecord(latitude, longitude, customId, it.id.toString(), time)
                }, {
                    info("startSurveyPoint FAIL  ")
                    // Any error, timeout included, reports FAIL with progress 0; records added so
                    // far are not passed to saveRecords.
                    listener(SurveyState.FAIL, 0, SurveyError.OTHER)
                }, {
                    info("startSurveyPoint SUCCESS  ")
                    // Records are saved before FINISHED is reported, so the listener can rely on
                    // them being stored.
                    modeManager.saveRecords(latitude, longitude, customId, time)
                    listener(SurveyState.FINISHED, count, SurveyError.NO_ERROR)
                })
        // Starting another point replaces pointDisposable, so cancelSurveyPoint then cancels only
        // the latest point.
        netApi?.addDisposable(pointDisposable)
    }


    /**
     * A disposed stream calls none of the listener callbacks, so the caller gets no FAIL or
     * FINISHED event.
     */
    fun cancelSurveyPoint() {
        if (!pointDisposable.isDisposed) {
            pointDisposable.dispose()
        }
    }

    fun isDataEmpty(): Boolean = modeManager.hasNoRecordsForSurvey()

    fun uploadSurvey(surveyId: String, listener: (Boolean, String, SurveyError) -> Unit) {
        // This checks the records of the survey id the store holds, not those of surveyId.
        if (modeManager.hasNoRecords()) {
            listener.invoke(false, "", SurveyError.NO_DATA)
            return
        }
        // A row for this id must exist; if none is found, the !! throws before any request is
        // made.
        val realm = SurveyRealm().queryFirst(SurveyIdQuery(surveyId))
        val json = realm!!.buildSurveyJson()
        val disposable = netApi!!.requestUpload(json)
                .compose(SchedulerTransformers.create())
                .subscribe({
                    info("uploadSurvey SUCCESS   ${it.id}")
                    // On success the listener receives the upload response's id as text.
                    listener.invoke(true, it.id.toString(), SurveyError.NO_ERROR)
                }, {
                    info("uploadSurvey false  ")
                    listener.invoke(false, "", SurveyError.COMMIT_ERROR)
                })
        netApi?.addDisposable(disposable)
    }

    fun deletePoint(customId: String) {
        // customId is the value startSurveyPoint passed with each record of that point.
        modeManager.deleteByGroupId(customId)
    }

    fun deletePoints(customIds: List<String>) {
        // Deletes run one id at a time in list order; an empty list deletes nothing.
        for (id in customIds) {
            deletePoint(id)
        }
    }

    /**
     * Only a SurveyNetClient can cancel the subscriptions registered through addDisposable.
     */
    fun disposeAllListener() {
        (netApi as? SurveyNetClient)?.disposeAll()
    }


}
