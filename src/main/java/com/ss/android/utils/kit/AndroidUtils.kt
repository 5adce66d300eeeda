/*
 * Small Android helpers: an API-level check, a test for whether any activity resolves an intent,
 * and a lookup of an installed app's icon.
 */
package com.ss.android.utils.kit

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build

fun isLollipopMr1OrAbove(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
}

fun Context.supportSystemIntent(intent: Intent): Boolean {
    return intent.resolveActivity(packageManager) != null
}

fun getAppIcon(packageName: String, context: Context): Drawable? {
    val ctx = context.applicationContext
    val pm = ctx.packageManager
    try {
        val info: ApplicationInfo? = pm.getApplicationInfo(packageName, 0)
        if (null != info) {
            return info.loadIcon(pm)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return null
}
