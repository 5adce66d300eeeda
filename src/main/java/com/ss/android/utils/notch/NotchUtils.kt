package com.ss.android.utils.notch

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.WindowInsets

/**
 * The display cutout (notch) of the screen, found once from the decor view's insets (API 28 and
 * up) and kept in the "notch_info" preferences under "android_p" and "android_p_h".
 */
object NotchUtils {
    @JvmField var detected = false
    @JvmField var hasNotch = false
    @JvmField var safeInsetTop = 0
    @JvmField var cached = false

    /** Reads the cutout when the decor view first gets its insets, then stores it in sp. */
    class NotchInsetsListener(private val activity: Activity, private val sp: SharedPreferences) :
        View.OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
            activity.window.decorView.setOnApplyWindowInsetsListener(null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val top = insets.displayCutout?.safeInsetTop
                if (top != null) {
                    detected = true
                    hasNotch = top > 0
                    safeInsetTop = top
                    cached = true
                }
                sp.edit().putBoolean("android_p", hasNotch).putInt("android_p_h", safeInsetTop).apply()
            }
            return view.onApplyWindowInsets(insets)
        }
    }
}
