/*
 * Pairs a Long timestamp with a LocationRequest in one immutable value.
 */
package com.tallano.surveylib.model

data class WayzRequest(
  val timestamp: Long,
  val location: LocationRequest
)
