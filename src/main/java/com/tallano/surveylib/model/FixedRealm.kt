/*
 * Realm record keyed by a unique trackId, tying it to a survey, a group and an isRecentDeleted
 * flag.
 */
package com.tallano.surveylib.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FixedRealm(
    var surveyId: String = "",
    var groupId: String = "",
    @PrimaryKey
    var trackId: String = "",
    var isRecentDeleted: Boolean = false
) : RealmObject()
