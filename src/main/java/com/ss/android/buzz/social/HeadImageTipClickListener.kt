/*
 * Hides the avatar check tip, then opens the image picker with the avatar request code. That code
 * sends the chosen picture to a circular crop.
 */
package com.ss.android.buzz.social

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils

class HeadImageTipClickListener(private val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val headImageTip =
            activity.findViewById<TextView>(R.id.account_head_image_check_tip)
        // The tip is hidden before the avatar picker opens.
        ScreenUtils.setViewVisibility(headImageTip, View.GONE)
        openSelectImage(activity, BuzzAccountModifyActivity.avatarRequestCode)
    }
}
