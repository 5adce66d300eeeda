/*
 * Holds per-item action flags that Gson reads under numeric keys or spelled-out alternates, and
 * works out the effective share, save and repost states. The unannotated switches override the
 * parsed share and save flags whenever they are non-null.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class ActionSwitch {

    var shareSwitch: Boolean? = null
    var saveSwitch: Boolean? = null

    @SerializedName(value = "1", alternate = ["one"])
    var enableComment = true

    @SerializedName(value = "2", alternate = ["two"])
    var enableShare = true

    @SerializedName(value = "6", alternate = ["six"])
    var enableRepost: Boolean? = null

    @SerializedName(value = "7", alternate = ["seven"])
    var enableSave = true

    fun isShareEnabled(): Boolean = shareSwitch ?: enableShare

    fun isSaveEnabled(): Boolean = saveSwitch ?: enableSave

    fun isRepostEnabled(): Boolean {
        // With no explicit repost flag, repost follows share or comment, so share off with comment
        // on still gives true.
        return enableRepost ?: (isShareEnabled() || enableComment)
    }

    /**
     * Whether any of the item's actions is on.
     */
    fun hasActions(): Boolean = isShareEnabled() || isSaveEnabled() || isRepostEnabled()

    companion object
}
