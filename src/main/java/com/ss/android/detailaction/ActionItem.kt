/*
 * Holds the mutable settings of one action cell: the viewType that picks its layout in
 * ActionAdapter, text and icon data, its selected state and the ShareChannel it represents.
 * Resource fields left at zero count as unset where BaseActionViewHolder checks them.
 */
package com.ss.android.detailaction

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.buzz.share.lite.R

class ActionItem {
    var viewType: Int = 0
    var title: String? = null
    var icon: Drawable? = null
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var actionItem: ShareChannel
    var description: String? = null
    @JvmField
    var badgeCount: Int? = null
    var backgroundDrawable: Drawable? = null
    var selected = false
    var flags: Int = 0

    var extraRes: Int = 0
    var textSizeRes: Int = 0
    var textRes: Int = 0
    @ColorRes
    var textColorRes: Int = R.color.ex
    @DrawableRes
    var backgroundRes: Int = 0
    @ColorRes
    var iconTintRes: Int = 0

    var trailingIcon: Drawable? = null


}
