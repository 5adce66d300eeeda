/*
 * Keeps one shared, mutable list of weak references to activities.
 */
package com.ss.android.article.ugc.monitor

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityMonitor {
    @JvmField
    val activities: MutableList<WeakReference<Activity>> = mutableListOf()
}
