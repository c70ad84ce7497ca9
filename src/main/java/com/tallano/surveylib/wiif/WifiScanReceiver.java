/*
 * Turns two system broadcasts into calls on a WifiScanReceiveListener: connectivity changes become
 * onNetConnected with the active network's connected flag, and scan-result broadcasts become
 * onWifiUpdateSuccess or onWifiUpdateFailed. The listener is set at construction and is called
 * without a null check, so it must not be null. WifiScan creates one with itself as listener and
 * registers it for both actions.
 */
package com.tallano.surveylib.wiif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

/**
 * The type Wifi scan receiver.
 */
public class WifiScanReceiver extends BroadcastReceiver {
    private static final String TAG = WifiScanReceiver.class.getSimpleName();

    public WifiScanReceiver(WifiScanReceiveListener listener) {
        this.listener = listener;
    }

    private WifiScanReceiveListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // With no active network the method returns without notifying, so losing every network
            // produces no onNetConnected(false) call.
            if (networkInfo == null) {
                return;
            }
            boolean available = networkInfo.isAvailable();
            NetworkInfo.State state = networkInfo.getState();
            Log.i(TAG, "WifiScanReceiver networkInfo.getType() =" + networkInfo.getType() + "， available=" + available + ", state=" + state);

            if (networkInfo.isConnected()) {
                listener.onNetConnected(true);
            } else {
                listener.onNetConnected(false);
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Defaults to true so that below Android M, where the extra is not read, every scan
            // broadcast counts as a success.
            boolean update = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An absent extra is read as false and reported as a failed update.
                update = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            }
            Log.i(TAG, "WifiScanReceiver isUpdate =" + update);
            if (update) {
                listener.onWifiUpdateSuccess();
            } else {
                listener.onWifiUpdateFailed();
            }

        }
    }
}
