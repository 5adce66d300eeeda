/*
 * Gson model for a set of share URLs and their expiry duration, stamped with the local time it was
 * built.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and
 * startTime takes the clock value at creation even when Gson builds the instance.
 */
class ShortUrlInfo(
    @SerializedName("share_url")
    val shareUrl: String? = "",
    @SerializedName("share_short_url")
    val shareShortUrl: String? = "",
    @SerializedName("one_link_url")
    val oneLinkUrl: String? = "",
    @SerializedName("one_link_short_url")
    val oneLinkShortUrl: String? = "",
    @SerializedName("expire_duration")
    val expireDuration: Long? = 0,
    @Transient //parser没有返回的字段，需要使用transient修饰
    val startTime: Long = System.currentTimeMillis()
) {
    /**
     * Compares all six properties, startTime included, so two objects parsed from the same JSON a
     * millisecond apart are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ShortUrlInfo) return false

        if (shareUrl != other.shareUrl) return false
        if (shareShortUrl != other.shareShortUrl) return false
        if (oneLinkUrl != other.oneLinkUrl) return false
        if (oneLinkShortUrl != other.oneLinkShortUrl) return false
        if (expireDuration != other.expireDuration) return false
        if (startTime != other.startTime) return false

        return true
    }

    /**
     * Mixes the same six properties with a factor of 31, with null counting as 0, which keeps it
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = shareUrl?.hashCode() ?: 0
        result = 31 * result + (shareShortUrl?.hashCode() ?: 0)
        result = 31 * result + (oneLinkUrl?.hashCode() ?: 0)
        result = 31 * result + (oneLinkShortUrl?.hashCode() ?: 0)
        result = 31 * result + (expireDuration?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShortUrlInfo(shareUrl=$shareUrl, shareShortUrl=$shareShortUrl, " +
            "oneLinkUrl=$oneLinkUrl, oneLinkShortUrl=$oneLinkShortUrl, " +
            "expireDuration=$expireDuration, startTime=$startTime)"
    }

}
