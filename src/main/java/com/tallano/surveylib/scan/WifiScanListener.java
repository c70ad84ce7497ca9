/*
 * Events that WifiScanReceiver forwards from system broadcasts to WifiScanner.
 */
package com.tallano.surveylib.scan;

interface WifiScanListener {
    void onScanResultsAvailable();

    void onScanFailed();

    void onConnectionChanged(boolean connected);
}
