package com.bytedance.sdk.bridge

import android.util.Log

/**
 * Log output of the JS bridge: log for progress, bridgeError for calls that went wrong or reached
 * a path that should not be used.
 */
object BridgeLogger {
    private const val TAG = "BridgeLogger"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun bridgeError(tag: String, message: String) {
        Log.e(TAG, "$tag: $message")
    }
}
