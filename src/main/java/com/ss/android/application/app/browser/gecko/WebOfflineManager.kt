/*
 * Builds one shared OfflineResourceHandler the first time this object is accessed, but only on API
 * 21+ with the Gecko setting enabled; otherwise offlineManager stays null.
 */
package com.ss.android.application.app.browser.gecko

import android.os.Build
import com.bytedance.ies.geckoclient.GeckoUrlMatcher
import com.bytedance.ies.weboffline.OfflineResourceHandler
import com.bytedance.ies.weboffline.OfflineUrlFilter

object WebOfflineManager {
  @JvmField
  var offlineManager: OfflineResourceHandler? = null

  init {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (GeckoSettings.instance.enable.typedValue!!) {
        offlineManager = OfflineResourceHandler.create(offlineDir)
            .setPatterns(offlinePatterns)
            .setUrlFilter(UrlFilter)
            .setEnabled(true)
      }
    }
  }

  /**
   * Passes only URLs that GeckoUrlMatcher matches.
   */
  object UrlFilter : OfflineUrlFilter {
    override fun accept(url: String?): Boolean {
      return GeckoUrlMatcher.matches(url)
    }
  }
}
