package com.tallano.surveylib.wiif;

import java.util.List;

/**
 * The interface Wifi scan listener.
 */
public interface WifiScanListener {
    /**
     * On wifi scan is complete.
     *
     * @param wifiNetworks the list of wifi networks
     */
    public void onWifiScanIsComplete(List<WifiNetwork> wifiNetworks);
}
