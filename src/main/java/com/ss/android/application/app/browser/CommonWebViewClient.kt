/*
 * A WebView client that records every request URL it intercepts, with a timestamp, in a shared
 * JSON array. When a page finishes loading, it hands that batch to the BrowserFragment service as
 * a JS event and starts a new array. URL loading decisions go to BrowserFragment.handleUrl, and
 * each history update triggers an "updateHistory" evaluate call. pageLog is locked because WebView
 * calls shouldInterceptRequest off the UI thread.
 */
package com.ss.android.application.app.browser

import android.app.Activity
import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.ResourceInterceptWebViewClient
import com.ss.android.buzz.BrowserFragment
import com.ss.android.framework.hybird.BaseHybridHandler
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.kit.LogConfig

open class CommonWebViewClient(val activity: Activity?, val handlers: List<BaseHybridHandler>?) : ResourceInterceptWebViewClient() {

  val TAG = "CommonWebViewClient"

  /**
   * Requests collected since the last onPageFinished; it is read and replaced only under
   * synchronized(this).
   */
  var pageLog = JsonArray()

  override fun onLoadResource(view: WebView, url: String) {
    if (LogConfig.isLoggable()) {
      AppUtils.logUrl(url)
    }
  }

  override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
    // The return inside apply exits shouldOverrideUrlLoading with handleUrl's result.
    ServiceRegistry.getFirst(BrowserFragment::class.java).apply {
      return handleUrl(view, url, activity, handlers);
    }
  }

  override fun onPageFinished(view: WebView, url: String) {

    // Swapping under the lock sends requests that arrive during sendJsEvent with the next page;
    // three intercepted URLs give a three-element array, and pageLog restarts empty.
    val finishedLog = synchronized(this) {
      val current = pageLog
      pageLog = JsonArray()
      current
    }
    ServiceRegistry.getFirst(BrowserFragment::class.java).sendJsEvent(view, url, finishedLog)
    super.onPageFinished(view, url)
  }

  override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
    url?.let {
      if (!TextUtils.isEmpty(it)) {
        try {
          val jsonObject = JsonObject()
          jsonObject.addProperty("url", url)
          jsonObject.addProperty("time", System.currentTimeMillis())
          // Each entry looks like {"url": ..., "time": epoch millis}.
          synchronized(this) {
            pageLog.add(jsonObject)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }

      }
    }
    // Recording never alters the response; the superclass always decides it.
    return super.shouldInterceptRequest(view, url)
  }

  override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
    LogConfig.isLoggable()
    super.doUpdateVisitedHistory(view, url, isReload)
    ServiceRegistry.getFirst(BrowserFragment::class.java).evaluate(view, TAG, "updateHistory")
  }

}
