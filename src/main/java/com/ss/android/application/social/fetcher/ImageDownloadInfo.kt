/*
 * Gson-mapped pair of an image URI and its download URL.
 */
package com.ss.android.application.social.fetcher

import com.google.gson.annotations.SerializedName

class ImageDownloadInfo(
        @SerializedName(value = "uri")
        val uri: String,
        @SerializedName(value = "download_url")
        val downloadUrl: String)
