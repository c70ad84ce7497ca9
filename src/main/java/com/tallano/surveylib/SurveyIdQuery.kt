/*
 * Filters a SurveyRealm query to rows whose surveyId field equals the given id, for use as a
 * queryFirst block.
 */
package com.tallano.surveylib

import com.tallano.surveylib.model.SurveyRealm
import io.realm.RealmQuery

internal class SurveyIdQuery(private val surveyId: String) : (RealmQuery<SurveyRealm>) -> Unit{
    override fun invoke(query: RealmQuery<SurveyRealm>) {
        filterBySurveyId(query)
    }

    private fun filterBySurveyId(query: RealmQuery<SurveyRealm>): RealmQuery<SurveyRealm> {
        return query.equalTo("surveyId", surveyId)
    }

}
