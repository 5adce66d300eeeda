/*
 * Gson model describing a content source and whether the current user is subscribed to it, with
 * value-based equality and a readable dump.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class SourceInfo(
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("icon_url")
    var icon_url: String? = "",
    @SerializedName("source_id")
    var source_id: Long = 0,
    @SerializedName("source_name")
    var source_name: String = "",
    @SerializedName("user_subscription")
    var subscribed: Int = 0,
    @SerializedName("user_auth_info")
    var auth_infos: String? = ""
) {

    /**
     * Only the exact value 1 counts as subscribed; 0, 2 or any other number gives false.
     */
    fun isSubscribed(): Boolean {
        return subscribed == 1
    }

    /**
     * The labels differ from the property names; for example, subscribed prints as hasSubscribed
     * and source_id as sourceId.
     */
    override fun toString(): String {
        return "[" + "description: " + description + ", iconUrl: " + icon_url + ", sourceId: " +
            source_id + ", sourceName: " + source_name + ", hasSubscribed: " + subscribed +
            ", user_auth_info: " + auth_infos + "]"
    }

    /**
     * All six properties must match, and a nullable string equals null only when the other side is
     * also null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SourceInfo) return false

        if (description != other.description) return false
        if (icon_url != other.icon_url) return false
        if (source_id != other.source_id) return false
        if (source_name != other.source_name) return false
        if (subscribed != other.subscribed) return false
        if (auth_infos != other.auth_infos) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (icon_url?.hashCode() ?: 0)
        result = 31 * result + source_id.hashCode()
        result = 31 * result + source_name.hashCode()
        // The Int flag is added as is, without a hashCode call, so subscribed 1 adds 1 before the
        // next multiply by 31.
        result = 31 * result + subscribed
        result = 31 * result + (auth_infos?.hashCode() ?: 0)
        return result
    }

}
