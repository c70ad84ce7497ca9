/*
 * Pairs a security type key, such as WifiConstants.AUTH_TYPE, with one value.
 */
package com.tallano.surveylib.scan;

public class SecurityEntry {
    private String key = "";
    private String value = "";

    public SecurityEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
