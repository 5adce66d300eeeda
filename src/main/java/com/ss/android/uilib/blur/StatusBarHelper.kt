package com.ss.android.uilib.blur

import android.app.Activity
import android.view.WindowManager

/** Lets a page draw its own status bar colour. */
object StatusBarHelper {
    @JvmStatic
    fun init(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
