/*
 * Turns WifiScan callbacks into an endless RxJava Observable of network lists. Subscribing
 * installs a listener, registers for scan results and starts a scan. Each completed scan requests
 * the next one, then pushes its networks to the observer on the single scheduler. Disposing
 * unregisters the scan receiver.
 */
package com.tallano.surveylib.observable

import com.tallano.surveylib.wiif.WifiNetwork
import com.tallano.surveylib.wiif.WifiScan
import com.tallano.surveylib.wiif.WifiScanListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class WifiObservable(private val wifiScan: WifiScan) :
    Observable<List<WifiNetwork>>(), AnkoLogger {

    override val loggerTag: String
        get() = "slog_WifiOber"

    override fun subscribeActual(observer: Observer<in List<WifiNetwork>>) {
        val listener = MyListener(wifiScan, observer)

        info("subscribeActual")
        wifiScan.setListener(listener)
        wifiScan.register()
        wifiScan.requestWifiScan()

        observer.onSubscribe(listener)
    }

    class MyListener(
        private val wifiScan: WifiScan,
        private val observer: Observer<in List<WifiNetwork>>
    ) : MainThreadDisposable(), WifiScanListener, AnkoLogger {

        override val loggerTag: String
            get() = "slog_WifiOber"

        override fun onWifiScanIsComplete(list: List<WifiNetwork>) {
            info("onWifiScanIsComplete   ${Thread.currentThread().name}")
            // Requesting the next scan before delivering keeps scans running back to back, and
            // nothing here ever completes the stream, so it only stops on disposal.
            wifiScan.requestWifiScan()

            // Deliver results off the calling thread, one at a time and in order
            Schedulers.single().scheduleDirect {
                observer.onNext(list)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread; the listener set on wifiScan is not
         * cleared here.
         */
        override fun onDispose() {
            info("onDispose")
            wifiScan.unRegisterWifiScanRecerive()
        }

    }
}
