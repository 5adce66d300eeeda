package com.ss.android.utils.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The state of the activity behind a context (a view's context may wrap it). A context with no
 * activity behind it is never destroyed.
 */
object ActivityStateUtils {
    @JvmStatic
    fun isActivityDestroyed(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        return (current as? Activity)?.isDestroyed == true
    }
}
