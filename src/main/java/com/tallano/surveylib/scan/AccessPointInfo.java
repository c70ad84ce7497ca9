/*
 * Read-only view of an access point: its BSSID, level, SSID and frequency.
 */
package com.tallano.surveylib.scan;

public interface AccessPointInfo {

    String getBssid();

    int getLevel();

    String getSsid();

    int getFrequency();
}
