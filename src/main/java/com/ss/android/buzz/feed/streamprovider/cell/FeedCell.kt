/*
 * Holds one feed item's raw JSON with its group id and position, plus optional ranking data.
 * `source` starts as "json" and changes only through `updateSource`, where null resets it to
 * "json".
 */
package com.ss.android.buzz.feed.streamprovider.cell

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class FeedCell(json: JsonObject, groupId: Long, position: Int) {
    companion object {
        const val ORIGIN_SOURCE = "json"
    }

    var title: String? = null
    var category: String? = null

    @SerializedName("id")
    var id: Long = 0L
    var json: JsonObject
    var groupId: Long
    var score: Double? = null
    var position: Int
    var rank: Int? = null
    var source: String = ORIGIN_SOURCE
        private set

    fun updateSource(source: String?) {
        this.source = source ?: ORIGIN_SOURCE
    }

    init {
        this.json = json
        this.groupId = groupId
        this.position = position
    }
}
