package com.ss.android.buzz.privacy.model

import com.google.gson.annotations.SerializedName

/**
 * One privacy switch of the account as the server lists it: status is whether it is on, and
 * the value sent to turn it on or off is onStatusValue or offStatusValue. Key 401 (the comment
 * filter) also carries its filter words.
 */
data class PrivacyItem(
    @SerializedName("key") var key: Int = 0,
    @SerializedName("status") var status: Boolean = false,
    @SerializedName("title") var title: String? = null,
    @SerializedName("title_desc") var titleDesc: String? = null,
    @SerializedName("alert_desc") var alertDesc: String? = null,
    @SerializedName("on_status_value") var onStatusValue: Int = 1,
    @SerializedName("off_status_value") var offStatusValue: Int = 0,
    @SerializedName("comment_filter_words") var commentFilterWords: List<String>? = null
)
