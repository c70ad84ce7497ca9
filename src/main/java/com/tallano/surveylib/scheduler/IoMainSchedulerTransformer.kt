package com.tallano.surveylib.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on the IO scheduler and observes on the Android main thread.
 */
class IoMainSchedulerTransformer<T> : BaseSchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
