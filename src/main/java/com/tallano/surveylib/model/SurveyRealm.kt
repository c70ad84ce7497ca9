/*
 * Holds one survey's stored record in a Realm database, keyed by survey ID, with its location,
 * building and floor, tag, point count, user, source, end state and deleted flag. Every property
 * has a default, and the constructor copies its arguments into them, so callers can build it empty
 * or fully filled.
 */
package com.tallano.surveylib.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Declared open because Realm subclasses model classes to build its proxy objects.
 */
open class SurveyRealm : RealmObject {

    /**
     * Realm keeps one stored object per surveyId, so inserting a duplicate ID fails unless an
     * update-style insert is used.
     */
    @PrimaryKey var surveyId : String = ""
    var longitude : Double = 0.0
    var latitude : Double = 0.0
    var altitude : Double = 0.0
    var buildingId: String = ""
    var buildingName : String = ""
    var floorId : String = ""
    var floorName : String = ""
    var surveyTag : Int = 0
    var pointCount : Int = 0
    var user : String = ""
    var source : String = ""
    var isEnd : Boolean = false
    var endTime : String = ""
    var isRecentDeleted : Boolean = false

    @JvmOverloads constructor(surveyId : String = "",
                longitude: Double = 0.0,
                latitude : Double = 0.0,
                altitude : Double = 0.0,
                buildingId: String = "",
                buildingName: String = "",
                floorId: String = "",
                floorName : String = "",
                surveyTag : Int = 0,
                pointCount : Int = 0,
                user: String = "",
                source: String = "",
                isEnd : Boolean = false,
                endTime: String = "",
                isRecentDeleted: Boolean = false)
    {
        this.surveyId = surveyId
        this.longitude = longitude
        this.latitude = latitude
        this.altitude = altitude
        this.buildingId = buildingId
        this.buildingName = buildingName
        this.floorId = floorId
        this.floorName = floorName
        this.surveyTag = surveyTag
        this.pointCount = pointCount
        this.user = user
        this.source = source
        this.isEnd = isEnd
        this.endTime = endTime
        this.isRecentDeleted = isRecentDeleted

    }
}
