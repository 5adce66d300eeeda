package com.ss.android.buzz.privacy.model

import com.google.gson.annotations.SerializedName

/**
 * The privacy list answer: the account's switches, in display order.
 */
class PrivacyData(
    @SerializedName("permissions") var permissions: List<PrivacyItem>? = null
)
