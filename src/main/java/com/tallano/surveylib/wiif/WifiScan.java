package com.tallano.surveylib.wiif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class which wraps the wifi manager and offers features to enable and disable wifi
 * and to get the networks of a scan. Dependencies: Mandatory: android.permission.ACCESS_WIFI_STATE
 * android.permission.CHANGE_WIFI_STATE
 */
@SuppressLint("MissingPermission")
public class WifiScan implements WifiScanReceiveListener {

    private static final String TAG = WifiScan.class.getSimpleName();
    private static final String GOOGLE_SDK = "google_sdk";
    private static final String SDK = "sdk";

    private WifiManager wifiManager;
    private WifiScanReceiver receiver;
    private WifiScanListener listener;
    private Context context;
    /**
     * Stays 0 until the first successful update. Until then getCurrentWifiNetList returns null for
     * any realistic maxCacheTime.
     */
    private long scanUpdateTime = 0;
    private List<WifiNetwork> currentWifiNetList = new ArrayList<>();


    /**
     * When true, isWifiOn reports true, getWifiState reports ENABLED, and both scan lists come
     * from getHardcodedWifis instead of WifiManager.
     */
    private boolean inEmulator = GOOGLE_SDK.equals(android.os.Build.PRODUCT) || SDK.equals(android.os.Build.PRODUCT);

    /**
     * Constructor specifying the context.
     *
     * @param context the context.
     */
    public WifiScan(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Created here but receives nothing until register() is called.
        receiver = new WifiScanReceiver(this);
    }

    /**
     * Constructor specifying the context and callback object.
     *
     * @param context  the context.
     * @param listener the callback object.
     */
    public WifiScan(Context context, WifiScanListener listener) {
        this.context = context;
        this.listener = listener;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receiver = new WifiScanReceiver(this);
    }

