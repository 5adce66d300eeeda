/*
 * Gson model of one preloaded range; getStart returns -1 when the start field is absent.
 */
package com.ss.android.framework.retrofit.interceptor

import com.google.gson.annotations.SerializedName

class PreloadRange(
    @SerializedName("uri") val uri: String? = null,
    @SerializedName("start") val _start: Long? = null,
    @SerializedName("size") val _length: Long? = null
) {
    fun getStart(): Long {
        return _start ?: -1
    }
}
