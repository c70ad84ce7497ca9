/*
 * Turns WifiScanner's callback API into an Observable. Each subscriber gets its own
 * WifiScanDisposable, which serves both as the scanner's listener and as the subscriber's
 * disposable. Each results callback starts the next scan, and that keeps the loop going.
 */
package com.tallano.surveylib.wifi

import com.tallano.surveylib.scan.AccessPointInfo
import com.tallano.surveylib.scan.ScanCallback
import com.tallano.surveylib.scan.WifiScanner
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

/**
 * Emits the results of every completed Wi-Fi scan, starting a new scan after each one until disposed.
 */
class WifiScanObservable(private val wifiScan: WifiScanner) : Observable<List<AccessPointInfo>>(), AnkoLogger {

    override val loggerTag = "slog_WifiOber"

    override fun subscribeActual(observer: Observer<in List<AccessPointInfo>>) {
        val disposable = WifiScanDisposable(wifiScan, observer)
        info("subscribeActual")
        // The listener and the receiver are set up before startScan, so the first scan's results
        // have somewhere to go.
        wifiScan.setListener(disposable)
        wifiScan.registerScanReceiver()
        wifiScan.startScan()
        observer.onSubscribe(disposable)
    }


    class WifiScanDisposable(private val wifiScan: WifiScanner, private val observer: Observer<in List<AccessPointInfo>>) : MainThreadDisposable(), ScanCallback, AnkoLogger {

        override val loggerTag = "slog_WifiOber"

        /**
         * MainThreadDisposable runs this on the main thread, so the receiver is unregistered
         * there.
         */
        override fun onDispose() {
            info("onDispose")
            wifiScan.unregisterScanReceiver()
        }

        override fun onScanResults(list: List<AccessPointInfo>) {
            info("onWifiScanIsComplete   ${Thread.currentThread().name}")
            // The next scan is requested before the list is emitted, so the loop continues
            // whatever the observer does with this list.
            wifiScan.startScan()
            observer.onNext(list)
        }
    }
}
