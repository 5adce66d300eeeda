/*
 * Hosts a web page in a fragment. onCreateView inflates the WebView, the progress bar, the
 * fullscreen video frame and the error views. onActivityCreated then reads the argument bundle,
 * sets up the WebView with a JS bridge client and a chrome client, rewrites the URL and loads it
 * through loadPage. The inner BrowserChromeClient handles progress, titles, fullscreen video and
 * file choosing, and BrowserWebViewClient tracks page start, finish and errors, showing the error
 * layout with a retry callback on failure. Shared fields such as isLoading, currentUrl, customView
 * and filePathCallback are written by these clients and read by the fragment's public methods.
 * Pause and resume work as a pair: onPause may schedule a delayed message that blocks network
 * loads, and onResume cancels that message and lifts the block.
 */
package com.ss.android.application.app.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.buzz.share.lite.R

import com.bytedance.android.monitor.webview.WebViewMonitorHelper
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.JsBridgeInterface
import com.bytedance.sdk.bridge.js.spec.JsEventSender
import com.bytedance.sdk.bridge.js.webview.JsBridgeWebViewClient
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.buzz.UrlWhiteList
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.WebUtils
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.app.host.AppEventsListener
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.model.data.AdModel
import com.ss.android.application.article.ad.provider.ArticleAdProvider
import com.ss.android.application.article.buzzad.AdClientParams
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.detail.ArticleDetailStatusView
import com.ss.android.application.article.detail.DetailEventProvider
import com.ss.android.application.article.detail.DetailStatusView
import com.ss.android.application.article.largeimage.LargeImageTag
import com.ss.android.buzz.WebViewHost
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.settings.BrowserSettingsUpdater
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.handler.VolatileFlagHolder
import com.ss.android.framework.hybird.SSWebView
import com.ss.android.framework.hybird.UriHandler
import com.ss.android.framework.hybird.WebViewConfigurator
import com.ss.android.framework.hybird.WebViewUtils
import com.ss.android.framework.hybird.HybridChromeClient
import com.ss.android.framework.hybird.BaseHybridHandler
import com.ss.android.framework.hybird.HybridHost
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.framework.setting.AppSettings
import com.ss.android.framework.statistic.event.BaseEvent2
import com.ss.android.framework.statistic.event.ChainedEventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.FullscreenVideoFrame
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.kit.LogConfig
import com.ss.android.utils.compat.WebViewCompat
import com.ss.android.utils.webview.WebViewDebugSwitch
import com.ss.android.utils.kit.string.StringUtils

import java.io.File

/**
 * Serves as WebViewHost and HybridHost for its WebView and receives WeakMessageHandler messages
 * through onMessage; subclasses adjust it through the open hooks and getLayoutId.
 */