    /**
     * Sets a callback listener.
     *
     * @param listener The listener to register.
     */
    public void setListener(WifiScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWifiUpdateSuccess() {
        // If there are no results, leave the cached list and its update time untouched.
        if (wifiManager.getScanResults() == null) {
            return;
        } else {
            Log.i(TAG, "wifiManager.getScanResults() =" + wifiManager.getScanResults().size());
        }
        // This must be set before getWifiNetworks(), because each converted network copies
        // scanUpdateTime as its timestamp.
        scanUpdateTime = System.currentTimeMillis();
        currentWifiNetList = getWifiNetworks();
        // An empty result still replaces the cache and refreshes the time, but the listener is not
        // called.
        if (listener != null && !currentWifiNetList.isEmpty()) {
            listener.onWifiScanIsComplete(currentWifiNetList);
        }

    }

    /**
     * The results were not refreshed, so the cached list and scanUpdateTime stay as they were.
     */
    @Override
    public void onWifiUpdateFailed() {
    }

    @Override
    public void onNetConnected(boolean isConnected) {

    }


    /**
     * Register the callback.
     */
    public void register() {
        // The receiver dispatches on exactly these two actions. Scan results reach
        // onWifiUpdateSuccess only after this registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        Log.i(TAG, "wifiscan  register ");
        context.registerReceiver(receiver, intentFilter);
    }


    /**
     * Check to see if wifi is enabled.
     *
     * @return True if enabled false otherwise.
     */
    public boolean isWifiOn() {
        return inEmulator || (wifiManager != null && wifiManager.isWifiEnabled());
    }

    /**
     * Requests a wifi scan.
     *
     * @return True if success false otherwise.
     */
    public boolean requestWifiScan() {
        if (wifiManager.isWifiEnabled()) {
            // The return value only says whether the request was accepted. Results arrive later
            // through SCAN_RESULTS_AVAILABLE_ACTION.
            boolean suc = wifiManager.startScan();
            Log.i(TAG, "wifiManager.startScan: " + suc);
            return suc;
        } else {
            return false;
        }
    }


    /**
     * Get current wifi net list.
     *
     * @param maxCacheTime the max cache time .
     * @return A List of WifiNetworks, or null if the last scan is older than maxCacheTime
     */
    public List<WifiNetwork> getCurrentWifiNetList(long maxCacheTime) {
        long now = System.currentTimeMillis();
        // Example: if the last update was 8000 ms ago and maxCacheTime is 5000, this returns null.
        // If it was 3000 ms ago, it returns the cached list.
        if (now - scanUpdateTime > maxCacheTime) {
            return null;
        } else {
            return currentWifiNetList;
        }
    }

    public boolean hasWifiData(long maxCacheTime) {
        // True only when the cache is fresh enough and holds at least one network.
        return getCurrentWifiNetList(maxCacheTime) != null &&
                !getCurrentWifiNetList(maxCacheTime).isEmpty();
    }


    /**
     * Gets a list of WiFi networks.
     *
     * @return A List of WiFi networks.
     */
    private List<WifiNetwork> getWifiNetworks() {
        if (inEmulator) {
            return getHardcodedWifis();
        }

        List<ScanResult> wifiList = wifiManager.getScanResults();

        return convertToWifiScanList(wifiList);
    }

    /**
     * Convert to Wifi scan list. Skips ad-hoc (IBSS) networks.
     *
     * @param wifiList Wifi scan list to convert
     * @return List of WifiNetworks
     */
    private ArrayList<WifiNetwork> convertToWifiScanList(List<ScanResult> wifiList) {
        ArrayList<WifiNetwork> wifiNetListConverted = new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if (wifiList != null && !wifiList.isEmpty()) {
            Iterator<ScanResult> iterator = wifiList.iterator();
            while (iterator.hasNext()) {
                ScanResult scanResult = iterator.next();
                // Ad-hoc networks are dropped entirely.
                if (scanResult.capabilities.contains("[IBSS]")) {
                    continue;
                }
                // The timestamp 0 is replaced below with scanUpdateTime.
                DefaultWifiNetwork newWifi = new DefaultWifiNetwork(scanResult.BSSID, scanResult.level,
                        0, scanResult.SSID, scanResult.frequency);

                ArrayList<Pair> capabilities = new ArrayList<>();
                //Store capabilities separated
                String cap = scanResult.capabilities;
                // An empty capabilities string is recorded as an open network.
                if (cap.length() == 0) {
                    addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                            WifiConstants.CAPABILITIES_AUTHENTICATION_OPEN);
                    newWifi.setCapabilities(capabilities);
                } else {


                    // These are independent substring checks, so one result can give several
                    // entries, in this order. For example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]"
                    // gives WPA_PSK, WPA2_PSK and CCMP. "WPA2-EAP" does not contain "WPA-EAP", so
                    // the two enterprise checks do not overlap.
                    if (cap.contains("WEP")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                                WifiConstants.CAPABILITIES_AUTHENTICATION_WEP);
                    }

                    if (cap.contains("WPA-EAP")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                                WifiConstants.CAPABILITIES_AUTHENTICATION_WPA_ENTERPRISE);
                    }

                    if (cap.contains("WPA2-EAP")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                                WifiConstants.CAPABILITIES_AUTHENTICATION_WPA2_ENTERPRISE);
                    }

                    if (cap.contains("WPA-PSK")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                                WifiConstants.CAPABILITIES_AUTHENTICATION_WPA_PSK);
                    }

