/*
 * Holds the code, message and data that BaseJsCallback.onResult sends to the page. success uses
 * the code of JSError.SUCCESS and an empty message.
 */
package com.ss.android.buzz.magic

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class JsResult(
    @SerializedName("code")
    val code: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: JSONObject
) {
    companion object {
        fun success(data: JSONObject): JsResult {
            return JsResult(
                JSError.SUCCESS.code,
                "",
                data
            )
        }

        fun error(
            commonError: JSError,
            appendMsg: String = ""
        ): JsResult {
            // msg is the error text, a colon and appendMsg, so the default leaves a trailing
            // colon; data is always an empty object.
            return JsResult(
                commonError.code,
                "${commonError.msg}:$appendMsg",
                JSONObject()
            )
        }
    }

}
