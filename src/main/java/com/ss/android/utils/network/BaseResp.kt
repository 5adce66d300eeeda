/*
 * Gson-mapped response envelope. It counts as successful only when message is "success" and data
 * is non-null. errorCode collapses any failure into one string, preferring a transient exception's
 * code, then a non-empty error_message, then message.
 */
package com.ss.android.utils.network

import com.google.gson.annotations.SerializedName
import com.ss.android.utils.getErrorCode2
import java.io.Serializable
import kotlin.math.roundToLong

open class BaseResp<T>(
        @SerializedName("message") val message: String = "fail",
        @SerializedName("data") var data: T? = null,
        @Transient var exception: Exception? = null,
        @SerializedName("error_message") val error_message: String? = null,
        @SerializedName("permission_status") val permissionStatus: Int = 0,
        @SerializedName("server_time") val time: String? = null

) : Serializable {

    open fun afterDeserialize() {}

    open fun tag(): String {
        return "IGsonCallBack"
    }

    fun isSuccess(): Boolean = "success" == message && data != null

    val serverTime: Long?
        get() {
            // Parses server_time as a double and rounds it, so "1.6" gives 2; an absent or
            // unparseable value gives null.
            return time?.toDoubleOrNull()?.roundToLong()
        }

    val errorCode: String
        get() {
            if (isSuccess()) {
                return "success"
            }
            // Reached only when the response is not a success, so "success" with null data maps to
            // no_data.
            if ("success" == message && data == null) {
                return "no_data"
            }
            exception?.let {
                return it.getErrorCode2() ?: message
            }
            return error_message?.takeIf { it.isNotEmpty() } ?: message
        }

    companion object
}
