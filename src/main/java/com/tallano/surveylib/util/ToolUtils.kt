/*
 * Serializes survey data into JSON strings. convertJson reads the Realm records tied to one
 * survey: single points by surveyId, rooms by surveyId and fixed records per room's roomId. It
 * nests each as a track with location, position and point, and adds building, floor and an
 * optional subject. toJson maps scanned networks to Wifi models and wraps them with a timestamp in
 * a WayzRequest serialized by Gson.
 */
package com.tallano.surveylib.util

import com.google.gson.Gson
import com.vicpin.krealmextensions.query
import com.tallano.surveylib.model.FixedRealm
import com.tallano.surveylib.model.LocationRequest
import com.tallano.surveylib.model.RoomRealm
import com.tallano.surveylib.model.SingleRealm
import com.tallano.surveylib.model.SurveyRealm
import com.tallano.surveylib.model.WayzRequest
import com.tallano.surveylib.model.Wifi
import com.tallano.surveylib.wiif.WifiNetwork
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun SurveyRealm.convertJson(): String {
    val json = JSONObject()

    var jsonArraySingle = JSONArray()
    var jsonArrayFixed = JSONArray()

    // A JSONException stops building partway, and the partly filled object is still returned.
    try {
        val queryResult =
            SingleRealm().query {
                equalTo("surveyId", surveyId)
            }

        for (single in queryResult) {
            val jsonSBody = JSONObject()
            jsonSBody.put("longitude", single.longitude)// 点 经度
            jsonSBody.put("latitude", single.latitude)// 点 维度
            // Altitude and source come from the survey itself, so every point shares them.
            jsonSBody.put("altitude", this.altitude)

            val jsonSPosition = JSONObject()
            jsonSPosition.put("point", jsonSBody)
            jsonSPosition.put("source", this.source)
            jsonSPosition.put("timestamp",single.time)
            val jsonSLocation = JSONObject()
            jsonSLocation.put("position", jsonSPosition)

            val jsonSTracks = JSONObject()
            jsonSTracks.put("location", jsonSLocation)
            // Each single point becomes {track:{location:{position:{point,source,timestamp}},id}}.
            jsonSTracks.put("id", single.trackId)

            val jsonSPoints = JSONObject()
            jsonSPoints.put("track", jsonSTracks)

            jsonArraySingle.put(jsonSPoints)
        }

        val roomsQueryResult =
            RoomRealm().query {
                equalTo("surveyId", surveyId)
            }

        for (roomsInfo in roomsQueryResult) {
            val fixedQueryResult =
                FixedRealm().query {

                    equalTo("roomId", roomsInfo.roomId)
                }

            val fixedQueryResultArray = JSONArray()

            for (fixed in fixedQueryResult) {
                val jsonsBody = JSONObject()
                // A room longitude of exactly 0.0 is treated as unset, so that point carries only
                // altitude; every fixed track in a room repeats the room's coordinates and time,
                // and only its id differs.
                if (roomsInfo.longitude != 0.0) {
                    jsonsBody.put("longitude", roomsInfo.longitude)// 点 经度
                    jsonsBody.put("latitude", roomsInfo.latitude)// 点 纬度
                }

                jsonsBody.put("altitude", this.altitude)

                val jsonSPosition = JSONObject()
                jsonSPosition.put("point", jsonsBody)
                jsonSPosition.put("source", this.source)
                jsonSPosition.put("timestamp",roomsInfo.time)

                val jsonSLocation = JSONObject()
                jsonSLocation.put("position", jsonSPosition)

                val jsonSTracks = JSONObject()
                jsonSTracks.put("location", jsonSLocation)
                jsonSTracks.put("id", fixed.trackId)

                fixedQueryResultArray.put(jsonSTracks)
            }

            // Each room adds one fixedPoints entry, with an empty tracks array when it has no
            // fixed records.
            val jsonSPoints = JSONObject()
            jsonSPoints.put("tracks", fixedQueryResultArray)

            jsonArrayFixed.put(jsonSPoints)
        }

        val jsonBuilding = JSONObject()
        jsonBuilding.put("name", this.buildingName)
        jsonBuilding.put("id", this.buildingId)

        val jsonFloor = JSONObject()
        jsonFloor.put("name", this.floorName)
        jsonFloor.put("id", this.floorId)

        val jsonSubject = JSONObject()
        // subject is written only for a non-empty user.
        if (this.user.isNotEmpty()) {
            jsonSubject.put("name",this.user)
            jsonSubject.put("type","user")
            json.put("subject", jsonSubject)
        }

        // points and fixedPoints are left out when empty rather than sent as empty arrays.
        if (jsonArraySingle.length() > 0) {
            json.put("points", jsonArraySingle)
        }
        if (jsonArrayFixed.length() > 0) {
            json.put("fixedPoints", jsonArrayFixed)
        }

        json.put("building", jsonBuilding)
        json.put("floor", jsonFloor)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return json.toString()
}

/**
 * time must parse as a Long; "12345" works, while "" or "12a" makes toLong throw
 * NumberFormatException.
 */
fun List<WifiNetwork>.toJson(time: String): String {
    val listWifi = mutableListOf<Wifi>()
    for (wifi in this) {
        // The last Wifi argument is always false here.
        listWifi.add(Wifi(wifi.macAddress, wifi.ssid, wifi.frequency, wifi.signalStrength, false))
    }

    val locationRequest = LocationRequest(
        time.toLong(),
        listWifi
    )

    // The same parsed time goes into both the outer request and the location request.
    val data = WayzRequest(
        time.toLong(),
        locationRequest
    )

    return Gson().toJson(data)
}
