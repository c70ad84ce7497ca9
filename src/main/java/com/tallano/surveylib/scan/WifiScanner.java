/*
 * Runs Wi-Fi scans and turns their results into AccessPointInfo lists for a ScanCallback.
 * registerScanReceiver must be called first so that WifiScanReceiver can deliver broadcasts back
 * here. startScan only requests a scan; the results arrive later through onScanResultsAvailable,
 * which parses them and hands them to the listener. On an emulator a fixed list replaces the
 * parsed results, and unregisterScanReceiver stops delivery.
 */
package com.tallano.surveylib.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class WifiScanner implements WifiScanListener {

    private static final String TAG = WifiScanner.class.getSimpleName();

    /**
     * True when Build.PRODUCT is "google_sdk" or "sdk". It makes isWifiAvailable return true and
     * makes getAccessPoints skip the system scan results.
     */
    private boolean emulator = "google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT);
    private Context context;

    private WifiManager wifiManager;
    /**
     * Time in milliseconds of the last handled results broadcast; parseScanResults stamps each
     * access point with it.
     */
    private long lastScanTime = 0;

    private List<AccessPointInfo> accessPoints = new ArrayList<>();

    private WifiScanReceiver receiver;
    private ScanCallback listener;

    public WifiScanner(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiver = new WifiScanReceiver(this);
    }

    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onScanResultsAvailable() {


        // Returns without touching lastScanTime or accessPoints when the system gives no result
        // list.
        if (wifiManager.getScanResults() == null)
            return;
        Log.i(TAG, "wifiManager.getScanResults() =" + wifiManager.getScanResults().size());
        // lastScanTime must be set before getAccessPoints, because parseScanResults reads it to
        // stamp each entry.
        lastScanTime = System.currentTimeMillis();
        accessPoints = getAccessPoints();

        // An empty list, for example when every result was ad-hoc, is stored in accessPoints but
        // not sent to the listener; nothing is sent while no listener is set.
        if (listener != null && !accessPoints.isEmpty()) {
            listener.onScanResults(accessPoints);
        }

    }


    @Override
    public void onScanFailed() {

    }


    @Override
    public void onConnectionChanged(boolean isConnect) {

    }

    public void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        Log.i(TAG, "wifiscan  register ");
        context.registerReceiver(receiver, intentFilter);
    }


    public boolean isWifiAvailable() {
        if (emulator) {
            return true;
        }

        return this.wifiManager != null && this.wifiManager.isWifiEnabled();

    }

    /**
     * Returns false without requesting a scan while Wi-Fi is off. A true result only means the
     * request was accepted; the results follow later through the receiver.
     */
    public boolean startScan() {

        if (wifiManager.isWifiEnabled()) {

            boolean success = wifiManager.startScan();
            Log.i(TAG, "wifiManager.startScan: " + success);
            return success;
        }
        return false;
    }


    private List<AccessPointInfo> getAccessPoints() {
        if (emulator) {
            return createFakeAccessPoints();
        } else {
            return parseScanResults(wifiManager.getScanResults());
        }

    }

    /**
     * Builds one AccessPoint per result, skipping those whose capabilities contain "[IBSS]", and
     * reads each entry's security list from the capabilities text by substring tests. For example,
     * "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP][ESS]" yields WPA_PSK and WPA2_PSK authentication
     * entries, then CCMP and TKIP cipher entries, in that order. Each cipher is added once even
     * though it appears twice.
     */
    private ArrayList<AccessPointInfo> parseScanResults(List<ScanResult> scanResults) {

        ArrayList<AccessPointInfo> accessPoints = new ArrayList<>();
        // A null or empty input gives an empty list, not null.
        if (scanResults == null || scanResults.isEmpty())
            return accessPoints;
        for (ScanResult result : scanResults) {

            // skip ad-hoc networks
            if (result.capabilities.contains("[IBSS]")) {
                continue;
            }

            // The timestamp argument is 0 here and is replaced below with lastScanTime.
            AccessPoint accessPoint = new AccessPoint(result.BSSID, result.level, 0, result.SSID, result.frequency);

            List<Object> secList = new ArrayList<>();

            String caps = result.capabilities;

            // An empty capabilities string means no security, which is recorded as a single OPEN
            // authentication entry.
            if (caps.length() == 0) {
                addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.OPEN_AUTH);
                accessPoint.setSecurityList(secList);
            } else {

                if (caps.contains(WifiConstants.WEP_AUTH)) {
                    addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.WEP_AUTH);

                }
                if (caps.contains("WPA-EAP")) {
                    addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.WPA_ENTERPRISE_AUTH);
                }
                if (caps.contains("WPA2-EAP")) {
                    addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.WPA2_ENTERPRISE_AUTH);
                }
                if (caps.contains("WPA-PSK")) {
                    addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.WPA_PSK_AUTH);
                }
                if (caps.contains("WPA2-PSK")) {
                    addSecurity(secList, WifiConstants.AUTH_TYPE, WifiConstants.WPA2_PSK_AUTH);
                }
                if (caps.contains("CCMP")) {
                    addSecurity(secList, WifiConstants.CIPHER_TYPE, WifiConstants.CCMP_CIPHER);
                }
                if (caps.contains("TKIP")) {
                    addSecurity(secList, WifiConstants.CIPHER_TYPE, WifiConstants.TKIP_CIPHER);
                }
            }

            accessPoint.setSecurityList(secList);

            accessPoint.setTimestamp(lastScanTime);
            accessPoints.add(accessPoint);


        }

        return accessPoints;

    }

    private void addSecurity(List<Object> securityList, String type, String value) {
        if (securityList != null) {

            securityList.add(new SecurityEntry(type, value));
        }
    }

    /**
     * Returns seven entries built from fixed values, so the emulator path still yields a non-empty
     * list without reading scan results.
     */
    private ArrayList<AccessPointInfo> createFakeAccessPoints() {
        ArrayList<AccessPointInfo> accessPoints = new ArrayList<>();
        accessPoints.add(new AccessPoint("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111));
        accessPoints.add(new AccessPoint("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222));
        accessPoints.add(new AccessPoint("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333));
        accessPoints.add(new AccessPoint("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444));
        accessPoints.add(new AccessPoint("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555));
        accessPoints.add(new AccessPoint("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222));
        accessPoints.add(new AccessPoint("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222));
        return accessPoints;
    }


    /**
     * Swallows only an exception whose message says the receiver was not registered, so calling
     * this before registerScanReceiver, or twice, does not throw. Any other
     * IllegalArgumentException is rethrown.
     */
    public void unregisterScanReceiver() {
        Log.i(TAG, " unRegisterWifiScanRecerive ");
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException exception) {
            if (!exception.getMessage().contains("Receiver not registered")) {
                throw exception;
            }
        }
    }


}
