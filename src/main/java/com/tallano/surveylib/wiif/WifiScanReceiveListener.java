package com.tallano.surveylib.wiif;

/**
 * The interface Wifi scan listener internally used to notify the callback that wifi devices were found
 */
interface WifiScanReceiveListener {

    /**
     * On wifi update success.
     */
    public void onWifiUpdateSuccess();

    /**
     * On wifi update failed.
     */
    public void onWifiUpdateFailed();

    /**
     * Called with true when the active network is connected, false otherwise.
     */
    public void onNetConnected(boolean isConnected);
}
