/*
 * String labels for describing Wi-Fi security. The first four name entry types; the rest are
 * values for cipher, key management, authentication and the 802.11 physical layer. The scanner
 * uses AUTH_TYPE and CIPHER_TYPE as SecurityEntry keys, and it also uses WEP_AUTH as the substring
 * it looks for in a capabilities string.
 */
package com.tallano.surveylib.scan;

public final class WifiConstants {
    public static String CIPHER_TYPE = "cipher";
    public static String KEY_MANAGEMENT_TYPE = "key-management";
    public static String AUTH_TYPE = "authentication";
    public static String PHYSICAL_LAYER_TYPE = "physical-layer";

    public static String CCMP_CIPHER = "CCMP";
    public static String TKIP_CIPHER = "TKIP";
    public static String WEP104_CIPHER = "WEP104";
    public static String WEP140_CIPHER = "WEP140";

    /**
     * WPA_PSK_KEY and WPA_PSK_AUTH hold the same text, so a value alone does not tell them apart;
     * only the entry key does.
     */
    public static String WPA_EAP_KEY = "WPA_EAP";
    public static String WPA_PSK_KEY = "WPA_PSK";
    public static String IEEE8021X_AUTH = "IEEE8021X";

    public static String OPEN_AUTH = "OPEN";
    public static String SHARED_AUTH = "SHARED";
    public static String LEAP_AUTH = "LEAP";

    public static String WEP_AUTH = "WEP";
    public static String WPA_PSK_AUTH = "WPA_PSK";
    public static String WPA2_PSK_AUTH = "WPA2_PSK";
    public static String WPA_ENTERPRISE_AUTH = "WPA_ENTERPRISE";
    public static String WPA2_ENTERPRISE_AUTH = "WPA2_ENTERPRISE";
    public static String WPS_AUTH = "WPS";
    public static String DYNAMIC_WEP_AUTH = "DYNAMIC_WEP";

    public static String IEEE_802_11B = "802.11b";
    public static String IEEE_802_11A = "802.11a";
    public static String IEEE_802_11G = "802.11g";
    public static String IEEE_802_11N = "802.11n";
}
