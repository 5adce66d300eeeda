/*
 * Answers two page hosts, both added to the whitelist in init. discovery opens
 * ClassHolder.targetClass with fixed search extras, and discovery_searchbox hands a status
 * parameter to the listener. Every non-null URI is reported as handled, even after an exception is
 * caught and reported.
 */
package com.ss.android.framework.hybird

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.ss.android.application.app.misc.ClassHolder
import com.ss.android.buzz.router.optParameterString
import com.ss.android.framework.statistic.ExceptionReporter

class DiscoveryNavBridge(context: Context) : WhitelistHybridHandler(context) {
    companion object {
    }

    /**
     * Set by the owner to hear search box status changes; while it is null, discovery_searchbox
     * calls are dropped.
     */
    @JvmField
    var listener: SearchBoxListener? = null

    interface SearchBoxListener {
        fun onStatusChanged(status: String)
    }


    init {
        whitelistHosts["discovery_searchbox"] = true
        whitelistHosts["discovery"] = true
    }

    override fun handleUri(webview: WebView?, uri: Uri?): Boolean {
        if (uri == null) return false
        try {
            when(uri.host) {
                "discovery" -> activity?.run {
                    Intent().apply {
                        putExtra("search_tab_source", 10)
                        putExtra("category", "401")
                        setClass(this@DiscoveryNavBridge.context, ClassHolder.targetClass)
                    }.apply {
                        this@run.startActivity(this)
                    }
                }
                "discovery_searchbox" -> {
                    // visible is passed as the fallback status.
                    val status = uri.optParameterString("status", "visible")
                    listener?.onStatusChanged(status)
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.reportException(e)
            return true
        }
        return true
    }
}