                    if (cap.contains("WPA2-PSK")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_AUTHENTICATION,
                                WifiConstants.CAPABILITIES_AUTHENTICATION_WPA2_PSK);
                    }

                    // The cipher checks look at the whole string, so each cipher is added at most
                    // once, however many suites name it.
                    if (cap.contains("CCMP")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_CIPHERS,
                                WifiConstants.CAPABILITIES_CIPHER_CCMP);
                    }

                    if (cap.contains("TKIP")) {
                        addCapabilityToList(capabilities, WifiConstants.KEY_CIPHERS,
                                WifiConstants.CAPABILITIES_CIPHER_TKIP);
                    }

                    newWifi.setCapabilities(capabilities);
                }
                newWifi.setTimestamp(scanUpdateTime); // update timestamp
                wifiNetListConverted.add(newWifi);
            }
        }

        return wifiNetListConverted;
    }


    /**
     * Add capability to list.
     *
     * @param listCaps   the list caps
     * @param key        the key
     * @param capability the capability
     */
    private void addCapabilityToList(List<Pair> listCaps, String key, String capability) {
        // A null list is ignored silently.
        if (listCaps != null) {
            listCaps.add(new DefaultPair(key, capability));
        }
    }

    /**
     * Gets the current state of wifi radio.
     *
     * @return the current state.
     */
    public WifiState getWifiState() {
        if (inEmulator) {
            return WifiState.ENABLED;
        }
        WifiState mWifiState;
        if (wifiManager != null) {
            // Any state value not listed here maps to UNKNOWN.
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING:
                    mWifiState = WifiState.DISABLING;
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    mWifiState = WifiState.DISABLED;
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    mWifiState = WifiState.ENABLING;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    mWifiState = WifiState.ENABLED;
                    break;
                default:
                    mWifiState = WifiState.UNKNOWN;
            }
        } else {
            mWifiState = WifiState.UNKNOWN;
        }

        return mWifiState;
    }

    /**
     * Enable wifi.
     *
     * @param flag True to enable wifi false otherwise.
     * @return True if success or false otherwise.
     */
    public boolean enableWifi(boolean flag) {
        // False when there is no WifiManager.
        return wifiManager != null && wifiManager.setWifiEnabled(flag);
    }

    /**
     * Gets hardcoded wifis for emulators.
     *
     * @return the hardcoded wifi networks
     */
    private ArrayList<WifiNetwork> getHardcodedWifis() {

        ArrayList<WifiNetwork> ret = new ArrayList<>();
        // These are fixed entries for emulator runs. They skip convertToWifiScanList, so their
        // timestamps stay 0 and their capabilities stay null.
        ret.add(new DefaultWifiNetwork("00:13:5f:55:95:21", -61,
                0, "fake wifi 1", -1111));

        ret.add(new DefaultWifiNetwork("00:13:5f:55:95:20", -62,
                0, "fake wifi 2", -2222));

        ret.add(new DefaultWifiNetwork("00:13:5f:55:95:21", -63,
                0, "fake wifi 3", -3333));

        ret.add(new DefaultWifiNetwork("00:21:55:ac:6b:61", -64,
                0, "fake wifi 4", -4444));

        ret.add(new DefaultWifiNetwork("00:21:55:ac:6b:60", -65,
                0, "fake wifi 5", -5555));

        ret.add(new DefaultWifiNetwork("00:13:5f:55:9c:d0", -62,
                0, "fake wifi 6", -2222));

        ret.add(new DefaultWifiNetwork("00:11:50:2f:3b:68", -62,
                0, "fake wifi 7", -2222));
        return ret;

    }


    /**
     * Get the list of Wifi networks sensed in the last scan
     *
     * @return array list of  wifi networks
     */
    public ArrayList<WifiNetwork> getWifiScanList() {
        // Reads the current results directly. It neither updates the cached list nor
        // scanUpdateTime, and the stamped times are those of the last update.
        if (inEmulator) {
            return getHardcodedWifis();
        }
        return convertToWifiScanList(wifiManager.getScanResults());

    }

    /**
     * Returns "" when there is no connected BSSID. Returns null without a WifiManager or when the
     * BSSID is not among the scan results. Otherwise it returns that BSSID.
     */
    public String getConnectingWifiMacAddress() {
        String mac = null;
        if (wifiManager != null) {
            List<ScanResult> results = wifiManager.getScanResults();
            WifiInfo info = wifiManager.getConnectionInfo();
            if (TextUtils.isEmpty(info.getBSSID())) {
                return "";
            }
            if (results != null) {
                for (int i = 0; i < results.size(); i++) {
                    ScanResult result = results.get(i);
                    if (info.getBSSID().equals(result.BSSID)) {
                        mac = result.BSSID;
                    }
                }
            }
            return mac;
        }
        return mac;

    }


    public void unRegisterWifiScanRecerive() {
        Log.i(TAG, " unRegisterWifiScanRecerive ");
        // Call only after register(). Android throws IllegalArgumentException for a receiver that
        // is not registered.
        context.unregisterReceiver(receiver);
    }
}
