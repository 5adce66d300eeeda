package com.ss.android.common.util

import android.content.Context
import android.content.Intent

/**
 * Intents the module screens start on their own: the app's launch intent, opened when back leaves
 * the last screen of a task.
 */
object IntentUtils {
    /** The launcher intent of the package, or null when it has none. */
    fun getLaunchIntent(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)
}
