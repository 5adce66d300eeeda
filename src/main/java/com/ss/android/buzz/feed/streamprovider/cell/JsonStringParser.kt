/*
 * Turns a JSON string into a JsonObject, and returns an empty object for null, malformed text, or
 * a root that is not an object.
 */
package com.ss.android.buzz.feed.streamprovider.cell

import com.google.gson.JsonObject
import com.google.gson.JsonParser

internal class JsonStringParser {
    fun parseJson(json: String?): JsonObject {
        try {
            return if (json != null) {
                JsonParser().parse(json).asJsonObject
            } else {
                JsonObject()
            }
        } catch (e: Exception) {
            return JsonObject()
        }
    }
}
