/*
 * An entry activity that takes a deep link or a push-notification open and routes it into the app
 * before closing itself on first resume. When the intent carries a positive google.sent_time,
 * onCreate rewrites the push payload into a normalized extras bundle. It then picks dataUri and
 * either hands it to a registered SchemaListener, which answers later through handleUrl, or goes
 * straight to dispatchUri. dispatchUri labels the launch source and asks SchemaManager to open the
 * link. If that fails, it reports the miss and canHandleIntent starts the app's launch intent
 * instead. dataUri is shared by all of these steps, so it must be set before dispatchUri or
 * shouldForceUpdate run.
 */
package com.ss.android.application.app.schema

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.push.PushSchemaNotHandledEvent
import com.ss.android.application.app.schema.service.SchemaListener
import com.ss.android.application.app.splash.SplashState
import com.ss.android.common.util.UriUtils
import com.ss.android.config.AppEnvironment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.slideback.SlideBackPage
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.kit.LogConfig
import com.ss.android.utils.kit.string.StringUtils
import java.net.URLDecoder

abstract class AdsAppBaseActivity : AbsActivity(), SlideBackPage {
    /**
     * The link being routed. It comes from the intent data, the open_url extra or a URL resolved
     * by a SchemaListener, and it stays null when none of these parse.
     */
    var dataUri: Uri? = null

    var appCore: UserSessionManager? = null

