package example

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import com.tallano.surveylib.net.SurveyNetClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app's part under Robolectric, which stands in for the phone: permissions, the access
 * key in the app's meta-data, and the Wi-Fi scans with their broadcasts.
 */
object HostApp {
    val app: Application
        get() = RuntimeEnvironment.getApplication()

    val wifiManager: WifiManager
        get() = app.getSystemService(WifiManager::class.java)!!

    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
    }

    fun putAccessKey(key: String) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
                .applicationInfo!!.metaData = Bundle().apply { putString(SurveyNetClient.ACCESS_KEY, key) }
    }

    /** What every scan finds: one access point for each BSSID, with the given capabilities. */
    fun setScanResults(capabilities: String, vararg bssids: String) {
        shadowOf(wifiManager).setScanResults(bssids.mapIndexed { i, bssid ->
            ScanResult().apply {
                BSSID = bssid
                SSID = "ap-$i"
                this.capabilities = capabilities
                level = -50 - i
                frequency = 2412 + 5 * i
            }
        })
    }

    /** Tells the receivers that a scan has new results, and runs the main looper. */
    fun scan() {
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scans again and again until [done] or until [seconds] have passed; tells whether [done]. */
    fun scanUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < deadline) {
            scan()
            Thread.sleep(50)
        }
        return done()
    }
}
