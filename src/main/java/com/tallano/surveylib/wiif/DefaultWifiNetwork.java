package com.tallano.surveylib.wiif;

import java.util.List;

/**
 * The default Wifi Network.
 */
public class DefaultWifiNetwork implements WifiNetwork {

    /**
     * Fields left out by a shorter constructor keep these defaults: timestamp and frequency stay
     * -1, and capabilities stays null until setCapabilities is called. Callers of getCapabilities
     * must handle null.
     */
    private String macAddress;
    private long timestamp = -1;
    private String ssid = "";
    private int frequency = -1;
    private List<Pair> capabilities = null;
    private int signalStrength = 0;

    /**
     * Instantiates a new Wifi network.
     *
     * @param macAddress     the address of the mac
     * @param signalStrength the signal strength of wifi
     */
    public DefaultWifiNetwork(String macAddress, int signalStrength) {

        this.signalStrength = signalStrength;
        this.macAddress = macAddress;

    }

    /**
     * Instantiates a new Wifi network.
     *
     * @param macAddress     the address of the mac
     * @param signalStrength the signal strength of wifi
     * @param timestamp      timestamp.
     */
    public DefaultWifiNetwork(String macAddress, int signalStrength, long timestamp) {

        this.signalStrength = signalStrength;
        this.macAddress = macAddress;
        this.timestamp = timestamp;

    }

    /**
     * Instantiates a new Wifi network.
     *
     * @param macAddress     the address of the mac
     * @param signalStrength the signal strength of wifi
     * @param timestamp      timestamp.
     * @param ssid           ssid.
     * @param frequency      frequency.
     */
    public DefaultWifiNetwork(String macAddress, int signalStrength, long timestamp,
                              String ssid, int frequency) {

        this.signalStrength = signalStrength;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.ssid = ssid;
        this.frequency = frequency;
    }

    /**
     * Gets mac address.
     *
     * @return the mac address
     */
    public String getMACAddress() {
        return macAddress;
    }

    /**
     * Gets signal strength.
     *
     * @return the signal strength
     */
    public int getSignalStrength() {
        return signalStrength;
    }

    /**
     * Gets timeStamp.
     *
     * @return the time stamp
     */
    public long getTimestamp() {

        return timestamp;
    }

    /**
     * Sets time stamp.
     *
     * @param time the time stamp
     */
    public void setTimestamp(long time) {
        // WifiScan builds each network with timestamp 0 and then overwrites it here with the time
        // of the scan update.
        timestamp = time;
    }

    /**
     * Gets ssid.
     *
     * @return the ssid
     */
    public String getSSID() {
        return ssid;
    }

    /**
     * Gets frequency.
     *
     * @return the frequency
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * Gets capabilities.
     *
     * @return the capabilities
     */
    public List<Pair> getCapabilities() {
        return capabilities;
    }

    /**
     * Sets capabilities.
     *
     * @param capabilities the capabilities
     */
    public void setCapabilities(List<Pair> capabilities) {
        // The list is kept as passed, so later changes the caller makes to it show through
        // getCapabilities.
        this.capabilities = capabilities;
    }
}
