/*
 * Receives the list of access points that WifiScanner builds after scan results arrive.
 */
package com.tallano.surveylib.scan;

import java.util.List;

public interface ScanCallback {
    void onScanResults(List<AccessPointInfo> accessPoints);


}
