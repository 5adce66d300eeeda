package com.ss.ttvideoframework.util

import android.content.Context

/** The system UI visibility of the activity a context belongs to, saved before fullscreen. */
object ScreenRotationHelper {
    fun getRotation(context: Context): Int =
        WindowHelper.findActivity(context)?.window?.decorView?.systemUiVisibility ?: 0
}
