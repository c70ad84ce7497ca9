package com.tallano.surveylib.net

import com.tallano.surveylib.model.SurveyResult
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Sends a survey's requests to the server and holds the subscriptions that Survey hands it.
 */
interface NetInterface {
    /** Sends one Wi-Fi scan, built by buildRequestJson; the answer carries the track id. */
    fun requestTrack(json: String): Single<SurveyResult>

    /** Sends a whole survey, built by buildSurveyJson; the answer carries the survey id. */
    fun requestUpload(json: String): Single<SurveyResult>

    fun addDisposable(disposable: Disposable)
}
