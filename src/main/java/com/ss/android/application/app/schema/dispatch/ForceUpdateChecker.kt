/*
 * Parses the opened link and, when its force_update query flag is true, asks the first registered
 * ForceUpdateHelper to show its dialog. Parse or lookup errors are swallowed.
 */
package com.ss.android.application.app.schema.dispatch

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.bytedance.i18n.cache.ServiceRegistry

object ForceUpdateChecker {

  @Suppress("TooGenericExceptionCaught")
  fun checkForceUpdate(openUrl: String,
      context: Context,
      fragmentManager: FragmentManager): Boolean {
    try {
      if (Uri.parse(openUrl).getBooleanQueryParameter("force_update", false)) {
        ServiceRegistry.getFirst(ForceUpdateHelper::class.java).showForceUpdateDialog(context, fragmentManager)
      }
    } catch (e: Exception) {
      // no-op
    }
    // The result is false on every path, whether or not the dialog was shown.
    return false
  }
}
