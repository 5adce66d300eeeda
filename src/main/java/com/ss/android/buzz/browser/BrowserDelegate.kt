/*
 * A web page fragment built on BrowserFragment2 that connects the loaded page to app events and
 * native bridges. onViewCreated registers it for login results and EventBus, and registers the JS
 * bridges tied to the fragment lifecycle; onDestroyView undoes the login, EventBus and animator
 * parts. onActivityCreated reads launch arguments (background colour, progress bar height, loading
 * spinner, URL decoration) before calling the base class, and starts the load timer. The
 * main-thread EventBus subscribers turn app events into JS events, sent either through
 * JsEventSender to webView or through extraSchemaHandler. For whitelisted URLs, onUrlReceived
 * copies stored cookies onto the page host.
 */
package com.ss.android.buzz.browser

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.business.setting.service.SettingService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.js.JsBridgeRegistrar
import com.bytedance.sdk.bridge.js.spec.JsEventSender
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.registry.BridgeRegistry
import com.ss.android.application.app.browser.BrowserFragment2
import com.ss.android.application.app.network.HeaderProvider
import com.ss.android.application.app.schema.service.IntentLauncher
import com.ss.android.application.article.share.data.ShareContentHolder
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.application.social.account.manager.AccountManager2
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.cookie.CookieUrlStore
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.UrlWhiteList
import com.ss.android.buzz.appinfo.impl.LocationStateMethod
import com.ss.android.buzz.bridge.module.analytics.AnalyticsBridgeModule
import com.ss.android.buzz.bridge.module.feed.impl.FeedPollVoteBridge
import com.ss.android.buzz.bridge.module.feed.impl.FollowBridgeModule
import com.ss.android.buzz.bridge.module.feed.impl.FeedRepostBridge
import com.ss.android.buzz.bridge.module.feed.impl.FeedSaveMediaBridge
import com.ss.android.buzz.bridge.module.gift.GiftBoxBridgeModule
import com.ss.android.buzz.bridge.module.image.impl.IdCardImageUploader
import com.ss.android.buzz.bridge.module.media.impl.ImageViewerBridge
import com.ss.android.buzz.bridge.module.rotation.RotateBridgeModule
import com.ss.android.buzz.bridge.module.search.impl.SearchInputVisibleBridge
import com.ss.android.buzz.bridge.module.search.impl.SearchTabBridge
import com.ss.android.buzz.bridge.module.search.impl.SearchTopicBridge
import com.ss.android.buzz.bridge.module.share.impl.PreloadShareBridge
import com.ss.android.buzz.bridge.module.share.impl.ArticleShareBridge
import com.ss.android.buzz.bridge.module.topic.impl.TopicVoteModuleImpl
import com.ss.android.buzz.bridge.module.ug.impl.ContactInviteModuleImpl
import com.ss.android.buzz.bridge.module.ug.impl.GetContactImpl
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.bridge.utils.BridgeShareHelper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.EventItem
import com.ss.android.buzz.event.EventTag
import com.ss.android.buzz.event.HideLoadingEvent
import com.ss.android.buzz.event.OpenRedirectEvent
import com.ss.android.buzz.event.ResumeEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.follow.model.FollowRequest
import com.ss.android.buzz.magic.JsBridgeSchemaHandler
import com.ss.android.buzz.share.ShareStatisticTag
import com.ss.android.bean.flag.MediaSlot
import com.ss.android.detailaction.ShareResultListener
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.json.JsonLongConverter
import com.ss.android.i18n.bridge_base.BridgeBase
import com.ss.android.i18n.bridge_base.event.BridgeContextEvent
import com.ss.android.i18n.bridge_base.module.BridgeModule
import com.ss.android.i18n.bridge_base.module.TrackEventModule
import com.ss.android.i18n.bridge_base.module.TrackEventsModule
import com.ss.android.i18n.bridge_js.options.BridgeJsOptions
import com.ss.android.i18n.bridge_js.view.DomReadyBridge
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.getMapValueOrNull
import com.ss.android.utils.toJsonObj
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Browser fragment for Buzz web pages; registers the JS bridges and forwards feed events to the page.
 */
class BrowserDelegate : BrowserFragment2(), LoginResultCallback {

    /**
     * Sends an empty "RefreshActivity" event through extraSchemaHandler; nothing happens while
     * that handler is null. Resume events, finished uploads and every login result go through
     * here.
     */
    private fun sendRefreshActivityEvent() {
        val eventParams = JSONObject()
        extraSchemaHandler?.sendEvent("RefreshActivity", eventParams)
    }

