/*
 * Helpers that report a network result through onResult: either the JSON with a null error, or a
 * null JSON with an Error holding a code and the exception's text.
 */
package com.ss.android.ttvideo.wrapper.net

import com.ss.ttvideoengine.utils.Error
import org.json.JSONObject

internal fun NetworkClient.ResponseCallback.notifySuccess(jsonObject: JSONObject) {
    onResult(jsonObject, null)
}

/**
 * Parse and HTTP failures differ only by the code.
 */
internal fun NetworkClient.ResponseCallback.notifyParseFail(exception: Exception) {
    onResult(null, Error("", -9998, exception.toString()))
}

internal fun NetworkClient.ResponseCallback.notifyHttpFail(exception: Exception) {
    onResult(null, Error("", -9994, exception.toString()))
}