    var isFromSelf = false
    var fromNotification = false
    var appendExtra: Bundle? = null
    var sourceType = -1

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        LogConfig.isLoggable()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogConfig.isLoggable()
    }

    override fun onResume() {
        super.onResume()
        // The activity never stays visible: it closes on its first resume, after onCreate has
        // already started whatever target it chose.
        finish()
    }

    /**
     * Reads the force_update query flag of dataUri. It is false when dataUri is null or the flag
     * is absent.
     */
    private fun shouldForceUpdate(): Boolean {
        return if (dataUri != null) {
            dataUri!!.getBooleanQueryParameter("force_update", false)
        } else
            false
    }

    /**
     * Gives -1 for null, empty or non-numeric text. For example, "42" gives 42, while "12a" throws
     * NumberFormatException and so keeps -1.
     */
    private fun parseLongOrDefault(value: String?): Long {
        var result: Long = -1
        if (StringUtils.isEmpty(value)) {
            return result
        }
        try {
            result = java.lang.Long.parseLong(value)
        } catch (e: NumberFormatException) {
            // not a number, keep -1
        }

        return result
    }

    /**
     * True when no task for the app's launch intent is running, so the fallback must start a fresh
     * task.
     */
    private fun needsNewTask(): Boolean {
        return !AppUtils.isTaskRunning(this, AppUtils.getLaunchIntent(this, AppConfig.hostSuffix))
    }

    /**
     * Fallback launch used when routing fails. msg_from 4 is the value onCreate writes for push
     * opens, so push opens always get CLEAR_TOP and NEW_TASK. With force_update=true, the original
     * link travels as deeplink_url and handle_open_url is set to false.
     */
    fun canHandleIntent(intent: Intent) {
        val launchIntent = AppUtils.getLaunchIntent(this, AppConfig.hostSuffix)
        if (intent.getIntExtra("msg_from", -1) == 4 || needsNewTask()) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (shouldForceUpdate()) {
            launchIntent.putExtra("handle_open_url", false)
            launchIntent.putExtra("deeplink_url", dataUri!!.toString())
        }
        startActivity(launchIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogConfig.isLoggable()
        appCore = UserSessionManager.getInstance()
        val currentIntent = intent ?: return
        // Missing extras give -1, so only a positive sent time enters the push-normalizing block.
        val googleSentTime = currentIntent.extras?.getLong("google.sent_time", -1L) ?: -1L
        if (googleSentTime > 0 && currentIntent.extras != null) {
            val extras = currentIntent.extras
            val extra = Bundle()
            val openUrl = extras!!.getString("open_url")
            if (!StringUtils.isEmpty(openUrl)) {
                val uri = Uri.parse(openUrl)
                val scheme = uri.scheme
                val host = uri.host
                if ("sslocal" == scheme && "webview" == host) {
                    val target = buildBrowserIntent(this, uri)
                    startActivity(target)
                } else {
                    // For other links, an sslocal scheme is swapped for the app scheme before it
                    // becomes the intent data. isAppScheme checks the original scheme, so sslocal
                    // links count as coming from the app itself.
                    val targetUri = Uri.parse(if ("sslocal" == scheme) normalizeScheme(openUrl) else openUrl)
                    if (targetUri != null) {
                        currentIntent.data = targetUri
                    }
                    if (isAppScheme(scheme)) {
                        extra.putBoolean("is_from_self", true)
                    }
                }
            }
            extra.putBoolean("from_notification", true)
            extra.putInt("msg_from", 4)
            val pushExtra = extras.getString("push_extra")
            if (!StringUtils.isEmpty(pushExtra)) {
                extra.putString("message_push_extra", pushExtra)
            }
            // group_id and id are stored as longs, and each becomes -1 when it is absent or not
            // numeric.
            extra.putLong("message_group_id", parseLongOrDefault(extras.getString("group_id")))
            extra.putLong("message_msg_id", parseLongOrDefault(extras.getString("id")))
            extra.putInt("map_params_key", extras.getInt("map_params_key", -1))

            val reportParams = EventParams(eventParams, AdsAppBaseActivity::class.java.name)
            reportParams.putString("enter_from", "click_news_notify", false)
            reportParams.putString("comment_click_by", "click_news_notify", false)
            reportParams.attachToBundle(extra)

            // The original push extras are dropped in favour of the rebuilt bundle. Later reads
            // such as from_notification and msg_from therefore see only the normalized keys.
            currentIntent.replaceExtras(extra)
        }

        SplashState.enabled = false
        currentIntent.action
        isFromSelf = currentIntent.getBooleanExtra("is_from_self", false)
        appendExtra = currentIntent.getBundleExtra("append_extra")

        // An intent's data is used only if nothing has set dataUri yet.
        if (dataUri == null)
            dataUri = currentIntent.data

        // When a listener claims the link, routing waits for its callback, and onCreate returns
        // here without dispatching. The resolved URL is then routed with isFromSelf false.
        dataUri?.takeIf { ServiceRegistry.getFirst(SchemaListener::class.java).canHandle(it.toString()) }?.let {
            val callback = SuccessCallback { url -> handleUrl(currentIntent, false, url) }
            ServiceRegistry.getFirst(SchemaListener::class.java).onSchema(it.toString(), callback)
            return
        }
        // open_url is read only when the intent has no data. A failed parse leaves dataUri null,
        // and dispatchUri tries the same string again.
        var openUrl: String? = ""
        if (dataUri == null) {
            try {
                openUrl = currentIntent.getStringExtra("open_url")
                try {
                    dataUri = Uri.parse(openUrl)
                } catch (e: Throwable) {
                    // malformed open_url, leave dataUri unset
                }
            } catch (e: Throwable) {
                // unreadable extras, fall back to an empty url
            }
        }

        dispatchUri(currentIntent, "", openUrl, false)
    }

    /**
     * The resolved URL replaces dataUri, so the listener's answer is routed instead of the
     * original short link.
     */
    private fun handleUrl(intent: Intent, isFromSelf: Boolean, url: String) {
        dataUri = Uri.parse(url)
        dispatchUri(intent, "", url, isFromSelf)
    }

    private fun dispatchUri(intent: Intent, launchBy: String, url: String?, isFromSelf: Boolean) {
        var _launchBy: String? = launchBy
        if (dataUri == null && !TextUtils.isEmpty(url))
            dataUri = Uri.parse(url)
        var handled = false
        if (dataUri != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false)
            if (fromNotification) {
                _launchBy = "Click Notification"
            }
            if (StringUtils.isEmpty(_launchBy)) {
                _launchBy = dataUri!!.getQueryParameter("app_launch_by")
            }
            if (StringUtils.isEmpty(_launchBy)) {
                _launchBy = if (TextUtils.equals(dataUri!!.getQueryParameter("enter_from"), "screen_lock")) {
                    "click_lock_screen"
                } else {
                    "Deep Link"
                }
            }
            ServiceRegistry.getFirstOrNull(EventTracker::class.java)!!.setUserId(_launchBy)

            // Notification opens are routed with the whole intent. Other opens are routed by the
            // URI string alone.
            if (fromNotification) {
                handled = SchemaManager.getInstance().handleIntent(this, intent)
            } else
                handled = SchemaManager.getInstance().openSchema(this, dataUri.toString(), null, isFromSelf, null)
        }
        // This runs both when SchemaManager declines the link and when no dataUri could be found
        // at all.
        if (!handled) {
            EventReporter.report(this, PushSchemaNotHandledEvent(dataUri?.toString(), false, false))
            canHandleIntent(intent)
        }

    }

    companion object {

        @JvmStatic
        fun getAppScheme(): String {
            return "snssdk" + ServiceRegistry.getFirstOrNull(NetworkService::class.java)!!.getAppId()
        }

        @JvmStatic
        fun normalizeScheme(scheme: String?): String? {
            var retScheme = scheme
            if (StringUtils.isEmpty(retScheme)) {
                return retScheme
            }
            try {
                val uri = Uri.parse(retScheme)
                val uriScheme = uri.scheme
                val appScheme = "snssdk" + ServiceRegistry.getFirstOrNull(NetworkService::class.java)!!.getAppId()
                if ("sslocal" == uriScheme || "localsdk" == uriScheme) {
                    retScheme = retScheme!!.replace(uriScheme!!, appScheme)
                }
            } catch (e: Exception) {
            }

            return retScheme
        }

        @JvmStatic
        fun isAppScheme(scheme: String?): Boolean {
            if (StringUtils.isEmpty(scheme)) {
                return false
            }
            if ("sslocal" == scheme) {
                return true
            }
            val appScheme = getAppScheme()
            return !StringUtils.isEmpty(appScheme) && appScheme == scheme
        }

        @JvmStatic
        fun tryOpenSchema(context: Context, openUrl: String?): Boolean {
            return SchemaManager.getInstance().openSchema(context, openUrl, null, null)
        }

        /**
         * 构建 browser 类型的 schema intent.
         */
        @JvmStatic
        fun buildBrowserIntent(context: Context, uri: Uri): Intent? {
            try {
                val browserIntent = SmartRouter.buildRoute(context, "//browser_activity").buildIntent()
                val url = uri.getQueryParameter("url")
                if (StringUtils.isEmpty(url)) {
                    return null
                }
                browserIntent.data = Uri.parse(URLDecoder.decode(url, "UTF-8"))
                val title = uri.getQueryParameter("title")
                if (!StringUtils.isEmpty(title)) {
                    browserIntent.putExtra("title", title)
                }
                val trackKey = uri.getQueryParameter("webview_track_key")
                if (!StringUtils.isEmpty(trackKey)) {
                    browserIntent.putExtra("webview_track_key", trackKey)
                }
                if (UriUtils.getBooleanQueryParam(uri, "load_no_cache", false)) {
                    browserIntent.putExtra("bundle_load_no_cache", true)
                }
                // hide_bar=true sets both the white back button and the hidden navigation bar
                // extras.
                if (UriUtils.getBooleanQueryParam(uri, "hide_bar", false)) {
                    browserIntent.putExtra("show_white_back_btn", true)
                    browserIntent.putExtra("hide_navigation_bar", true)
                }
                return browserIntent
            } catch (e: Exception) {

            }

            return null
        }

    }


}
