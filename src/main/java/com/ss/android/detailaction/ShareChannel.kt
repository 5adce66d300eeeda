/*
 * Describes one share destination by its numeric channelId together with label, icon, title and
 * colour resources, ordering, flags and a share count. equals and hashCode depend only on
 * channelId, so instances with the same id collapse into one entry in sets and map keys even when
 * their other fields differ.
 */
package com.ss.android.detailaction

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ss.android.share.ShareTarget

open class ShareChannel @JvmOverloads constructor(
        val channelId: Int,
        @StringRes val labelRes: Int = 0,
        @DrawableRes var iconRes: Int,
        @StringRes var titleRes: Int,
        val channelName: String = "",
        @ColorRes var colorRes: Int = 0,
        var order: Int = 0,
        var flags: Int = 0,
        var shareCount: Int = 0,
        var extra: String? = null
) {
    var target: ShareTarget? = null

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        val isEqual = other is ShareChannel
        // Instances of any ShareChannel subclass compare equal to this one when their channelId
        // matches.
        return isEqual && this.channelId == (other as ShareChannel).channelId
    }

    override fun hashCode(): Int {
        return channelId
    }
}
