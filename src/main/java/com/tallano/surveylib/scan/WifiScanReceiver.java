/*
 * Turns two system broadcasts into WifiScanListener calls. A connectivity change becomes
 * onConnectionChanged with the active network's connected state. A scan-results broadcast becomes
 * onScanResultsAvailable or onScanFailed. Any other action falls through both branches and is
 * ignored.
 */
package com.tallano.surveylib.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

public class WifiScanReceiver extends BroadcastReceiver {

    private static final String TAG = WifiScanReceiver.class.getSimpleName();
    private WifiScanListener listener;

    public WifiScanReceiver(WifiScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If the connectivity service or the active network is missing, the method returns
            // without notifying the listener at all.
            if (cm == null)
                return;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null)
                return;
            boolean isAvailable = networkInfo.isAvailable();
            NetworkInfo.State state = networkInfo.getState();
            Log.i(TAG, "WifiScanReceiver networkInfo.getType() =" + networkInfo.getType() + "， available=" + isAvailable + ", state=" + state);
            // Only isConnected decides the flag passed on; the logged availability and state have
            // no effect on it.
            if (networkInfo.isConnected()) {
                listener.onConnectionChanged(true);
            } else {
                listener.onConnectionChanged(false);
            }

        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

            // Before API 23 (Build.VERSION_CODES.M) the flag is not read, so every results
            // broadcast counts as new. From API 23 on, a missing EXTRA_RESULTS_UPDATED reads as
            // false and is reported as a failed scan.
            boolean isUpdate = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isUpdate = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            }

            Log.i(TAG, "WifiScanReceiver isUpdate =" + isUpdate);
            if (isUpdate) {
                listener.onScanResultsAvailable();
            } else {
                listener.onScanFailed();
            }

        }
    }

}
