/*
 * Wraps one WifiScan result as an RxJava Single. Subscribing installs a listener and requests a
 * scan. The first completed scan detaches the listener and succeeds with its networks.
 */
package com.tallano.surveylib.observable

import com.tallano.surveylib.wiif.WifiNetwork
import com.tallano.surveylib.wiif.WifiScan
import com.tallano.surveylib.wiif.WifiScanListener
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.MainThreadDisposable
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info

class WifiSingle(private val wifiScan: WifiScan) : Single<List<WifiNetwork>>(),
    AnkoLogger {

    override val loggerTag: String
        get() = "slog_WifiSingle"

    override fun subscribeActual(observer: SingleObserver<in List<WifiNetwork>>) {
        val listener = MyListener(wifiScan, observer)

        info("subscribeActual")

        wifiScan.setListener(listener)
        // Unlike WifiObservable, register() is not called before the scan is requested.
        wifiScan.requestWifiScan()

        observer.onSubscribe(listener)
    }

    class MyListener(private val wifiScan: WifiScan, private val observer: SingleObserver<in List<WifiNetwork>>) : MainThreadDisposable(),
        WifiScanListener, AnkoLogger {

        override val loggerTag: String
            get() = "slog_WifiSingle"

        override fun onDispose() {
            // Clearing the listener stops further scan callbacks from reaching this Single;
            // unRegisterWifiScanRecerive is not called.
            wifiScan.setListener(null)
        }

        /**
         * Single takes only one success, so the listener is let go before the first result is
         * delivered, and later results do not reach the observer.
         */
        override fun onWifiScanIsComplete(list: List<WifiNetwork>) {
            dispose()
            observer.onSuccess(list)
        }
    }
}
