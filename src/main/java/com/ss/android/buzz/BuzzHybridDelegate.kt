/*
 * Supplies the browser hooks: whitelist checks, choosing fragments and hybrid handlers by integer
 * codes, WebView setup, sending JS events, and intercepting URL loads. handleUrl makes the loading
 * decision. It returns true when it consumed the URL (an ad-page APK download, an extension
 * handler, app interception, schema opening or an ad block) and false to let the WebView load it.
 * evaluate does nothing. Exceptions inside sendJsEvent and handleUrl are swallowed, and in
 * handleUrl that means a false result.
 */
package com.ss.android.buzz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.application.article.ad.model.data.AdModel
import com.ss.android.application.article.ad.AdFilter
import com.ss.android.framework.hybird.BaseHybridHandler
import com.ss.android.framework.statistic.event.BaseEvent2
import com.ss.android.utils.app.AppUtils

class BuzzHybridDelegate : BrowserFragment {
    override fun isSupported(uri: Uri): Boolean {
        return UrlWhiteList.isInWhiteList(uri)
    }

    /**
     * Feature type 4 gives the ad browser, 2 gives BrowserDelegate, and any other value gives
     * BrowserFragment2. A null bundle leaves arguments unset.
     */
    override fun createFragment(bundle: Bundle?, featureType: Int): Fragment {
        return when (featureType) {
            4 -> com.ss.android.buzz.ad.BuzzAdBrowserFragment().apply {
                if (bundle != null) {
                    arguments = bundle
                }
            }
            2 -> com.ss.android.buzz.browser.BrowserDelegate().apply {
                if (bundle != null) {
                    arguments = bundle
                }
            }
            else -> com.ss.android.application.app.browser.BrowserFragment2().apply {
                if (bundle != null) {
                    arguments = bundle
                }
            }
        }
    }

    override fun setupWebView(context: Context?, hasMultiVideo: Boolean, webView: WebView) {
        com.ss.android.framework.hybird.WebViewConfigurator.create(context)
            .withHardwareAccelerated(true)
            .apply(webView)
    }

    override fun evaluate(webview: WebView, tag: String, mark: String) :Unit {
    }

    /**
     * Cookies are dumped only when logging is enabled. The array is wrapped as {"result": array}
     * and sent as a GeckoShouldInterceptRequestCall event; any exception is discarded.
     */
    override fun sendJsEvent(view: WebView, url: String, array: JsonArray) {
        if (com.ss.android.utils.kit.LogConfig.isLoggable()) {
            CookieSyncHelper.dumpCookies(CookieManager.getInstance(), url)
        }

        try {
            val obj = JsonObject()
            obj.add("result", array)
            com.ss.android.framework.hybird.js.JsCallbackDispatcher.loadJavascript(view,
                com.ss.android.framework.hybird.js.JsCallbackDispatcher.buildEventScript("GeckoShouldInterceptRequestCall", obj.toString()))

        } catch (e: Exception) {
        }

    }

    override fun createHybridHandler(
        context: Context,
        webView: WebView,
        statParam: BaseEvent2?,
        scenario: Int
    ): BaseHybridHandler? {
        // Scenario 2 gets a JsBridgeSchemaHandler built without statParam; every other scenario
        // gets SchemaBridgeHandler with statParam.
        return when (scenario) {
            2 -> {
                com.ss.android.buzz.magic.JsBridgeSchemaHandler(context, webView, null)
            }
            else -> {
                com.ss.android.application.app.schema.SchemaBridgeHandler(context, webView, statParam)
            }
        }
    }

    override fun handleUrl(
        view: WebView,
        url: String?,
        activity: Activity?,
        extHandlers: List<BaseHybridHandler>?
    ): Boolean {

        if (url == null) return false

        val uri = Uri.parse(url)
        val host = uri?.host
        val scheme = uri?.scheme
        // True only when the activity is an ArticleAdProvider whose ad info is an AdModel. Any
        // other activity, a null activity or null ad info gives false.
        var thirdAd =
            (((activity as? com.ss.android.application.article.ad.provider.ArticleAdProvider)?.getAdInfo()) is AdModel)
        if (null == uri) {
            return false
        }
        // For URLs that AppUtils treats as HTTP, the method always returns here. An ad page's .apk
        // link is opened with ACTION_VIEW and returns true. A play.google.com host returns
        // whatever AdFilter.isAllowed says. Everything else, including exceptions, returns false.
        if (AppUtils.isHttpUrl(url)) {
            try {
                if (thirdAd) {
                    // Matches both a bare ending like "x.apk" and one with a query like
                    // "x.apk?v=2".
                    if (url.endsWith(".apk") || url.contains(".apk?")) {
                        val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity?.startActivity(downloadIntent)
                        return true
                    }
                }
                if (host != null) {
                    if (host.toLowerCase().startsWith("play.google.com")) {
                        return ServiceRegistry.getFirst(AdFilter::class.java).isAllowed(activity, url)
                    }
                }
            } catch (e: Exception) {
            }
            return false
        } else {
            // Non-HTTP URLs with an empty or "about" scheme are left to the WebView. A null scheme
            // falls through to the handlers below.
            if (scheme != null) {
                if (TextUtils.isEmpty(scheme)) {
                    return false
                }

                if ("about" == scheme.toLowerCase()) {
                    return false
                }
            }
        }

        // The first extension handler that accepts the Uri ends the search; null entries are
        // skipped.
        if (extHandlers != null) {
            for (handler in extHandlers) {
                if (handler != null && handler.handleUri(uri)) {
                    return true
                }
            }
        }

        if (com.ss.android.application.app.core.AppController.getInstance().isInterceptedUrl(url)) {
            return true
        }

        var testUrl: String? = url
        // Only sslocal and localsdk URLs are normalized before the schema attempt; other schemes
        // pass through unchanged.
        if ("sslocal" == scheme || "localsdk" == scheme) {
            testUrl = com.ss.android.application.app.schema.AdsAppBaseActivity.normalizeScheme(url)
        }
        var shouldOverride = false
        try {
            // activity!! throws when activity is null. The catch then returns false without
            // consulting AdFilter.isBlocked.
            shouldOverride =
                com.ss.android.application.app.schema.AdsAppBaseActivity.tryOpenSchema(
                    activity!!,
                    testUrl
                )
            if (!shouldOverride) {
                shouldOverride =
                        ServiceRegistry.getFirst(AdFilter::class.java).isBlocked(
                            activity,
                            testUrl
                        )
            }
        } catch (e: Exception) {
        }

        return shouldOverride

    }

    companion object
}
