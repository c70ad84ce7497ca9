/*
 * Immutable value pairing a Long timestamp with a list of Wifi entries.
 */
package com.tallano.surveylib.model

data class LocationRequest(
    val timestamp: Long,
    val wifis: List<Wifi>
)
