package com.ss.ttvideoframework.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Stateless helpers for finding the host Activity of a Context and for putting a window into
 * fullscreen with system UI flags.
 */
object WindowHelper {

    /**
     * find [Activity] from [Context]
     */
    fun findActivity(context: Context): Activity? {
        // Unwraps ContextWrapper layers until an Activity turns up. Returns null once a Context
        // that is not a wrapper is reached.
        var tempContext = context
        while (tempContext !is Activity) {
            if (tempContext !is ContextWrapper) {
                return null
            }
            tempContext = tempContext.baseContext
        }
        return tempContext
    }
    /**
     * if window has Flags FLAG_FULLSCREEN, return true;
     * @param window window
     * @return true or false
     */
    fun hasFullscreenFlag(window: Window): Boolean {
        // Bit test, true only when the FLAG_FULLSCREEN bit is set in the window's layout flags.
        return window.attributes != null && window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    /**
     * Apply Fullscreen Flags uses View.SYSTEM_UI_FLAGS, Must Build.VERSION.SDK_INT of the device is at least JELLY_BEAN(16);
     * @param window window
     * @param decorView Logically, this is the DecorView of the window.
     * @param extraFlags extra of Flags.
     */
    fun applySystemUiFlags(window: Window, decorView: View, extraFlags: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return
        }
        // Removes the window-level fullscreen flag, so fullscreen is then driven only by the
        // system UI flags set below.
        if (hasFullscreenFlag(window)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from KITKAT on, so older devices get only the two
        // fullscreen flags.
        var flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        // Zero means no extra flags. Any bits already in systemUiVisibility but not in flags are
        // cleared.
        if (0 != extraFlags) {
            flags = flags or extraFlags
        }
        // Writes only when the value differs, skipping a redundant update.
        if (decorView.systemUiVisibility != flags) {
            decorView.systemUiVisibility = flags
        }
    }
}
