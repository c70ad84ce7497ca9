/*
 * Holds one scanned access point. BSSID, signal level, SSID and frequency come in through the
 * constructor and are read back through AccessPointInfo. The timestamp and the security list are
 * set afterwards by the scanner.
 */
package com.tallano.surveylib.scan;

import java.util.List;

public class AccessPoint implements AccessPointInfo {
    private String bssid;

    private long timestamp = -1;
    private String ssid = "";
    private int frequency = -1;
    /**
     * Stays null until setSecurityList is called; WifiScanner passes it a list of SecurityEntry
     * objects.
     */
    private List<Object> securityList = null;
    private int level = 0;

    public AccessPoint(String bssid,
                       int level,
                       long timestamp,
                       String ssid,
                       int frequency
    ) {

        this.level = level;
        this.bssid = bssid;
        this.timestamp = timestamp;
        this.ssid = ssid;
        this.frequency = frequency;
    }


    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getSsid() {
        return ssid;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    public void setSecurityList(List<Object> securityList) {
        this.securityList = securityList;
    }

}
