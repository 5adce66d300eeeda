package com.ss.android.buzz.privacy.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One updated term of the terms update notice: its shown name, the page it opens and its English
 * key for the statistics.
 */
@Parcelize
data class TermPrivacyTextItem(
    @SerializedName("key") val key: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("en_key") val enKey: String = ""
) : Parcelable
