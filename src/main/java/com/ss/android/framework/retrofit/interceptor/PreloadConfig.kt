/*
 * Gson model whose stream field is read from the json key and whose images field is read from the
 * images key.
 */
package com.ss.android.framework.retrofit.interceptor

import com.google.gson.annotations.SerializedName

class PreloadConfig(
    @SerializedName("json") val stream: Range? = null,
    @SerializedName("images") val images: DataWrapper? = null
)
