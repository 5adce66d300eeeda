package com.ss.android.topbuzz.tools.dynamic.base.log

import android.util.Log
import com.ss.android.topbuzz.tools.dynamic.base.callback.DebugConfig

/**
 * Debug log of the dynamic installer. Lines go to DebugConfig.listener, or to logcat without one.
 * A call with only a tag logs that text under the default tag.
 */
object DynamicLog {
    const val TAG = "DynamicLog"

    @JvmStatic
    @JvmOverloads
    fun log(tag: String = TAG, msg: String? = null, tr: Throwable? = null) {
        val realTag = if (msg == null) TAG else tag
        val text = msg ?: tag
        val listener = DebugConfig.listener
        if (tr != null) {
            if (listener != null) listener.onFailed(realTag, text + "\n" + Log.getStackTraceString(tr)) else Log.e(realTag, text, tr)
        } else {
            if (listener != null) listener.onLoaded(realTag, text) else Log.d(realTag, text)
        }
    }

    @JvmStatic
    fun trace(tag: String, msg: String) {
        val listener = DebugConfig.listener
        if (listener != null) listener.onLoaded(tag, msg) else Log.v(tag, msg)
    }

    @JvmStatic
    fun print(msg: String) {
        log(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        val listener = DebugConfig.listener
        if (listener != null) listener.onFailed(TAG, msg) else Log.e(TAG, msg)
    }
}

fun log(tag: String, msg: String) {
    DynamicLog.log(tag, msg)
}

fun logMessage(tag: String, msg: String) {
    DynamicLog.trace(tag, msg)
}
