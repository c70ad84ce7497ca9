/*
 * Moves any RxJava 2 stream onto two schedulers: subscription and upstream work run on the first,
 * and results and terminal events are delivered on the second. One instance implements every
 * transformer type, so a subclass such as IoMainScheduler only picks the pair, and callers pass it
 * to compose.
 */
package com.tallano.survey.util.rx

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * @Description 线程切换
 */
abstract class BaseScheduler<T> protected constructor(private val mSubscribeOnScheduler: Scheduler,
                                                      private val mObserveOnScheduler: Scheduler) :

    ObservableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer,
    FlowableTransformer<T, T> {

    /**
     * Completable has no element type, so this overload ignores T and only moves the completion
     * and error signals.
     */
    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    /**
     * subscribeOn picks where subscription and upstream emission start; observeOn then hands
     * everything after it to the second scheduler.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }
}
