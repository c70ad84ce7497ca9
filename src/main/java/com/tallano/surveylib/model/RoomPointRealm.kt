/*
 * Stores one room entry of a survey in Realm, keyed uniquely by roomId.
 */
package com.tallano.surveylib.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, giving Realm the no-argument constructor it requires.
 */
open class RoomPointRealm(
    var surveyId: String = "",
    @PrimaryKey
    var roomId: String = "",
    var roomType: Int = 2,
    var name: String = "",
    var url: String = "",
    var count: Int = 0
) : RealmObject()
