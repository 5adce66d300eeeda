package com.ss.android.uilib.statusbar

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * The status bar's look for a screen.
 */
object StatusBarUtils {
    /** Dark icons on a light status bar when light is true, light icons otherwise (API 23+). */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity?, light: Boolean) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Shows or hides the status bar (the window's full-screen flag), as the video layers do in full screen. */
    @JvmStatic
    fun setStatusBarVisible(activity: Activity?, visible: Boolean) {
        val window = activity?.window ?: return
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
