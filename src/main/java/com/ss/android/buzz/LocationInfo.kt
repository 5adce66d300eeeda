/*
 * Holds a place's point-of-interest id, name and coordinates as parsed by Gson, plus transient
 * fields that Gson neither reads nor writes.
 */
package com.ss.android.buzz

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class LocationInfo(
    @SerializedName("poi_id")
    var poiId: String = "",
    @SerializedName("poi_name")
    var poiName: String = "",
    @SerializedName("latitude")
    var latitude: Float = 0f,
    @SerializedName("longitude")
    var longitude: Float = 0f,
    @Transient
    var imprId: String = "",
    @Transient
    var groupId: Long = 0,
    @Transient
    var categoryId: String = "522",
    @Transient
    var articleClass: String = ""
) {
    fun hasPoi(): Boolean {
        // A place counts as having a point of interest only when both its id and its name are
        // non-empty.
        return !TextUtils.isEmpty(poiId) && !TextUtils.isEmpty(poiName)
    }
}
