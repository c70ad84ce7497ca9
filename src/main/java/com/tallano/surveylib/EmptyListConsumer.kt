/*
 * Receives buffered batches of access-point scans and discards them, as onPoints does nothing with
 * its argument.
 */
package com.tallano.surveylib

import com.tallano.surveylib.scan.AccessPointInfo
import io.reactivex.functions.Consumer

internal object EmptyListConsumer : Consumer<List<List<AccessPointInfo>>> {
    override fun accept(t: List<List<AccessPointInfo>>) {
        onPoints(t)
    }

    fun onPoints(points: List<List<AccessPointInfo>>) {
    }

}