    /**
     * Only a host activity that implements SettingService gets the custom title; a detached
     * fragment (activity null) gets false.
     */
    override fun shouldUseCustomTitle(): Boolean {
        return activity != null && activity is SettingService
    }


    override fun onDestroy() {
        super.onDestroy()
        // IdCardImageUploader is a shared object, so it is unregistered only if something
        // registered it with EventBus.
        if (EventBus.getDefault().isRegistered(IdCardImageUploader)) {
            EventBus.getDefault().unregister(IdCardImageUploader)
        }
    }
    /**
     * Set just before super.onActivityCreated; domReady subtracts it from domReadyTime for the
     * DOM-ready timing report.
     */
    var loadStartTime: Long = 0
    var domReadyTime: Long = 0
    /**
     * Makes onProgressUpdate report a successful open at most once per fragment.
     */
    var progressReported = false

    override fun onPause() {
        super.onPause()
        // Tells the page it is hidden on every pause.
        JsEventSender.sendEvent("view.hidden", null, webView)
    }

    override fun onPreLoad() {
        super.onPreLoad()
        val url = originalUrl

        // enterFrom keeps its "banner" default unless the URL has an enter_from parameter; a query
        // such as ?enter_from=feed sets it to "feed". Both parses use the same string, so the !!
        // cannot fail here.
        if (null != Uri.parse(url).getQueryParameter("enter_from")) {
            enterFrom = Uri.parse(originalUrl).getQueryParameter("enter_from")!!
        }
    }

    override fun onDestroyView() {
        // Reverses the registrations made in onViewCreated, so no EventBus event reaches this
        // fragment after its view is gone. Cancelling the animator stops its listener from
        // touching the removed views.
        super.onDestroyView()
        AccountManager2.getInstance().removeLoginResultCallback(this)
        EventBus.getDefault().unregister(this)
        progressAnimator.cancel()
    }

