/*
 * Stores one timestamped longitude/latitude point in Realm, keyed by trackId and tagged with
 * survey and group IDs.
 */
package com.tallano.surveylib.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SingleRealm(
    var surveyId: String = "",
    var groupId: String = "",
    @PrimaryKey
    var trackId: String = "",
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var time: String = "",
    var isRecentDeleted: Boolean = false
) : RealmObject()
