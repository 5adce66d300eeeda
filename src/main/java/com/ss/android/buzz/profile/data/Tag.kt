package com.ss.android.buzz.profile.data

import com.google.gson.annotations.SerializedName

/**
 * One tag of a profile (its name says which: "gender", "horoscope"...; type 2 is the owner's
 * "add tag" entry).
 */
class Tag(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("text")
    var text: String? = null,
    @SerializedName("type")
    var type: Int = 0
)
