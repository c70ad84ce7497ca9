package com.tallano.surveylib.wiif;

/**
 * The default Pair: one capability of a wifi network, such as key "authentication" with value
 * "WPA2_PSK".
 */
public class DefaultPair implements Pair {
    private final String key;
    private final String value;

    /**
     * Instantiates a new pair.
     *
     * @param key   the key
     * @param value the value
     */
    public DefaultPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
