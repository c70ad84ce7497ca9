package com.tallano.surveylib.wiif;

/**
 * The type Wifi constants.
 */
public final class WifiConstants {

    /**
     * Holds constants only; no instances. The KEY_ values are used as Pair keys. A value such as
     * "WPA_PSK" appears under both key management and authentication, so read a value together
     * with its key.
     */
    private WifiConstants() { }

    /**
     * The Key ciphers.
     */
    public static String KEY_CIPHERS = "cipher";
    /**
     * The Key management.
     */
    public static String KEY_MANAGEMENT = "key-management";
    /**
     * The Key authentication.
     */
    public static String KEY_AUTHENTICATION = "authentication";
    /**
     * The Key physical.
     */
    public static String KEY_PHYSICAL = "physical-layer";

    /**
     * The Capabilities ccmp.
     */
    public static String CAPABILITIES_CIPHER_CCMP = "CCMP";
    /**
     * The Capabilities tkip.
     */
    public static String CAPABILITIES_CIPHER_TKIP = "TKIP";
    /**
     * The Capabilities wep 104.
     */
    public static String CAPABILITIES_CIPHER_WEP104 = "WEP104";
    /**
     * The Capabilities wep 140.
     */
    public static String CAPABILITIES_CIPHER_WEP140 = "WEP140";

    /**
     * The Capabilities wpa_eap.
     */
    public static String CAPABILITIES_KEY_MANAGEMENT_WPA_EAP = "WPA_EAP";
    /**
     * The Capabilities wpa_psk.
     */
    public static String CAPABILITIES_KEY_MANAGEMENT_WPA_PSK = "WPA_PSK";
    /**
     * The Capabilities IEEE8021X.
     */
    public static String CAPABILITIES_KEY_MANAGEMENT_IEEE8201X = "IEEE8021X";

    /**
     * The Capabilities open.
     */
    public static String CAPABILITIES_AUTHENTICATION_OPEN = "OPEN";
    /**
     * The Capabilities shared.
     */
    public static String CAPABILITIES_AUTHENTICATION_SHARED = "SHARED";
    /**
     * The Capabilities leap.
     */
    public static String CAPABILITIES_AUTHENTICATION_LEAP = "LEAP";
    /**
     * The Capabilities wep.
     */
    public static String CAPABILITIES_AUTHENTICATION_WEP = "WEP";
    /**
     * WPA with a pre-shared key.
     */
    public static String CAPABILITIES_AUTHENTICATION_WPA_PSK = "WPA_PSK";
    /**
     * WPA2 with a pre-shared key.
     */
    public static String CAPABILITIES_AUTHENTICATION_WPA2_PSK = "WPA2_PSK";
    /**
     * WPA with EAP enterprise.
     */
    public static String CAPABILITIES_AUTHENTICATION_WPA_ENTERPRISE = "WPA_ENTERPRISE";
    /**
     * WPA2 with EAP enterprise.
     */
    public static String CAPABILITIES_AUTHENTICATION_WPA2_ENTERPRISE = "WPA2_ENTERPRISE";
    /**
     * WPS, aka Wifi Protected Setup or Wifi Simple Configuration
     */
    public static String CAPABILITIES_AUTHENTICATION_WPS = "WPS";

    /**
     * WifiScan's capability parsing never produces this value. It emits only OPEN, WEP, the
     * WPA/WPA2 PSK and enterprise values, and the CCMP and TKIP ciphers.
     */
    public static String CAPABILITIES_AUTHENTICATION_DYNAMIC_WEP = "DYNAMIC_WEP";
    /**
     * The Capabilities physical 80211b.
     */
    public static String CAPABILITIES_PHYSICAL_802_111B = "802.11b";
    /**
     * The Capabilities physical 80211a.
     */
    public static String CAPABILITIES_PHYSICAL_802_111A = "802.11a";
    /**
     * The Capabilities physical 80211g.
     */
    public static String CAPABILITIES_PHYSICAL_802_111G = "802.11g";
    /**
     * The Capabilities physical 80211n.
     */
    public static String CAPABILITIES_PHYSICAL_802_111N = "802.11n";
}
