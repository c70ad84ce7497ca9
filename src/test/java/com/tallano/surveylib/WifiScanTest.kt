/*
 * Tests the Wi-Fi layer on Robolectric's WifiManager: how WifiScan turns scan results into
 * WifiNetwork lists, and the list it caches after a registered scan. It also covers the Observable
 * and Single wrappers around scans, and reading and switching the Wi-Fi state. Scan results are
 * set through HostApp and delivered by its broadcast.
 */
package com.tallano.surveylib

import android.net.wifi.WifiInfo
import com.tallano.surveylib.observable.WifiObservable
import com.tallano.surveylib.observable.WifiSingle
import com.tallano.surveylib.wiif.WifiConstants
import com.tallano.surveylib.wiif.WifiNetwork
import com.tallano.surveylib.wiif.WifiScan
import com.tallano.surveylib.wiif.WifiState
import com.tallano.surveylib.wiif.Pair as CapabilityPair
import example.HostApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiScanTest {

    /**
     * Capabilities come out as the library's Pair, imported under another name to keep it apart
     * from kotlin.Pair, and are turned into key-value pairs for comparison.
     */
    private fun capabilities(network: WifiNetwork) =
            network.capabilities.map { (it as CapabilityPair).key to it.value }

    @Test
    fun scanListCarriesCapabilitiesAndSkipsAdHocNetworks() {
        HostApp.setScanResults("[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]", "00:11:22:33:44:01")
        val secured = WifiScan(HostApp.app).wifiScanList.single()
        assertEquals("00:11:22:33:44:01", secured.macAddress)
        // Authentications come before ciphers, and CCMP precedes TKIP although TKIP appears first
        // in the capability string.
        assertEquals(listOf(WifiConstants.KEY_AUTHENTICATION to "WPA_PSK", WifiConstants.KEY_AUTHENTICATION to "WPA2_PSK",
                WifiConstants.KEY_CIPHERS to "CCMP", WifiConstants.KEY_CIPHERS to "TKIP"), capabilities(secured))

        HostApp.setScanResults("", "00:11:22:33:44:02")
        // A network with no security tags gives one OPEN authentication, and an ad hoc network
        // ([IBSS]) is left out entirely.
        assertEquals(listOf(WifiConstants.KEY_AUTHENTICATION to "OPEN"), capabilities(WifiScan(HostApp.app).wifiScanList.single()))
        HostApp.setScanResults("[IBSS]", "00:11:22:33:44:03")
        assertTrue(WifiScan(HostApp.app).wifiScanList.isEmpty())
    }

    @Test
    fun registeredScanUpdatesTheCachedList() {
        HostApp.setScanResults("[ESS]", "00:11:22:33:44:01", "00:11:22:33:44:02")
        var heard: List<WifiNetwork>? = null
        val wifiScan = WifiScan(HostApp.app) { heard = it }
        // Nothing is cached before a registered scan has arrived.
        assertNull(wifiScan.getCurrentWifiNetList(60_000))
        wifiScan.register()
        HostApp.scan()
        wifiScan.unRegisterWifiScanRecerive()
        assertEquals(2, heard!!.size)
        assertEquals(heard, wifiScan.getCurrentWifiNetList(60_000))
        assertTrue(wifiScan.hasWifiData(60_000))
        Thread.sleep(5)
        // The argument acts as a maximum age in milliseconds: 60 000 accepts the fresh list, and 1
        // rejects it after the 5 ms pause.
        assertFalse(wifiScan.hasWifiData(1))
    }

    @Test
    fun observableEmitsEachScan() {
        HostApp.setScanResults("[ESS]", "00:11:22:33:44:01")
        val lists = mutableListOf<List<WifiNetwork>>()
        val disposable = WifiObservable(WifiScan(HostApp.app)).subscribe { synchronized(lists) { lists.add(it) } }
        // Waits for two emissions and checks the second, reading the list under the lock the
        // subscriber writes under.
        HostApp.scanUntil { synchronized(lists) { lists.size >= 2 } }
        disposable.dispose()
        assertEquals("00:11:22:33:44:01", lists[1].single().macAddress)
    }

    @Test
    fun singleTakesOneScanAndLetsGoOfTheScanner() {
        HostApp.setScanResults("[ESS]", "00:11:22:33:44:01")
        val wifiScan = WifiScan(HostApp.app).apply { register() }
        val results = mutableListOf<List<WifiNetwork>>()
        WifiSingle(wifiScan).subscribe { list -> results.add(list) }
        repeat(2) { HostApp.scan() }
        // Two scans still give one result, since a Single ends after its first list; a Single
        // disposed at once gets nothing from the later scan.
        assertEquals(1, results.size)
        WifiSingle(wifiScan).subscribe { list -> results.add(list) }.dispose()
        HostApp.scan()
        wifiScan.unRegisterWifiScanRecerive()
        assertEquals(1, results.size)
    }

    @Test
    fun wifiStateEnableAndConnectedAccessPoint() {
        val wifiScan = WifiScan(HostApp.app)
        assertEquals(WifiState.ENABLED, wifiScan.wifiState)
        assertTrue(wifiScan.enableWifi(false))
        assertEquals(WifiState.DISABLED, wifiScan.wifiState)
        assertFalse(wifiScan.isWifiOn)
        wifiScan.enableWifi(true)

        HostApp.setScanResults("[ESS]", "00:11:22:33:44:01", "00:11:22:33:44:02")
        // Empty before any connection info is set, the BSSID when it is among the scan results,
        // and null when it is not.
        assertEquals("", wifiScan.connectingWifiMacAddress)
        connectTo("00:11:22:33:44:02")
        assertEquals("00:11:22:33:44:02", wifiScan.connectingWifiMacAddress)
        connectTo("00:11:22:33:44:09")
        assertNull(wifiScan.connectingWifiMacAddress)
    }

    private fun connectTo(bssid: String) {
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID(bssid)
        shadowOf(HostApp.wifiManager).setConnectionInfo(info)
    }
}
