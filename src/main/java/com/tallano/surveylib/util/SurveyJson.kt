/*
 * Turns a stored survey into a nested JSON string, and turns scanned access points into a request
 * string serialized by Gson. The survey builder queries Realm in three passes. Single records
 * matching the survey id become "points". Room records matching the survey id become
 * "fixedPoints", whose tracks come from fixed records that share the room's group id. Each fixed
 * point then gets a "place" from a second room lookup. Building, floor and an optional subject are
 * added last.
 */
package com.tallano.surveylib.util

import com.google.gson.Gson
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.LocationRequest
import com.tallano.surveylib.model.RoomRealm
import com.tallano.surveylib.model.SingleRealm
import com.tallano.surveylib.model.SurveyRealm
import com.tallano.surveylib.model.WayzRequest
import com.tallano.surveylib.model.Wifi
import com.tallano.surveylib.scan.AccessPointInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Any exception is printed and swallowed, so the caller still gets a string: whatever was put into
 * the root object before the failure, possibly just "{}".
 */
fun SurveyRealm.buildSurveyJson(): String {
    val jsonSurvey = JSONObject()
    val points = JSONArray()
    val fixedPoints = JSONArray()
    try {
        SingleRealm().query {
            equalTo("surveyId", this@buildSurveyJson.surveyId)
        }.forEach {
            val point = JSONObject()
            point.put("longitude", it.longitude)
            point.put("latitude", it.latitude)
            // Altitude and source come from the survey, not the record, so every point shares
            // them.
            point.put("altitude", this@buildSurveyJson.altitude)

            val position = JSONObject()
            position.put("point", point)
            position.put("source", this@buildSurveyJson.source)
            position.put("timestamp", it.time)

            val location = JSONObject()
            location.put("position", position)

            val track = JSONObject()
            track.put("location", location)
            track.put("id", it.trackId)

            val pointObj = JSONObject()
            pointObj.put("track", track)
            pointObj.put("customizedId", it.groupId)

            points.put(pointObj)
        }

        RoomRealm().query {
            equalTo("surveyId", this@buildSurveyJson.surveyId)
        }.forEach { roomPoint ->
            val tracks = JSONArray()
            // Each fixed record with the room's group id adds one track; with no matches, "tracks"
            // is an empty array.
            FixedRealm().query {
                equalTo("groupId", roomPoint.groupId)
            }.forEach { fixed ->
                // Coordinates and time come from the room record, the track id from the fixed record
                val point = JSONObject()
                // A longitude of exactly 0.0 counts as no coordinates. The point then carries only
                // altitude, and latitude is dropped even if it is non-zero.
                if (roomPoint.longitude != 0.0) {
                    point.put("longitude", roomPoint.longitude)
                    point.put("latitude", roomPoint.latitude)
                }
                point.put("altitude", this@buildSurveyJson.altitude)

                val position = JSONObject()
                position.put("point", point)
                position.put("source", this@buildSurveyJson.source)
                position.put("timestamp", roomPoint.time)

                val location = JSONObject()
                location.put("position", position)

                val track = JSONObject()
                track.put("location", location)
                track.put("id", fixed.trackId)

                tracks.put(track)
            }

            val fixedPoint = JSONObject()
            fixedPoint.put("tracks", tracks)
            fixedPoint.put("customizedId", roomPoint.groupId)

            // Looks up the first room with this survey and room id. If several records share that
            // roomId, this may not be roomPoint itself.
            val room = RoomRealm().queryFirst {
                equalTo("surveyId", this@buildSurveyJson.surveyId)
                equalTo("roomId", roomPoint.roomId)
            }
            room?.let {
                // Type 0 writes type, id and name. Type 1 writes name and a single image whose
                // "timestamp" holds the room id, with no "id". Any other type leaves "place" out.
                when (room.roomType) {
                    0 -> {
                        val place = JSONObject()
                        place.put("type", "Room")
                        place.put("id", room.roomId)
                        place.put("name", room.name)
                        fixedPoint.put("place", place)
                    }
                    1 -> {
                        val place = JSONObject()

                        val images = JSONArray()
                        val image = JSONObject()
                        image.put("timestamp", room.roomId)
                        image.put("url", room.url)
                        images.put(image)
                        place.put("images", images)

                        place.put("type", "Room")
                        place.put("name", room.name)
                        fixedPoint.put("place", place)
                    }
                }
            }
            fixedPoints.put(fixedPoint)
        }

        val building = JSONObject()
        building.put("name", this@buildSurveyJson.buildingName)
        building.put("id", this@buildSurveyJson.buildingId)

        val floor = JSONObject()
        floor.put("name", this@buildSurveyJson.floorName)
        floor.put("id", this@buildSurveyJson.floorId)

        val subject = JSONObject()
        if (this@buildSurveyJson.user.isNotEmpty()) {
            subject.put("name", this@buildSurveyJson.user)
            subject.put("type", "user")
            jsonSurvey.put("subject", subject)
        }

        // Empty arrays are left out entirely rather than written as [].
        if (points.length() > 0)
            jsonSurvey.put("points", points)
        if (fixedPoints.length() > 0)
            jsonSurvey.put("fixedPoints", fixedPoints)

        jsonSurvey.put("building", building)
        jsonSurvey.put("floor", floor)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return jsonSurvey.toString()
}

/**
 * Maps each access point to a Wifi with the final flag false, then wraps the list in a
 * LocationRequest and a WayzRequest, both stamped with time. time must parse as a Long, for
 * example "12345"; otherwise toLong throws NumberFormatException, which this function does not
 * catch.
 */
fun List<AccessPointInfo>.buildRequestJson(time: String): String {
    val wifiList = ArrayList<Wifi>()
    this.forEach {
        wifiList.add(Wifi(it.bssid, it.ssid, it.frequency, it.level, false))
    }
    val locationRequest = LocationRequest(time.toLong(), wifiList)
    val request = WayzRequest(time.toLong(), locationRequest)
    return Gson().toJson(request)
}
