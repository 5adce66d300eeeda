/*
 * Shows an ad landing page in a WebView inside a fragment. onCreateView inflates the layout and
 * the WebView from a stub, and onActivityCreated then sets the clients, copies cookies for
 * whitelisted URLs, attaches a hybrid handler and loads the "bundle_url" argument. MyWebViewClient
 * decides which navigations to take over (APK links, Play Store links, app schemas, hybrid URIs)
 * and switches to an error view when a load fails. MyWebChromeClient drives the progress bar,
 * fullscreen custom views and an image file chooser whose result comes back through
 * onActivityResult. onPause posts a delayed timeout message that blocks network loads if it fires
 * while the page is inactive, and onResume cancels it.
 */
package com.ss.android.buzz.ad

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.bytedance.android.monitor.webview.WebViewMonitorHelper
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.host.AppEventsListener
import com.ss.android.application.app.schema.AdsAppBaseActivity
import com.ss.android.application.article.ad.AdFilter
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.provider.ArticleAdProvider
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.detail.ArticleDetailStatusView
import com.ss.android.application.article.detail.DetailStatusView
import com.ss.android.article.ugc.cookie.CookieUrlStore
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.UrlWhiteList
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.monitor.WebMonitorConfigurator
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.hybird.BaseHybridHandler
import com.ss.android.framework.hybird.HybridChromeClient
import com.ss.android.framework.hybird.SSWebView
import com.ss.android.framework.hybird.WebViewUtils
import com.ss.android.framework.page.BaseActivity
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.FullscreenVideoFrame
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.webview.WebViewDebugSwitch
import com.ss.android.utils.app.AppUtils

/**
 * Implements MessageListener so that the handler delivers MSG_LOADING_TIME_OUT back to onMessage.
 */
class BuzzAdBrowserFragment : BaseFragment(), WeakMessageHandler.MessageListener {

    /**
     * Passed to startActivityForResult in onShowFileChooser and matched in onActivityResult, so
     * both places must use this same value.
     */
    private val fileChooserRequestCode = 10000
    /**
     * Filled from the "bundle_url" argument in onActivityCreated and null before then. reloadPage
     * always loads this URL, and onPageFinished compares against it.
     */
    private var url: String? = null
    /**
     * Carries both the delayed hideCallback and the timeout message, so removeCallbacks and
     * removeMessages on it cancel work that is still pending.
     */
    private val handler = WeakMessageHandler(this)
    /**
     * A single lazily created Runnable, so removeCallbacks(hideCallback) can find and cancel an
     * earlier post of the same instance.
     */
    private val hideCallback by lazy {
        Runnable {
            isProgressShowing = false
            progressBar.visibility = View.GONE
        }
    }
    var webView: SSWebView? = null
        private set
    /**
     * The same instance is also reached from the fullscreen frame's hide listener, so both paths
     * share the custom view state.
     */
    private val webChromeClient by lazy {
        MyWebChromeClient()
    }
    private val webViewClient by lazy {
        MyWebViewClient()
    }
    /**
     * Replaced by appData.allowCustomView in onActivityCreated. While false, onShowCustomView
     * ignores every fullscreen request.
     */
    private var fullscreenEnabled = true
    private val appData by lazy { AppController.getInstance() }
    /**
     * Hands the WebView to WebViewUtils.releaseWebView after the fragment's own teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        WebViewUtils.releaseWebView(webView)
    }

    /**
     * Tells the monitor about the load before it starts. The call loads the original url, not the
     * current page, so a retry goes back to the landing page.
     */
    private fun reloadPage() {
        WebViewMonitorHelper.getInstance().onLoadUrl(webView)
        url?.let { webView?.loadUrl(it) }
    }

