/*
 * Implements all five RxJava 2 transformer interfaces, so one instance can be passed to compose()
 * on a Completable, Flowable, Maybe, Observable or Single. Every apply overload chains the same
 * two operators. Subscription work moves onto the first scheduler, and emissions reach downstream
 * on the second. Subclasses only pick the two schedulers through the protected constructor.
 */
package com.tallano.surveylib.scheduler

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
 * Applies the given subscribeOn and observeOn schedulers to any reactive type.
 */
abstract class BaseSchedulerTransformer<T> protected constructor(
    private val mSubscribeOnScheduler: Scheduler,
    private val mObserveOnScheduler: Scheduler
) : CompletableTransformer, FlowableTransformer<T, T>, MaybeTransformer<T, T>, ObservableTransformer<T, T>, SingleTransformer<T, T> {
    override fun apply(upstream: Completable): CompletableSource {
        // Completable emits no items, so this overload ignores T. subscribeOn takes effect
        // wherever it sits in the chain, but observeOn only moves the operators placed after it.
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // On a Flowable, observeOn keeps backpressure and buffers with the library's default
        // buffer size.
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(mSubscribeOnScheduler).observeOn(mObserveOnScheduler)
    }
}
