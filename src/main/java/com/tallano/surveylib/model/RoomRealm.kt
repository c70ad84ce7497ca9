/*
 * Realm record whose primary key is groupId, so each group holds at most one row. It stores a
 * longitude and latitude pair, a time string, room details and an isRecentDeleted flag.
 */
package com.tallano.surveylib.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RoomRealm(
    var surveyId: String = "",
    @PrimaryKey
    var groupId: String = "",
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var time: String = "",
    var roomId: String = "",
    var roomType: Int = 2,
    var name: String = "",
    var url: String = "",
    var isRecentDeleted: Boolean = false
) : RealmObject()
