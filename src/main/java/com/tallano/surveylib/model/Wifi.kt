/*
 * Immutable reading of one Wi-Fi network and whether it is connected.
 */
package com.tallano.surveylib.model

data class Wifi(

  val macAddress: String,
  val ssid: String,
  val frequency: Int,
  val signalStrength: Int,
  val connected: Boolean,
)