    /**
     * A retry does nothing while the network is unavailable, and the error layout stays visible
     * until a retry succeeds in starting.
     */
    private val statusViewCallback = object : DetailStatusView.StatusViewCallback {
        override fun onRetry() {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                reloadPage()
                // History is cleared 500 ms after the reload starts, so the about:blank entry that
                // onReceivedError loaded does not stay in the back stack.
                clearHistoryDelayed(500)
                errorLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Removing before posting leaves at most one hide queued. The bar hides 500 ms after the last
     * call, unless onProgressChanged cancels it first.
     */
    private fun postHideCallback() {
        handler.removeCallbacks(hideCallback)
        handler.postDelayed(hideCallback, 500)
    }

    /**
     * Lifts any network block that the timeout message set, and cancels a timeout that has not
     * fired yet, before the WebView resumes.
     */
    override fun onResume() {
        webView?.settings?.blockNetworkLoads = false
        handler.removeMessages(MSG_LOADING_TIME_OUT)
        super.onResume()
        webView?.onResume()
    }

    /**
     * When the activity is not finishing and url is not whitelisted, a timeout is posted for
     * LOADING_TIME_OUT_DELAY (120000 ms, two minutes). If the fragment stays paused that long,
     * onMessage may block network loads.
     */
    override fun onPause() {
        super.onPause()
        webView?.onPause()
        WebViewUtils.cleanupOnFinish(activity, webView)
        if (activity?.isFinishing == false && !UrlWhiteList.isInWhiteList(Uri.parse(url))) {
            handler.sendEmptyMessageDelayed(MSG_LOADING_TIME_OUT, LOADING_TIME_OUT_DELAY)
        }
    }

    /**
     * Posted on the WebView, so nothing is scheduled when webView is null. The lambda reads
     * webView again when it runs.
     */
    private fun clearHistoryDelayed(delayMillis: Long) {
        webView?.postDelayed({ webView?.clearHistory() }, delayMillis)
    }

    private lateinit var progressBar: ProgressBar
    /**
     * Set in onShowFileChooser and cleared in onActivityResult after one delivery.
     */
    private var filePathCallback:ValueCallback<Array<Uri>>? = null
    private var customViewContainer: FullscreenVideoFrame? = null
    /**
     * Non-null only while a fullscreen view is shown. onShowCustomView and onHideCustomView use it
     * to reject a second view or to skip a hide.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var isProgressShowing = false
        private set
    /**
     * One-shot flags for the open_url_h5 impression and the host report. Each is sent at most once
     * for each fragment instance.
     */
    private var openUrlReported = false
    private var hostReported = false
    private var hybridHelper: BaseHybridHandler? = null
    lateinit var errorLayout: LinearLayout
        private set
    private lateinit var errorView: ArticleDetailStatusView
    private lateinit var customImageView: SSImageView
    private lateinit var customProgressParent: RelativeLayout

    /**
     * Shows the error layout with its retry button. Only onRetry in statusViewCallback hides it
     * again.
     */
    private fun showError(show: Boolean) {
        errorLayout.visibility = View.VISIBLE
        errorView.showRetry()
    }

    /**
     * A null message returns early. For MSG_LOADING_TIME_OUT, network loads are blocked only when
     * isPageActive is false, and any exception from the settings call is swallowed.
     */
    override fun onMessage(msg: Message?) {
        when(msg?.what ?: return) {
            MSG_LOADING_TIME_OUT -> {
                if (!isPageActive) {
                    try {
                        webView?.settings?.blockNetworkLoads = true
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Runs after onCreateView, because it uses webView, errorView and the lateinit views. The
     * clients are set before any load, and reloadPage runs last, after cookies, the hybrid handler
     * and the WebView setup are in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        WebMonitorConfigurator.INSTANCE.configure(BuzzModelConfig.adWebviewMonitorConfig.value)
        fullscreenEnabled = appData.allowCustomView
        webView?.setWebViewClient(webViewClient)
        webView?.setWebChromeClient(webChromeClient)
        arguments?.apply {
            url = getString("bundle_url")
            url?.let {
                val uri = Uri.parse(it)
                // Only whitelisted URLs get cookies. The stored cookie string is split on ";" and
                // each piece is set for the URL's host. For example, "a=1; b=2;" gives "a=1" and "
                // b=2", because dropLastWhile removes the trailing empty piece and the leading
                // space is kept.
                if (UrlWhiteList.isInWhiteList(uri)) {
                    val host = uri.host
                    try {
                        var cookieString = ServiceRegistry.getFirst(NetClientHelper::class.java).cookieManager?.let {
                            CookieHelper.getCookieSafely(it, CookieUrlStore.getUrl(FrameworkGlobals.application))
                        } ?: ""
                        if (!TextUtils.isEmpty(cookieString)) {
                            for (c in cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                                ServiceRegistry.getFirst(NetClientHelper::class.java).cookieManager?.setCookie(host, c)
                            }
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        }

        try {
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
        }

        // The hybrid handler is created only when both webView and context exist. Otherwise
        // hybridHelper stays null and setStatisticListener below is skipped through the safe call.
        if (webView != null) {
            if (context != null) {
                hybridHelper = ServiceRegistry.getFirst(BrowserFragment::class.java).createHybridHandler(context!!, webView!!, null, 2)
            }

            ServiceRegistry.getFirst(BrowserFragment::class.java).apply {
                setupWebView(activity, true, webView)
            }
        }
        hybridHelper?.setStatisticListener(eventParams)
        errorView.setStatusViewCallback(statusViewCallback)

        webView?.let { appData.setupWebView(it) }

        try {
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
        }

        // The error view appears when the device is offline, but reloadPage below still runs.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showError(true)
        }

        reloadPage()
    }

    /**
     * The picker result is delivered to filePathCallback once and then dropped. If there is no OK
     * result or no data, null is passed, which ends the WebView's pending file request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            fileChooserRequestCode -> {
                filePathCallback?.let {
                    it.onReceiveValue(if (resultCode == Activity.RESULT_OK && data != null) {
                        val dataString = data.dataString
                        val clipData = data.clipData
                        var results:Array<Uri>? = null

                        // Every clipData item is copied in order, but when dataString is present
                        // it replaces that array with one Uri. For example, two picked items with
                        // a null dataString give two Uris.
                        if (clipData != null) {
                            results = Array(clipData.itemCount) {
                                Uri.parse("")
                            }
                            for (i in 0 until clipData.itemCount) {
                                val item = clipData.getItemAt(i)
                                results[i] = item.uri
                            }
                        }
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                        results
                    } else {
                        null
                    })
                    filePathCallback = null
                }
            }

        }
    }

    /**
     * Each findViewById uses !!, so a layout that lacks one of these views throws here. webView
     * stays null if the stub is missing or the inflated view is not an SSWebView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.no, container, false)
        progressBar = rootView.findViewById<ProgressBar>(R.id.ss_htmlprogessbar)!!
        customImageView = rootView.findViewById<SSImageView>(R.id.custom_img_view)!!
        customProgressParent = rootView.findViewById<RelativeLayout>(R.id.custom_progress_parent)!!
        webView = (rootView.findViewById(R.id.vs_webview) as? ViewStub)?.apply {
            layoutResource = R.layout.rs
        }?.inflate() as? SSWebView
        if (AppConfig.isWebViewDebugEnabled) {
            WebViewDebugSwitch.setEnabled(true)
        }
        webView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        errorLayout = rootView.findViewById<LinearLayout>(R.id.error_layout)!!
        errorView = rootView.findViewById<ArticleDetailStatusView>(R.id.error_view)!!
        customViewContainer = rootView.findViewById(R.id.customview_layout)
        // Closing the fullscreen frame goes through the chrome client's onHideCustomView, so the
        // view state is cleaned up in one place.
        customViewContainer?.setListener(object : FullscreenVideoFrame.OnHideListener {
            override fun onHide() {
                webChromeClient.onHideCustomView()
            }
        })
        return rootView
    }

    private inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            WebViewMonitorHelper.getInstance().onPageStarted(view)
        }

        /**
         * Queues the progress bar hide, replaces the failed content with about:blank and shows the
         * retry view.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            postHideCallback()
            view?.loadUrl("about:blank")
            showError(true)
            // evaluated for its side effects only
            BuzzAdServices.getSecondaryService()
        }

        /**
         * Returning true stops the WebView from loading url. Every exception path falls back to
         * false, which lets the WebView load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // For http URLs, only APK links (opened with an ACTION_VIEW intent, returns true) and
            // Play Store hosts (returns the AdFilter.isAllowed result) are overridden. Other http
            // URLs load in the WebView.
            var handled = false
            if (url == null) {
                return handled
            }
            val uri = Uri.parse(url)
            val host = uri?.host
            var schema = uri?.scheme
            if (AppUtils.isHttpUrl(url)) {
                try {
                    var isApkUrl = false
                    url.apply {
                        isApkUrl = endsWith(".apk") || contains(".apk?")
                    }
                    if (isApkUrl) {
                        val intent = Intent(android.content.Intent.ACTION_VIEW, uri)
                        activity?.startActivity(intent)
                        handled = true

                    } else if ((host != null && host.toLowerCase().startsWith("play.google.com"))) {
                        return activity?.let {
                            ServiceRegistry.getFirst(AdFilter::class.java).isAllowed(it, url)
                        } ?: handled
                    }
                } catch (e: Exception) {}


                return handled
            }

            // Non-http URLs with an empty or "about" scheme are left to the WebView.
            if (schema != null) {
                schema =
                        if (TextUtils.isEmpty(schema)) return handled else schema.toLowerCase()
                if ("about" == schema) {
                    return handled
                }
            }

            // The URI is consumed only when the hybrid handler both claims it and reports it as
            // handled. Otherwise the checks below continue.
            if (hybridHelper != null && hybridHelper!!.shouldHandleUri(uri)) {
                if (hybridHelper != null && hybridHelper!!.handleUri(uri)) {
                    return true
                }
            }

            try {
                // When no activity is attached, activity!! throws, and the catch returns false.
                if (AdsAppBaseActivity.tryOpenSchema(activity!!, url)) {
                    return true
                }
            } catch (e: Exception) {
                return handled
            }

            try {
                activity?.let {
                    // The last check: AdFilter.isBlocked decides whether a custom-scheme URL is
                    // stopped. Without an activity the method falls through to false.
                    return ServiceRegistry.getFirst(AdFilter::class.java).isBlocked(it, url)
                }
            } catch (e: Exception) {
                return handled
            }

            return handled
        }

        override fun onPageFinished(view: WebView?, finishedUrl: String?) {
            super.onPageFinished(view, finishedUrl)
            if (finishedUrl != "about:blank") {
                // evaluated for their side effects only
                AdServiceLocator.getAdConfig()
                BuzzAdServices.getSecondaryService()
            }
            // History is cleared once the original url finishes, so entries from before it, such
            // as redirects, cannot be reached with back.
            if (finishedUrl == url) {
                clearHistoryDelayed(0)
            }
            // The impression is sent on the first finished page of any kind, even about:blank, and
            // never again for this fragment.
            if (!openUrlReported) {
                BuzzAdServices.getSecondaryService().onImpression(getDetailHelper(), "open_url_h5")
                openUrlReported = true
            }
        }

    }

    private inner class MyWebChromeClient : HybridChromeClient(this@BuzzAdBrowserFragment) {
        /**
         * With no custom view shown, only the stored callback is dropped. Otherwise the top view
         * is restored, the view is removed from the container and the WebView is notified.
         */
        override fun onHideCustomView() {
            if (customView == null) {
                customViewCallback = null
                return
            }
            if (activity is BaseActivity) {
                (activity as? BuzzAdBrowserActivity)?.showTopView()
            }
            customViewContainer?.visibility = View.GONE
            customViewContainer?.removeView(customView)
            customView = null
            customViewCallback?.onCustomViewHidden()
        }

        /**
         * Activities that implement AppEventsListener are not finished here. The base class still
         * gets the call in both cases.
         */
        override fun onCloseWindow(window: WebView?) {
            if (activity !is AppEventsListener) {
                activity?.finish()
            }
            super.onCloseWindow(window)
        }

        /**
         * The title is pushed only when the host activity is a BuzzAdBrowserActivity.
         */
        override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
            super.onReceivedTitle(view, receivedTitle)
            if (receivedTitle != null) {
                (activity as? BuzzAdBrowserActivity)?.apply {
                    pageTitle = receivedTitle
                }
            }

        }

        /**
         * Every update shows the bar and cancels a pending hide. For example, 30 shows the bar, 60
         * sends the host report once, and 100 queues the hide 500 ms later. A new navigation
         * reporting 20 before then cancels it.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            isProgressShowing = true
            progressBar.progress = newProgress
            handler.removeCallbacks(hideCallback)
            progressBar.visibility = View.VISIBLE

            val url = view?.url

            if (newProgress >= 50 && !hostReported && url != null) {
                val host = Uri.parse(url).host

                if (!host.isNullOrEmpty()) {
                    EventReporter.report(BuzzStatEvents.RdWebSiteOpenSuccess(host, ""))
                }

                // Set even when the host was empty, so the report is tried only once.
                hostReported = true
            }

            if (newProgress >= 100) {
                postHideCallback()
            }

            WebViewMonitorHelper.getInstance().onProgressChanged(view, newProgress)
        }

        /**
         * When the feature is off, the request is ignored and the callback is not called. If a
         * view is already shown, the new request is told it is hidden right away.
         */
        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {

            if (!fullscreenEnabled) {
                return
            }

            if (customView != null) {
                callback?.onCustomViewHidden()
                return
            }

            if (activity is BaseActivity) {
                (activity as? BuzzAdBrowserActivity)?.hideTopView()
            }
            customViewCallback = callback

            customViewContainer?.addView(view)
            customView = view
            customViewContainer?.visibility = View.VISIBLE
            customViewContainer?.requestFocus()
        }


        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?): Boolean {
            this@BuzzAdBrowserFragment.filePathCallback = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), fileChooserRequestCode)
            return true
        }

    }

    /**
     * Returns null unless the host activity is an ArticleAdProvider. The impression in
     * onPageFinished passes this value.
     */
    fun getDetailHelper() : AdData? {
        return (activity as? ArticleAdProvider)?.adInfo
    }

    /**
     * MSG_LOADING_TIME_OUT identifies the timeout message on handler, and LOADING_TIME_OUT_DELAY
     * is in milliseconds (two minutes).
     */
    companion object {
        private const val MSG_LOADING_TIME_OUT = 10011
        private const val LOADING_TIME_OUT_DELAY = 120000L
    }

}
