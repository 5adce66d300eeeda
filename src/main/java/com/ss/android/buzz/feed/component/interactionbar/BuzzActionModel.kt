/*
 * Holds an item's interaction counts and the user's own states, with Gson names mapping JSON
 * fields onto each annotated property.
 */
package com.ss.android.buzz.feed.component.interactionbar

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzArticle

/**
 * userAction, useWaterMarkConfig and cacheArticle have no defaults or serialized names, so callers
 * must always pass them.
 */
data class BuzzActionModel constructor(
    @SerializedName("group_id")
    var groupId: Long = 0,
    @SerializedName("item_id")
    var itemId: Long = 0,
    @SerializedName("digg_count")
    var digNum: Int = 0,
    @SerializedName("bury_count")
    var buryNum: Int = 0,
    @SerializedName("comment_count")
    var commentNum: Int = 0,
    @SerializedName("share_count")
    var shareNum: Int = 0,
    @SerializedName("repin_count")
    var favoriteNum: Int = 0,
    @SerializedName("repost_count")
    var repostNum: Int = 0,
    @SerializedName("user_digg")
    var userDig: Boolean = false,
    @SerializedName("user_bury")
    var userBury: Boolean = false,
    @SerializedName("user_repin")
    var userFavorite: Boolean = false,
    @SerializedName("user_greet")
    var userGreet: Int = 0,
    @SerializedName("greet_text")
    var greetText: String? = null,
    @SerializedName("show_helo_icon")
    var showHeloIcon: Int = 1,
    var userAction: ActionSwitch,
    var useWaterMarkConfig: Boolean,
    val cacheArticle: BuzzArticle?
) {
    /**
     * Because viewType and enabled are declared in the body, they are left out of equals,
     * hashCode, toString and copy, and must be set after construction.
     */
    var viewType: Int = 0
    var enabled: Boolean = false
}