    override fun onPostLoad() {
        super.onPostLoad()
        val url = originalUrl
        // Without an activity_name parameter nothing below runs: no click report and no user agent
        // change. With one, extraSchemaHandler must be a JsBridgeSchemaHandler, or the cast
        // throws.
        val activityName = Uri.parse(url).getQueryParameter("activity_name") ?: return
        (extraSchemaHandler as JsBridgeSchemaHandler).activityName = activityName
        // The event name is the activity name plus "_click", so activity_name=spring reports
        // "spring_click", with enterFrom from onPreLoad as its position.
        val tag = ShareStatisticTag("${activityName}_click")
        tag.combineMapV3(mapOf("position" to enterFrom))
        EventReporter.report(tag)
        ssWebView?.settings?.apply {
            // Appends " helo_" to whatever user agent the settings already hold.
            userAgentString = "$userAgentString helo_"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doInviteAction(action: ResumeEvent) {
        // A resume event makes the page refresh its activity state.
        sendRefreshActivityEvent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doPostAction(uploadEvent: UploadDoneEvent) {
        // After an upload the page first gets a refresh, then a "PostResult" event whose result is
        // 1.
        sendRefreshActivityEvent()

        val eventParams = JSONObject().also {
            it.put("result", 1)
        }
        extraSchemaHandler?.sendEvent("PostResult", eventParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reCheckParams(event: OpenRedirectEvent) {
        // Copies the cookies for originalUrl onto its host again, then reloads so the new request
        // carries them.
        onUrlReceived(originalUrl)
        webView?.reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun domReady(domReadyEvent: BridgeJsOptions) {
        // Besides telling the page "app.preEvent", this reports the time from loadStartTime to DOM
        // ready; a start at 1000 ms and DOM ready at 1850 ms reports 850.
        JsEventSender.sendEvent("app.preEvent", null, webView)
        domReadyTime = System.currentTimeMillis()
        domReadyEnabled = domReadyEvent.enabled
        EventReporter.report(BuzzStatEvents.RdSearchWebviewDomReady(domReadyTime - loadStartTime))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideCustomProgress(event: HideLoadingEvent) {
        // Stops the spinner started in onActivityCreated and hides its container. In
        // SettingService activities the base progress is hidden as well.
        progressAnimator.cancel()
        customProgressParent?.visibility = View.GONE

        if (activity != null && activity is SettingService) {
            hideProgress(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyArticleHideChange(event: EventTag) {
        JsEventSender.sendEvent("feed.articleHide", JSONObject().apply {
            // The id is sent as a string, whatever type event.value holds.
            put("group_id", event.value.toString())
        }, webView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyArticleStatusChange(itemEvent: EventItem) {
        // Nothing is sent when the event has no target. Long fields become strings because
        // JavaScript numbers lose precision above 2^53.
        itemEvent.target?.let {
            JsEventSender.sendEvent("feed.syncArticleStatus", JSONObject().also { json ->
                json.put("article", JsonLongConverter.convertLongsToStrings(it.toJsonObj()))
            }, webView)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyFollowStatusChange(request: FollowRequest) {
        JsEventSender.sendEvent("feed.syncFollowUserStatus", JSONObject().also { json ->
            json.put("user_id", request.userId)
            // The page gets follow state as the string "1" or "0", not a boolean.
            json.put("status", if (request.enabled) "1" else "0")
            json.put("source", request.source.toString())
        }, webView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyTokenHeaderData(event: BridgeContextEvent) {
        var result = JSONObject();
        val pageUrl = webView?.url
        // The token is added only when the current page URL passes the whitelist. Otherwise the
        // bridge callback still gets a success result, with an empty object.
        if (pageUrl != null && UrlWhiteList.isInWhiteList(Uri.parse(pageUrl))) {
            val headerProvider: HeaderProvider = ServiceRegistry.getFirst(HeaderProvider::class.java)
            result.put("x-tt-token", headerProvider.getHeaders(pageUrl).getMapValueOrNull("X-Tt-Token"));
        }
        event.bridgeContext.callback(BridgeResult.createSuccessResult(result, "success"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyFavorite(event: ShareContentHolder) {
        // Needs both an attached activity and an article. The share parameters are filled in
        // first, then the favourite state is toggled locally before the share call.
        activity?.let { a ->
            event.article?.let {
                ArticleStatsReporter.reportArticleStats(eventParams, it, a)
                eventParams.putString("viewer_from", "channel", false)
                eventParams.putString("favor_position", "buzz_card_more", false)
                eventParams.putString("download_position", "buzz_card_more", false)

                // The toggle flips userRepin and moves the count the same way; userRepin 1 with
                // repinNum 5 becomes 0 and 4.
                if (it.userRepin == 1) {  // have repinned, cancel it
                    it.repinNum--
                    it.userRepin = 0
                } else {
                    it.repinNum++
                    it.userRepin = 1
                }

                BridgeShareHelper.shareArticle(a, it, eventParams, FavoriteCallback(it, a, this, event))
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: TimedEvent) {
        // Events flagged as not visible are dropped. Both kinds below send "feed.syncCount" with
        // startTime as the group id; action "0" carries the rank and "1" carries the index.
        if (!event.visible) return

        when (event) {
            is TimedEvent.RankTimedEvent -> {
                JsEventSender.sendEvent("feed.syncCount", JSONObject().also { json ->
                    json.put("group_id", event.startTime.toString())
                    json.put("count", event.rank)
                    json.put("action", "0")
                }, webView)
            }
            is TimedEvent.IndexTimedEvent -> {
                JsEventSender.sendEvent("feed.syncCount", JSONObject().also { json ->
                    json.put("group_id", event.startTime.toString())
                    json.put("count", event.index)
                    json.put("action", "1")
                }, webView)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: MediaSlot) {
        try {
            if (!event.enabled) return

            // Float division, then truncation: index 3 of count 8 gives 37. A count of 0 gives 0
            // for index 0 and Int.MAX_VALUE otherwise, because Kotlin turns NaN into 0 and
            // Infinity into Int.MAX_VALUE.
            val progress = (event.index * 1.0f / event.count * 100).toInt()
            // The item id is the key up to its first dot, so "abc.mp4" gives "abc". A key with no
            // dot makes substring throw, the catch takes it, and nothing is sent.
            val key = event.key.substring(0, event.key.indexOf('.'))

            JsEventSender.sendEvent("feed.downloadProgress", JSONObject().also { json ->
                json.put("progress", progress)
                json.put("item_id", key)
            }, webView)
        } catch (e: Exception) {
        }
    }

    override fun onUrlReceived(url: String) {
        val uri = Uri.parse(url)
        // Cookies are copied only for whitelisted URLs.
        if (!UrlWhiteList.isInWhiteList(uri)) {
            return
        }

        val host = uri.host
        try {
            val netClientHelper = ServiceRegistry.getFirst(NetClientHelper::class.java)
            // Reads the cookie string stored for the URL from CookieUrlStore. A missing cookie
            // manager gives an empty string, so the loop is skipped.
            val originCookies: String = netClientHelper.cookieManager?.run {
                getCookie(CookieUrlStore.getUrl(FrameworkGlobals.application))
            } ?: ""

            if (!TextUtils.isEmpty(originCookies)) {
                // Each ";"-separated pair is set on the page host, and dropLastWhile drops the
                // empty pieces after a trailing ";". For "a=1; b=2" it sets "a=1" and " b=2",
                // keeping the leading space. Any exception ends the copy silently.
                for (k in originCookies.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                    ServiceRegistry.getFirst(NetClientHelper::class.java).cookieManager?.setCookie(host, k)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Holds the enabled flag from the most recent BridgeJsOptions event.
     */
    var domReadyEnabled = false
    var enterFrom: String = "banner"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val useUniversalParams = arguments?.getBoolean("use_universal_params", false) ?: false
        val showLoading = arguments?.getBoolean("show_loading", false) ?: false
        val backgroundColor = arguments?.get("background_color")
        val progressBarHeight = arguments?.get("progressbar_height")

        // Applied only when the argument is an Int; a value stored under another type is ignored.
        // The same holds for a Float height below.
        if (backgroundColor is Int) {
            ssWebView?.setBackgroundColor(backgroundColor)
        }
        if (progressBarHeight is Float) {
            context?.let { ctx ->
                progressBar?.let { pb ->
                    pb.layoutParams = pb.layoutParams?.apply {
                        // The height argument is in dip and is converted to pixels for the
                        // progress bar.
                        height = ScreenUtils.dip2px(ctx, progressBarHeight).toInt()
                    }
                }
            }
        }
        if (showLoading) {
            // The custom loading view replaces the base progress. The animator goes from 0 to 360
            // once a second and repeats until HideLoadingEvent or onDestroyView cancels it.
            hideProgress(false)
            customImageView?.setImageResource(R.drawable.hm)
            customProgressParent?.visibility = View.VISIBLE
            progressAnimator.apply {
                duration = 1000;
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener(ProgressUpdateListener(this@BrowserDelegate))
            }
            progressAnimator.start()
        }

        if (useUniversalParams) {
            // Rewrites bundle_url with the parameters added by decorateBuilder, then clears the
            // flag. Arguments outlive re-creation, so a second onActivityCreated does not decorate
            // the URL twice. A missing URL is decorated from an empty string.
            arguments?.let {
                val url = (arguments?.getString(BROWSER_BUNDLE_URL_KEY) ?: "").let { uri ->
                    val builder = Uri.parse(uri).buildUpon()
                    ServiceRegistry.getFirst(IntentLauncher::class.java).decorateBuilder(builder)
                    builder.toString()
                }
                it.putString(BROWSER_BUNDLE_URL_KEY, url)
            }
            arguments?.putBoolean("use_universal_params", false)
        }

        // Only debug builds create a handler here, and only when none exists. The !! calls require
        // ssWebView and buildEventParams() to be non-null at this point.
        if (AppConfig.isDebugBuild && extraSchemaHandler == null) {
            extraSchemaHandler = JsBridgeSchemaHandler(ssWebView!!.context, ssWebView!!,
                buildEventParams()!!)
            extraSchemaHandler!!.setStatisticListener(eventParams)
        }

        // Taken before super.onActivityCreated, so the DOM-ready interval also counts the time the
        // base class spends there.
        loadStartTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState)

        // The site-open report uses an empty host or referer when an argument is missing.
        // category_name and enter_from are copied into eventParams only when present.
        val host = (arguments?.getString(BROWSER_BUNDLE_URL_KEY)?.let { Uri.parse(it)?.host } ?: "")
        val referer = arguments?.getString("referer") ?: ""
        EventReporter.report(BuzzStatEvents.RdWebSiteOpen(host, referer))
        arguments?.getString("category_name")?.let { eventParams.putString("category_name", it, false) }
        arguments?.getString("enter_from")?.let { eventParams.putString("enter_from", it, false) }
    }

    var pageTitle = ""
    override fun onProgressUpdate(newProgress: Int, pageUrl: String?) {
        // Reports once, when progress first reaches 50 with a known URL; for updates of 30, 60 and
        // 100 only 60 reports. The flag is set even if the host is empty, so no report follows
        // later.
        if (newProgress >= 50 && !progressReported && pageUrl != null) {
            Uri.parse(pageUrl).host?.takeIf { !it.isEmpty() }?.let {
                EventReporter.report(BuzzStatEvents.RdWebSiteOpenSuccess(it, pageTitle))
            }
            progressReported = true
        }
    }

    /**
     * No target object, so only the animated value changes; ProgressUpdateListener applies it to
     * the views.
     */
    val progressAnimator: ValueAnimator = ObjectAnimator.ofFloat(0f, 360f)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Matched by the removals in onDestroyView.
        AccountManager2.getInstance().addLoginResultCallback(this)
        EventBus.getDefault().register(this)
        // Bridges passed with lifecycle are bound to this fragment's lifecycle.
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(DomReadyBridge(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(GetContactImpl(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(ContactInviteModuleImpl(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(IdCardImageUploader, lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(GiftBoxBridgeModule, lifecycle)
        // Tracking bridges, both backed by the analytics handler
        BridgeBase()
        val handler: BridgeModule = AnalyticsBridgeModule()
        BridgeRegistry.register(TrackEventModule(handler))
        BridgeRegistry.register(TrackEventsModule(handler))
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(TopicVoteModuleImpl(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(LocationStateMethod(), lifecycle)
        // Each of these bridges gets its own EventParams built from getEventParams() and tagged
        // with the bridge's class name.
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(FeedSaveMediaBridge(EventParams(getEventParams(), FeedSaveMediaBridge::class.java.name)), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(FeedPollVoteBridge(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(ArticleShareBridge(EventParams(getEventParams(), ArticleShareBridge::class.java.name)), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(FollowBridgeModule(EventParams(getEventParams(), FollowBridgeModule::class.java.name)), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(FeedRepostBridge(EventParams(getEventParams(), FeedRepostBridge::class.java.name)), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(ImageViewerBridge(EventParams(getEventParams(), ImageViewerBridge::class.java.name)), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(SearchTabBridge(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(SearchInputVisibleBridge(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(RotateBridgeModule(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(PreloadShareBridge(), lifecycle)
        JsBridgeRegistrar.registerJsBridgeWithLifeCycle(SearchTopicBridge(), lifecycle)
    }

    override fun onLoginResult(result: Boolean, errorCode: Int, params: AccountParams?) {
        // Every login result, success or failure, refreshes the page's activity state.
        sendRefreshActivityEvent()
    }

    override fun loadPage(url: String?, view: WebView?, title: String?, isAppTracked: Boolean, willLog: Boolean, enablePlugin: Boolean) {
        // Stored before the base load so onProgressUpdate can include the title in its success
        // report.
        pageTitle = title ?: ""
        super.loadPage(url, view, title, isAppTracked, willLog, enablePlugin)
        if (activity is SettingService) {
            EventReporter.report(BuzzStatEvents.RdInsightsLoadUrlClick())
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.bw
    }

    /** While the error view shows, back leaves the page instead of stepping to the blank page loaded over the error. */
    fun shouldSkipGoBack(): Boolean = errorLayout?.visibility == View.VISIBLE

    class FavoriteCallback(private val article: BuzzArticle
                           , private val activity: Activity
                           , private val reference: BrowserDelegate
                           , private val event: ShareContentHolder)
        : ShareResultListener {
        override fun onShare(s: String?, result: Int) {
        }

        override fun onDismiss() {
        }
    }

    private class ProgressUpdateListener(private val reference: BrowserDelegate) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Turns the rotation angle into a percentage of one turn: 90 degrees gives 25.0, shown as
         * "wait...25.0%". The text changes only while the percent is at most 50, but rotationY
         * follows the angle on every frame.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            val percent = (value / 360.0) *100
            if (percent <= 50f) {
                reference.customProgressParent?.visibility = View.VISIBLE
                reference.customTextView?.text = "wait...$percent%"
            }
            reference.customImageView?.rotationY = value
        }
    }

    companion object {
        /**
         * The argument key for the page URL; onActivityCreated reads it for reporting and may
         * rewrite it with decorated parameters.
         */
        internal const val BROWSER_BUNDLE_URL_KEY: String = "bundle_url"
    }
}