open class BrowserFragment2 : BaseFragment(), LargeImageTag, WebViewHost,
    WeakMessageHandler.MessageListener, HybridHost {

    /**
     * Set false in onPageStarted and true in onPageFinished; hasLoadedPage and isReady report it.
     */
    var isPageFinished: Boolean = false
    var webViewStub: ViewStub? = null
    var allowCustomBrowserView: Boolean = false                   // 自定义的H5 fragment
    var appController: AppController? = null

    var enableAppCache: Boolean = false  //是否启用app缓存
    var pageName: String? = null
    /**
     * When present, onDestroy sets its enabled flag to true and drops the reference, so other
     * holders of the same object can see that the fragment is gone.
     */
    var destroyedFlag: VolatileFlagHolder? = null
    var overrideAcceptLanguage: Boolean = false
    var needCommonParams: Boolean = false // 代表H5页面是否需要额外的公参
    /**
     * Pending callback from onShowFileChooser; handleFileChooserResult delivers the picked URIs,
     * or null, and then clears it, so it is answered once.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fullscreenVideoFrame: FullscreenVideoFrame? = null   // H5页面下，视频全屏播放控件
    var customView: View? = null                                 // 视频全屏播放控件内部的视图
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var ssWebView: SSWebView? = null
    var progressBar: ProgressBar? = null
    var customImageView: SSImageView? = null
    var customProgressParent: RelativeLayout? = null
    var customTextView: TextView? = null
    /**
     * While false, onProgressChanged leaves the bar untouched and hideProgressRunnable does not
     * hide it; hideProgress switches it off.
     */
    var progressEnabled: Boolean = true
    var useWebViewTitle: Boolean = false
    /**
     * Created in onActivityCreated as a WeakMessageHandler; it carries the delayed network-block
     * message and the delayed hideProgressRunnable.
     */
    var weakHandler: Handler? = null
    var hideProgressRunnable: Runnable? = null
    var activityContext: Context? = null
    /**
     * Holds the URL after onActivityCreated has rewritten it; the retry callback reloads it and
     * onPageFinished compares against it, while originalUrl keeps the raw bundle value.
     */
    var currentUrl: String? = null                             // 当前加载的URL
    var allowCustomView: Boolean = true
    var schemaHandler: SchemaBridgeHandler? = null
    var extraSchemaHandler: SchemaBridgeHandler? = null
    /**
     * Set true on each progress event and false when hideProgressRunnable runs; refresh uses it to
     * choose between stopping and reloading.
     */
    var isLoading: Boolean = false
    var chromeClient: BrowserChromeClient? = null
    var statusView: ArticleDetailStatusView? = null               // 状态页面（error)
    var errorLayout: LinearLayout? = null
    /**
     * Makes onPageFinished report the ad open impression once per fragment instance rather than
     * once per page.
     */
    var adOpenEventSent: Boolean = false
    var originalUrl: String = ""
    var extraAdKey: String = ""

    open fun getLayoutId(): Int {
        return R.layout.b2
    }

    open fun onPreLoad() {}

    open fun onPostLoad() {}

    open fun onUrlReceived(url: String) {}

    open fun onProgressUpdate(progress: Int, url: String?) {}

    /**
     * Subclasses return true to also copy WebView titles into the activity title in
     * onReceivedTitle.
     */
    open fun shouldUseCustomTitle(): Boolean {
        return false
    }

    /**
     * By default follows the PARAM_NEED_COMMON_PARAMS argument; onActivityCreated consults it
     * before passing the URL through getCookie.
     */
    open fun shouldAppendCommonParams(): Boolean {
        return needCommonParams
    }

    override fun getWebView(): WebView? {
        return this.ssWebView
    }

    /**
     * Both navigation checks return false when the WebView has not been inflated.
     */
    override fun canGoBack(): Boolean = ssWebView?.canGoBack() ?: false

    override fun canGoForward(): Boolean = ssWebView?.canGoForward() ?: false

    override fun goBack() {
        ssWebView?.goBack()
    }

    override fun reload() {
        ssWebView?.reload()
    }

    /**
     * Handles only MSG_BLOCK_WEBVIEW_NETWORK_LOADS, which onPause posts; the block is applied only
     * if isPageActive() reports false when the message arrives, and any exception from the
     * settings call is swallowed.
     */
    override fun onMessage(msg: Message?) {
        msg?.let {
            when (it.what) {
                MSG_BLOCK_WEBVIEW_NETWORK_LOADS -> {
                    if (!isPageActive()) {
                        try {
                            ssWebView?.settings?.blockNetworkLoads = true
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }
        }
    }


    override fun getHybridHandler(): BaseHybridHandler? {
        return schemaHandler
    }

    /**
     * Jumps to the top without animation and returns whether it moved: scrollY 300 becomes 0 and
     * returns true, while a scrollY of 0 or a missing WebView returns false.
     */
    fun scrollToTop(): Boolean {
        val scrollY = ssWebView?.scrollY ?: 0
        ssWebView?.let{
            it.scrollY = 0
        }
        return scrollY > 0
    }

    /**
     * The bridge handler is released before the WebView it was bound to.
     */
    override fun onDestroy() {
        super.onDestroy()
        val flagHolder = destroyedFlag
        if (flagHolder != null) {
            flagHolder.enabled = true
            destroyedFlag = null
        }
        val handler = schemaHandler
        if (handler != null) {
            handler.onRelease()
        }
        WebViewUtils.releaseWebView(ssWebView)
    }

    companion object {

        /**
         * Bundle keys: onActivityCreated reads most of them, and onCreateView reads the
         * nested-scroll, round-rect and background-color keys. The PARAM_REFERER value is passed
         * to loadPage as postData.
         */
        const val PARAM_NO_HW_ACCELERATION = "bundle_no_hw_acceleration"
        const val PARAM_ENABLE_APP_CACHE = "bundle_enable_app_cache"
        const val PARAM_LOAD_URL = "bundle_url"
        const val PARAM_IS_USE_WEBVIEW_TITLE = "bundle_user_webview_title"
        const val PARAM_ALLOW_CUSTOM_BROWSER_VIEW = "allows_custom_fragment"
        const val PARAM_OVERRIDE_ACCEPT_LANGUAGE = "override_accrpt_language"
        const val PARAM_NEED_COMMON_PARAMS = "need_common_params"
        const val PARAM_LOAD_NO_CACHE = "bundle_load_no_cache"
        const val PARAM_REFERER = "referer"
        const val PARAM_PAGE_NAME = "page_name"
        const val PARAM_BACKGROUND_COLOR = "background_color"
        const val PARAM_ENABLE_NESTED_SCROLL = "nested_scroll"
        const val PARAM_ENABLE_ROUND_RECT = "round_rect"
        const val PARAM_EXTRA_AD_KEY = "extra_ad_key"

        private const val MSG_BLOCK_WEBVIEW_NETWORK_LOADS = 10011

        @JvmStatic
        fun scheduleHideProgress(fragment: BrowserFragment2) {
            if (fragment.hideProgressRunnable != null) {
                fragment.weakHandler?.removeCallbacks(fragment.hideProgressRunnable!!)
                fragment.weakHandler?.postDelayed(fragment.hideProgressRunnable!!, 500)
            }
        }

    }

    /**
     * Requires onCreateView to have run, since errorLayout is set there.
     */
    fun isErrorLayoutVisible(): Boolean {
        return this.errorLayout!!.visibility == View.VISIBLE
    }

    /**
     * Works as a toggle: while isLoading is true it stops the load, otherwise it reloads. It
     * throws if the WebView is absent.
     */
    fun refresh() {
        if (this.isLoading)
            this.ssWebView!!.stopLoading()
        else
            this.ssWebView!!.reload()
    }

    fun hasLoadError(): Boolean {
        // 加载出错
        return this.errorLayout!!.visibility == View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sends the app.webviewRefresh event to the page's JS side through the bridge; refreshData
     * delegates here.
     */
    fun notifyWebViewRefresh() {
        JsEventSender.sendEvent("app.webviewRefresh", null, ssWebView!!)
    }

    override fun hasLoadedPage(): Boolean = isPageFinished

    override fun refreshData() = notifyWebViewRefresh()

    /**
     * A null errorLayout counts as not visible, so readiness then depends on isPageFinished alone.
     */
    override fun isReady(): Boolean = isPageFinished && errorLayout?.visibility != View.VISIBLE

    /**
     * Loads without post data, without the header override and without clearing history.
     */
    override fun loadUrl(url: String) {
        this.loadPage(url, ssWebView, null, true, false, false)
    }

    /**
     * Applies the R.color.d3 background only for custom browser views; it runs on every onResume.
     */
    fun updateBackgroundColor() {
        AppSettings.getInstance()
        if (!this.allowCustomBrowserView)
            return
        this.ssWebView!!.setBackgroundColor(ContextCompat.getColor(activityContext!!, R.color.d3))
    }

    /**
     * Ad data comes from the hosting activity only when that activity implements
     * ArticleAdProvider; otherwise the result is null.
     */
    fun getAdData(): AdData? {
        if (this.activity != null && this.activity is ArticleAdProvider) {
            val adProvider = this.activity as ArticleAdProvider
            return adProvider.getAdInfo()
        }
        return null
    }

    /**
     * Runs after onCreateView, so ssWebView, statusView and errorLayout are already set;
     * statusView and errorLayout are dereferenced with !! below.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        BrowserSettingsUpdater.update(BuzzModelConfig.browserSetting.getValue())

        weakHandler = WeakMessageHandler(this)
        // Ends the loading state and hides the bar; scheduleHideProgress posts it after progress
        // reaches 100 or after a load error.
        hideProgressRunnable = object : Runnable {
            override fun run() {
                isLoading = false
                if (progressBar != null && progressBar!!.visibility == View.VISIBLE && progressEnabled) {
                    progressBar!!.visibility = View.GONE
                }
            }
        }
        activityContext = activity

        appController = AppController.getInstance()
        allowCustomView = appController!!.allowCustomView
        val arg: Bundle? = arguments
        var postData: String? = null
        var noHwAcceleration = false
        this.allowCustomBrowserView = false
        var loadUrl: String = ""
        // Without arguments every option keeps its default and an empty URL is loaded.
        if (arg != null) {
            noHwAcceleration = arg.getBoolean(PARAM_NO_HW_ACCELERATION, false)
            enableAppCache = arg.getBoolean(PARAM_ENABLE_APP_CACHE, false)
            loadUrl = arg.getString(PARAM_LOAD_URL) ?: ""
            originalUrl = loadUrl
            // All three subclass hooks run back to back here, after the URL is known but before
            // the WebView is configured or anything is loaded.
            onUrlReceived(originalUrl)
            onPreLoad()
            onPostLoad()
            postData = arg.getString(PARAM_REFERER)
            useWebViewTitle = arg.getBoolean(PARAM_IS_USE_WEBVIEW_TITLE, false)
            this.allowCustomBrowserView = arg.getBoolean(PARAM_ALLOW_CUSTOM_BROWSER_VIEW, false)
            overrideAcceptLanguage = arg.getBoolean(PARAM_OVERRIDE_ACCEPT_LANGUAGE)
            this.needCommonParams = arg.getBoolean(PARAM_NEED_COMMON_PARAMS)
            pageName = arg.getString(PARAM_PAGE_NAME)
            extraAdKey = arg.getString(PARAM_EXTRA_AD_KEY, "")
        }

        if (!noHwAcceleration) {
            noHwAcceleration = false
        }

        // Turns cookie acceptance on for the whole process; a failure from CookieManager is
        // ignored so the page still loads.
        try {
            CookieManager.getInstance()?.setAcceptCookie(true)
        } catch (ignored: Exception) {
        }

        WebViewConfigurator.create(activity)
            .withHardwareAccelerated(!noHwAcceleration)
            .apply(ssWebView)
        appController!!.setupWebView(ssWebView)

        // The bridge handler is built only when none is set yet, so an existing one is kept.
        // hostRef is a WeakReference, so the handler does not keep the fragment alive.
        if (schemaHandler == null) {
            schemaHandler = appController!!.createBridgeHandler(activityContext, ssWebView, buildEventParams()) as SchemaBridgeHandler
            schemaHandler!!.hostRef = java.lang.ref.WeakReference(this)
            schemaHandler!!.setStatisticListener(eventParams)
        }

        val jsBridgeList = ArrayList<BaseHybridHandler>()
        // extraSchemaHandler joins the bridge list only in debug builds, ahead of schemaHandler.
        if (AppConfig.isDebugBuild) {
            extraSchemaHandler?.let { jsBridgeList.add(it) }
        }

        jsBridgeList.add(schemaHandler!!)

        ssWebView?.webViewClient = BrowserWebViewClient(activity, jsBridgeList)
        val mWebViewClient = BrowserWebViewClient(activity, jsBridgeList)
        val lifecycle = lifecycle
        try {
            val mBridgeManager = JsBridgeManager
            // The shared flag is cleared before init, so the bridge SDK is initialized at most
            // once per process, even if initBridgeSDK throws.
            if (JsBridgeManager.needInitBridgeSDK) {
                JsBridgeManager.needInitBridgeSDK = false
                val bridgeService = ServiceManager.getService(
                    BridgeService::class.java
                )
                bridgeService?.initBridgeSDK()
            }
            // This JS bridge client wraps a second BrowserWebViewClient and replaces the client
            // set above; if anything earlier in the try block throws, the plain
            // BrowserWebViewClient stays installed.
            ssWebView?.webViewClient = JsBridgeWebViewClient(mWebViewClient)
            // The JavaScript interface is added only on API 17 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ssWebView?.addJavascriptInterface(
                    JsBridgeInterface(
                        mBridgeManager.delegateWebView(ssWebView!!),
                        lifecycle
                    ),
                    JsBridgeManager.JS_INTERFACE_NAME
                )
            }
        } catch (exception: Exception) {
            // Bridge setup failures are logged and reported, and the page still goes on to load.
            exception.printStackTrace()
            val mBridgeManager = JsBridgeManager
            if (mBridgeManager != null) {
                exception.printStackTrace()
                mBridgeManager?.reportErrorInfo(
                    "JsBridgeManager",
                    "delegateWebView " + Unit
                )
            }
        }
        chromeClient = BrowserChromeClient()
        ssWebView?.webChromeClient = chromeClient

        // Cache mode order: PARAM_LOAD_NO_CACHE takes priority; otherwise PARAM_ENABLE_APP_CACHE
        // selects LOAD_CACHE_ELSE_NETWORK, and the default is LOAD_DEFAULT.
        if (arg != null && arg.getBoolean(PARAM_LOAD_NO_CACHE, false)) {
            ssWebView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        } else {
            ssWebView?.settings?.cacheMode = if (enableAppCache) WebSettings.LOAD_CACHE_ELSE_NETWORK else
                WebSettings.LOAD_DEFAULT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ssWebView?.setNestedScrollingEnabled(true)
        }
        // Registers the retry callback that reloads currentUrl.
        statusView!!.setStatusViewCallback(mStatusViewCallback)

        ssWebView?.setOnScrollChangeListener(object : SSWebView.OnScrollChangeListener {
            override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int, currentScrollY: Int) {
                val viewContentHeight = ssWebView?.getContentHeight()
                val scale = ssWebView?.getScale()
                val webViewHeight = ssWebView?.getHeight()
                val webViewScrollY = ssWebView?.getScrollY()
            }
        })
        // The URL is rewritten only for custom browser views or for pages that asked for common
        // params.
        if (this.allowCustomBrowserView || this.needCommonParams) {
            if (shouldAppendCommonParams()) {
                // The URL is replaced by what NetClientHelper.getCookie returns for it.
                loadUrl =
                    ServiceRegistry.getFirst<NetClientHelper>(NetClientHelper::class.java).getCookie(
                        loadUrl
                    )
            }
            if (this.allowCustomBrowserView) {
                // append font params
                val initTextZoom = appController!!.fontSize
                val fontSizeParam: String
                // Maps the font size setting to a code: 1 gives s, 2 gives l, 3 gives xl, and any
                // other value gives m.
                fontSizeParam = when (initTextZoom) {
                    1 -> "s"
                    2 -> "l"
                    3 -> "xl"
                    else -> "m"
                }

                AppSettings.getInstance()

                val paramsBuilder = StringBuilder(loadUrl)
                // The parameters go into the URL fragment. A '#' after position 0 means a fragment
                // already exists, so '&' is used; otherwise '#' starts one. Example: with font
                // size 2, a URL ending in /p gains #tt_font=l&tt_daymode=1&device_plaform=android,
                // while one ending in /p#top gains &tt_font=l followed by the same tail.
                if (loadUrl != null && loadUrl.indexOf('#') > 0) {
                    paramsBuilder.append("&")
                } else {
                    paramsBuilder.append("#")
                }

                paramsBuilder.append("tt_font=").append(fontSizeParam)
                    .append("&tt_daymode=1")
                    .append("&device_plaform=android")
                loadUrl = paramsBuilder.toString()
            }

        }
        currentUrl = loadUrl
        // When offline, the error layout and retry button are shown up front, but loadPage still
        // runs; retry later reloads currentUrl.
        if (!NetworkUtils.isNetworkAvailable(activityContext!!)) {
            this.errorLayout!!.visibility = View.VISIBLE
            this.statusView!!.showRetry()
        }

        // Passes the PARAM_REFERER value as post data and the Accept-Language override flag as
        // needRedirect.
        this.loadPage(loadUrl, ssWebView, postData, true, overrideAcceptLanguage, false)
    }

    /**
     * Needs a non-null arguments bundle and throws otherwise.
     */
    override fun onCreateView(
        paramLayoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = paramLayoutInflater.inflate(getLayoutId(), container, false)
        this.progressBar = view.findViewById<View>(R.id.ss_htmlprogessbar) as ProgressBar
        this.customImageView = view.findViewById(R.id.custom_img_view)
        this.customProgressParent = view.findViewById(R.id.custom_progress_parent)
        this.customTextView = view.findViewById(R.id.custom_text_view)
        // The bar's initial visibility follows progressEnabled.
        this.progressBar!!.visibility = if (this.progressEnabled) View.VISIBLE else View.GONE
        val nestedScroll = arguments!!.getBoolean(PARAM_ENABLE_NESTED_SCROLL, false)
        val roundRect = arguments!!.getBoolean(PARAM_ENABLE_ROUND_RECT, false)

        webViewStub = view.findViewById<View>(R.id.vs_webview) as ViewStub
        // With nested scroll, the stub inflates a layout that contains the WebView, which is then
        // found by R.id.ss_webview. Otherwise the inflated stub root is the SSWebView itself, and
        // roundRect picks between two layouts.
        if (nestedScroll) {
            webViewStub!!.setLayoutResource(R.layout.qj)
            val view1 = webViewStub!!.inflate()
            ssWebView = (view1.findViewById<SSWebView>(R.id.ss_webview)!!)
        } else {
            if (roundRect) {
                webViewStub!!.setLayoutResource(R.layout.rr)
            } else {
                webViewStub!!.setLayoutResource(R.layout.rs)
            }
            ssWebView = (webViewStub!!.inflate() as SSWebView)
        }

        this.ssWebView?.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        // Fixes text zoom at 100 percent; custom pages get their font choice through the tt_font
        // parameter added in onActivityCreated.
        ssWebView?.settings?.setTextZoom(100)
        if (AppConfig.isWebViewDebugEnabled) {
            WebViewDebugSwitch.setEnabled(true)
        }

        //        h5页面下，播放视频全屏的控件
        this.fullscreenVideoFrame = view.findViewById<View>(R.id.customview_layout) as FullscreenVideoFrame
        // When the fullscreen frame hides itself, the chrome client's onHideCustomView removes the
        // custom view and notifies the WebView.
        this.fullscreenVideoFrame!!.setListener(object : FullscreenVideoFrame.OnHideListener {
            override fun onHide() {
                if (chromeClient != null)
                    chromeClient!!.onHideCustomView()
            }

        })
        this.statusView = view.findViewById<View>(R.id.error_view) as ArticleDetailStatusView
        this.errorLayout = view.findViewById<View>(R.id.error_layout) as LinearLayout
        if (arguments != null) { //支持backgroundColor
            // Only an Int value is applied as the error layout's background; values of other types
            // are ignored.
            val color = arguments!!.get(PARAM_BACKGROUND_COLOR)
            if (color is Int) {
                errorLayout!!.setBackgroundColor((color as Int?)!!)
            }
        }
        return view
    }

    // Reloads the current page on retry once the network is available
    val mStatusViewCallback = DetailStatusView.StatusViewCallback {
        // Does nothing while offline or without a WebView. Otherwise it reloads currentUrl, hides
        // the error layout and clears history after 500 ms, so earlier entries such as the
        // about:blank page loaded on error drop out of the back list.
        if (ssWebView != null && NetworkUtils.isNetworkAvailable(activityContext!!)) {
            ssWebView!!.loadUrl(currentUrl!!)
            clearHistoryDelayed(500)
            errorLayout!!.visibility = View.GONE
        }
    }

    /**
     * Starts from a fresh LogPbEvent and, when the activity is a DetailEventProvider, combines
     * that activity's parent and detail events into it; the result goes to the bridge handler.
     */
    fun buildEventParams(): ChainedEventParams? {
        val currentActivity = this.activity
        val obj: ChainedEventParams = AppEvents.LogPbEvent()
        if (currentActivity is DetailEventProvider) {
            val wrapper = currentActivity as DetailEventProvider
            obj.combineEvent(wrapper.getParentEvent(), wrapper.getDetailEvent(true))
        }

        return obj
    }

    /**
     * Common entry point for loads: a null WebView makes it a no-op, the monitor is told before
     * the load, and isCleared schedules clearHistory after 1000 ms.
     */
    open fun loadPage(
        url: String?,
        webView: WebView?,
        postData: String?,
        launchRead: Boolean,
        needRedirect: Boolean,
        isCleared: Boolean
    ) {
        if (webView == null) {
            return
        }

        WebViewMonitorHelper.getInstance().onLoadUrl(ssWebView)
        WebUtils.loadUrl(url, webView, postData, launchRead, needRedirect)
        if (isCleared) {
            this.clearHistoryDelayed(1000)
        }
    }


    /**
     * Handles two request codes: 2048 completes the chrome client's uploadMessage, and 10000, the
     * code onShowFileChooser uses, completes filePathCallback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.chromeClient != null) {
            if (requestCode == 2048 && this.chromeClient!!.uploadMessage != null) {
                var result: Uri? = null
                // A cancel flagged by skipNextCancel is swallowed once: the flag is reset and
                // uploadMessage stays pending.
                if (resultCode == android.app.Activity.RESULT_CANCELED && this.chromeClient!!.skipNextCancel) {
                    this.chromeClient!!.skipNextCancel = false
                } else {
                    if (data != null && resultCode == android.app.Activity.RESULT_OK) {
                        result = data.data
                    }
                    // An OK result with no Intent is treated as a camera capture: the file at
                    // cameraPhotoPath is used if it exists, and a media scan broadcast is sent for
                    // it.
                    if (result == null && data == null && resultCode == android.app.Activity.RESULT_OK) {
                        val file =
                            File(this.chromeClient!!.cameraPhotoPath)
                        if (file.exists()) {
                            result = Uri.fromFile(file)
                            this.chromeClient!!.getHostContext().sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    result
                                )
                            )
                        }
                    }
                    // The value can be null here, for example on a plain cancel; the callback is
                    // then cleared so it is answered only once.
                    this.chromeClient!!.uploadMessage!!.onReceiveValue(result)
                    this.chromeClient!!.skipNextCancel = false
                    this.chromeClient!!.uploadMessage = null
                }
            }
        }

        if (requestCode == 10000
            && this.filePathCallback != null
        ) {
            handleFileChooserResult(requestCode, resultCode, data)
        }
    }


    /**
     * Posted on the WebView, so the clear runs on the UI thread after the delay and checks
     * ssWebView again at that time; nothing is posted if there is no WebView at call time.
     */
    fun clearHistoryDelayed(delay: Int) {
        val webView = this.ssWebView ?: return
        webView.postDelayed({
            if (ssWebView != null) {
                ssWebView!!.clearHistory()
            }
        }, delay.toLong())
    }

    /**
     * Turns progress off for the rest of the fragment's life: progressEnabled becomes false and
     * the bar is hidden, so later progress events leave it alone.
     */
    fun hideProgress(hide: Boolean) {
        this.progressEnabled = false
        if (progressBar != null) {
            progressBar!!.visibility = if (!this.progressEnabled) View.GONE else View.VISIBLE
        }
    }

    /**
     * Builds the URI array from the picker result. clipData gives one URI per item, and a non-null
     * dataString then replaces that with a single parsed URI. Example: two images picked with no
     * dataString give an array of 2, while a cancel or a missing Intent delivers null.
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10000) {
            if (this.filePathCallback != null) {
                var results: Array<Uri>? = null
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    val dataString = data.dataString
                    val clipData = data.clipData
                    if (clipData != null) {
                        results = Array(clipData.itemCount) { i ->
                            clipData.getItemAt(i).uri
                        }
                    }
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
                this.filePathCallback!!.onReceiveValue(results)
                this.filePathCallback = null
            }
        }
    }

    /**
     * Undoes onPause's network block before resuming: loads are unblocked and any pending block
     * message is removed, so a return within two minutes never gets blocked.
     */
    override fun onResume() {
        val webView = this.ssWebView
        if (webView != null) {
            webView.settings.blockNetworkLoads = false
            if (weakHandler != null) {
                weakHandler!!.removeMessages(MSG_BLOCK_WEBVIEW_NETWORK_LOADS)
            }
        }
        super.onResume()
        val webView1 = this.ssWebView
        if (webView1 != null) {
            // Before Honeycomb, WebView.onResume is called through reflection and any failure is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView1.onResume()
            } else {
                WebViewCompat.initReflection()
                if (WebViewCompat.onResumeMethod != null) {
                    try {
                        WebViewCompat.onResumeMethod?.invoke(webView1)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        updateBackgroundColor()
    }

    /**
     * Pauses the WebView, by reflection before Honeycomb, and then runs
     * WebViewUtils.cleanupOnFinish.
     */
    override fun onPause() {
        super.onPause()
        val currentActivity = activity
        val webView = this.ssWebView
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause()
            } else {
                WebViewCompat.initReflection()
                if (WebViewCompat.onPauseMethod != null) {
                    try {
                        WebViewCompat.onPauseMethod?.invoke(webView)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        WebViewUtils.cleanupOnFinish(this.activity, this.ssWebView)

        // Schedules the network block only when the activity is not finishing and currentUrl is
        // not on UrlWhiteList. 2 * 60 * 1000 is 120000 ms, and onMessage applies the block only if
        // the page is still inactive at that point.
        if (weakHandler != null && currentActivity != null && !currentActivity.isFinishing() &&
            !(currentUrl != null && UrlWhiteList.isInWhiteList(Uri.parse(currentUrl)))
        ) {
            weakHandler!!.sendEmptyMessageDelayed(MSG_BLOCK_WEBVIEW_NETWORK_LOADS, 2 * 60 * 1000L) //延迟2分的时间block webview
        }
    }

    /**
     * Activities that implement this receive webView.canGoBack() after each page finishes.
     */
    interface BackStateListener {

        fun onBackStateChanged(isAtBottom: Boolean)

    }

    /**
     * Inner class, so it reads and writes the fragment's progress, fullscreen and file-chooser
     * fields directly.
     */
    inner class BrowserChromeClient : HybridChromeClient(this@BrowserFragment2) {

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            // When custom views are not allowed, the request is dropped without calling the
            // callback.
            if (!allowCustomView) {
                return
            }
            // Only one custom view is shown at a time: a second request is told at once that its
            // view is hidden.
            if (customView != null) {
                callback!!.onCustomViewHidden()
                return
            }
            if (getActivity() != null && getActivity() is BrowserActivity) {
                (getActivity() as BrowserActivity).enterFullscreen()
            }
            // The callback is kept so onHideCustomView can report the hide back to the WebView.
            customViewCallback = callback
            fullscreenVideoFrame!!.addView(view)
            customView = view
            fullscreenVideoFrame!!.visibility = View.VISIBLE
            fullscreenVideoFrame!!.requestFocus()
        }

        override fun onHideCustomView() {
            // With no custom view shown, only the stale callback is cleared.
            if (this@BrowserFragment2.customView == null) {
                this@BrowserFragment2.customViewCallback = null
                return
            }

            if (getActivity() != null && getActivity() is BrowserActivity) {
                (getActivity() as BrowserActivity).exitFullscreen()
            }

            if (fullscreenVideoFrame != null) {
                fullscreenVideoFrame!!.visibility = View.GONE
                fullscreenVideoFrame!!.removeView(customView)
            }
            customView = null
            customViewCallback!!.onCustomViewHidden()
        }

        /**
         * Returns a 1x1 RGB_565 bitmap as the poster for video elements.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
        }

        override fun onReceivedTitle(webView: WebView, s: String) {
            super.onReceivedTitle(webView, s)
            val currentActivity = getActivity()
            // A title is applied only when PARAM_IS_USE_WEBVIEW_TITLE was set and the title is not
            // empty. BrowserActivity gets it through setTitle, and any activity also gets it as
            // its title when shouldUseCustomTitle returns true.
            if (useWebViewTitle && getActivity() != null) {
                if (StringUtils.isEmpty(s)) {
                    return
                }
                if (currentActivity is BrowserActivity) {
                    currentActivity.setTitle(s)
                }
                if (shouldUseCustomTitle()) {
                    currentActivity!!.title = s
                }
            }
        }

        override fun onProgressChanged(webView: WebView?, progress: Int) {
            // Each progress event marks the fragment as loading and cancels any pending hide, so a
            // load that continues within the 500 ms delay keeps the bar visible.
            isLoading = true
            if (progressBar != null && progressEnabled) {
                progressBar!!.progress = progress

                weakHandler!!.removeCallbacks(hideProgressRunnable!!)
                if (progressBar!!.visibility != View.VISIBLE) {
                    progressBar!!.visibility = View.VISIBLE
                }

            }
            onProgressUpdate(progress, webView!!.url)

            // At 100 the hide is scheduled for 500 ms later. Example: events 40 then 100 show 40
            // and then hide the bar; a further event of 10 arriving before the delay cancels that
            // hide.
            if (progress >= 100) {
                scheduleHideProgress(this@BrowserFragment2)
            }
            WebViewMonitorHelper.getInstance().onProgressChanged(webView, progress)
        }

        override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
            LogConfig.isLoggable()
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Stores the callback for handleFileChooserResult and opens an image-only picker with
            // request code 10000. Returning true means the callback will be answered later.
            this@BrowserFragment2.filePathCallback = filePathCallback
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                10000
            )
            return true
        }

        override fun onCloseWindow(mWebView: WebView?) {
            // A hosting activity that implements AppEventsListener stays open; any other hosting
            // activity is finished.
            if (getActivity() !is AppEventsListener) {
                getActivity()!!.finish()
            }
            super.onCloseWindow(mWebView)
        }

    }

    /**
     * Tracks page start, finish and errors for the fragment on top of CommonWebViewClient, which
     * receives the JS bridge handlers.
     */
    inner class BrowserWebViewClient(activity: Activity?, jsBridges: List<BaseHybridHandler>?) :
        CommonWebViewClient(activity, jsBridges) {

        override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, str, bitmap)
            // Resets readiness, so isReady and hasLoadedPage return false while a page loads.
            isPageFinished = false
            LogConfig.isLoggable()
            WebViewMonitorHelper.getInstance().onPageStarted(webView)
        }

        override fun onPageFinished(webView: WebView, s: String) {
            super.onPageFinished(webView, s)
            isPageFinished = true
            // Tells a BackStateListener activity whether back navigation is possible.
            if (activity is BackStateListener) {
                (activity as BackStateListener).onBackStateChanged(webView!!.canGoBack())
            }

            if (!s!!.equals("about:blank") && !TextUtils.isEmpty(extraAdKey)) {
                AdClientParams.create()
                this@BrowserFragment2.context
                if (getAdData() is AdModel) {
                    BuzzAdServices.getSecondaryService()
                    getAdData()
                }
            }

            // When the finished URL equals currentUrl, history is cleared right after (delay 0),
            // so earlier entries do not stay in the back list.
            if (s == currentUrl) {
                clearHistoryDelayed(0)
            }

            // The open_url_h5 impression is sent once, on the first finished page while the
            // activity provides an AdModel.
            if (!adOpenEventSent && getAdData() is AdModel) {

                if (getAdData() == null) {
                } else {
                    BuzzAdServices.getSecondaryService().onImpression(getAdData(), "open_url_h5")
                }
                adOpenEventSent = true
            }
        }

        /**
         * On a load error the bar is hidden after 500 ms, the WebView is pointed at about:blank in
         * place of the error page, and the error layout with its retry button is shown.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            scheduleHideProgress(this@BrowserFragment2)
            if (ssWebView != null) {
                ssWebView!!.loadUrl("about:blank")
            }
            errorLayout!!.visibility = View.VISIBLE
            statusView!!.showRetry()
            BuzzAdServices.getSecondaryService()
            getAdData()
        }
    }

}
