/*
 * Gson-mapped image record with pixel width and height and a uri string, defaulting to zero and
 * empty.
 */
package com.ss.android.article.ugc.bean

import com.google.gson.annotations.SerializedName

class UgcImageInfo(
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("uri")
    val uri: String = "",
    @SerializedName("height")
    val height: Int = 0
)
