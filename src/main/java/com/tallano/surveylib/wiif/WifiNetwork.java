package com.tallano.surveylib.wiif;

import java.util.List;

/**
 * The interface Wifi network.
 */
public interface WifiNetwork {

    /**
     * Gets mac address.
     *
     * @return The mac address.
     */
    String getMACAddress();

    /**
     * Gets signal strength.
     *
     * @return The signal strength.
     */
    int getSignalStrength();

    /**
     * Get timeStamp.
     *
     * @return The time stamp
     */
    long getTimestamp();

    /**
     * Get ssid.
     *
     * @return SSID
     */
    String getSSID();

    /**
     * Get frequency
     *
     * @return The frequency.
     */
    int getFrequency();

    /**
     * Get capabilities
     *
     * @return A List of capabilities.
     */
    List getCapabilities();
}
