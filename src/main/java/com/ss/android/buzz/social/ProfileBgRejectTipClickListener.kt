/*
 * Hides the profile background reject tip and opens the image picker with code 2. That code sends
 * the picture to an expand_rectangle crop.
 */
package com.ss.android.buzz.social

import android.view.View
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils

class ProfileBgRejectTipClickListener(val activity: BuzzAccountModifyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val profileBgRejectTipLayout =
            activity.findViewById<LinearLayout>(R.id.ll_profile_bg_reject)
        // The tip is hidden before the picker opens.
        ScreenUtils.setViewVisibility(profileBgRejectTipLayout, View.GONE)
        openSelectImage(activity, 2)
    }
}
