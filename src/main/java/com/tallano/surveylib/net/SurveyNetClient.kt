package com.tallano.surveylib.net

import android.content.Context
import android.content.pm.PackageManager
import com.tallano.surveylib.model.SurveyResult
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The default [NetInterface]: sends both requests through [ApiLibService], with the access key
 * that the host app puts into its manifest meta-data under [ACCESS_KEY].
 */
class SurveyNetClient(private val context: Context) : NetInterface {

    companion object {
        const val ACCESS_KEY = "com.tallano.surveylib.ACCESS_KEY"
        const val BASE_URL = "https://api.survey.example/"
        // The one field of the track answer that the library reads.
        private const val FIELD_MASK = "id"
        private val JSON = MediaType.parse("application/json")
    }

    private val disposables = CompositeDisposable()
    private var service: ApiLibService = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiLibService::class.java)

    fun setRetrofit(retrofit: Retrofit) {
        service = retrofit.create(ApiLibService::class.java)
    }

    /**
     * An app without the meta-data sends an empty key, which the server refuses.
     */
    private fun accessKey(): String {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName,
                PackageManager.GET_META_DATA)
        return appInfo.metaData?.getString(ACCESS_KEY) ?: ""
    }

    override fun requestTrack(json: String): Single<SurveyResult> {
        return service.trackRequest(accessKey(), FIELD_MASK, RequestBody.create(JSON, json))
    }

    override fun requestUpload(json: String): Single<SurveyResult> {
        return service.uploadSurvey(accessKey(), RequestBody.create(JSON, json))
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Cancels every request and scan handed to [addDisposable]; the client stays usable.
     */
    fun disposeAll() {
        disposables.clear()
    }
}
