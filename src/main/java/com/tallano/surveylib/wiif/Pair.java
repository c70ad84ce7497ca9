package com.tallano.surveylib.wiif;

/**
 * The interface Pair.
 */
public interface Pair {
    /**
     * Gets the key.
     *
     * @return The KEY.
     */
    String getKey();

    /**
     * Gets the value.
     *
     * @return The value.
     */
    String getValue();

}
