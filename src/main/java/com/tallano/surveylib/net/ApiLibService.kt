/*
 * Retrofit service with two JSON POST calls; each sends a caller-built RequestBody with an
 * access_key query parameter and emits one parsed SurveyResult as an RxJava Single.
 */
package com.tallano.surveylib.net

import com.tallano.surveylib.model.SurveyResult
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiLibService {

    @Headers("Content-Type: application/json")
    @POST("positioning/survey/v1/surveys")
    fun uploadSurvey(@Query("access_key") access_key: String, @Body body: RequestBody): Single<SurveyResult>

    @Headers("Content-Type: application/json")
    @POST("https://api.survey.example/location/hub/v1/tracks")
    fun trackRequest(@Query("access_key") access_key: String,@Query("field_mask") field_mask: String, @Body body: RequestBody): Single<SurveyResult>
}
