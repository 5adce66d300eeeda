/*
 * Serializes a list of image URIs into JSON; ["a","b"] becomes {"image_uri":["a","b"]}.
 */
package com.ss.android.application.social.fetcher

import org.json.JSONArray
import org.json.JSONObject

fun List<String>.buildImageListJson(): String {
    val imageListArray = JSONArray()
    val request = JSONObject()
    for (uri in this) {
        imageListArray.put(uri)
    }
    request.put("image_uri", imageListArray)
    return request.toString()
}
