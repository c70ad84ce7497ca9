package com.tallano.surveylib.wiif;

/**
 * The enum state of the state of wifi radio.
 */
public enum WifiState {
    /**
     * Disabled wifi state.
     */
    DISABLED, /**
     * Disabling wifi state.
     */
    DISABLING, /**
     * Enabled wifi state.
     */
    ENABLED, /**
     * Enabling wifi state.
     */
    ENABLING, /**
     * Unknown wifi state.
     */
    UNKNOWN
}
