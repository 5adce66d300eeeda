/*
 * Hosts a browser fragment from ServiceRegistry in a portrait, slide-back screen and points it at
 * a URL taken from the launching intent. loadWebFragment builds that URL, adds the
 * hide_more_button and enter_from query flags when missing, runs it through
 * NetClientHelper.getCookie, and passes it with display flags to the fragment before placing it in
 * fragment_container. onBackPressed walks the WebView history when it can, and refresh posts an
 * OpenRedirectEvent on the default EventBus.
 */
package com.ss.android.buzz.mine

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.setting.service.SettingService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.WebViewHost
import com.ss.android.buzz.event.OpenRedirectEvent
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.app.AppUtils
import org.greenrobot.eventbus.EventBus
import java.net.URLDecoder

class BuzzMobileAssistantActivity : AbsSlideBackActivity(), SettingService {

    /**
     * Created once per activity instance at construction; it may be null, and every later use is
     * null-safe.
     */
    var fragment: Fragment? = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2)

    override fun refresh() {
        EventBus.getDefault().post(OpenRedirectEvent())
    }

    override fun onBackPressed() {
        (fragment as? WebViewHost)?.run {
            getWebView()?.let {
                if (NetworkUtils.isNetworkAvailable(this@BuzzMobileAssistantActivity)) {
                    var jumpIntent: Intent? = null
                    // Only a root activity looks up the launch intent, so backing out of a root
                    // screen finishes it and starts that intent instead.
                    if (isTaskRoot) {
                        jumpIntent = AppUtils.getLaunchIntent(this@BuzzMobileAssistantActivity, AppConfig.domainSuffix)
                    }
                    if (jumpIntent != null) {
                        finish()
                        startActivity(jumpIntent)
                    } else {
                        // WebView history is used only above API 19; otherwise, or with no history
                        // left, the activity handles back normally.
                        if (Build.VERSION.SDK_INT > 19 && it.canGoBack()) {
                            it.goBack()
                            return
                        }
                        super.onBackPressed()
                    }
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CategoryLogger.logPage("data_assistant", "data_assistant", false)
        StatusBarHelper.setColor(R.color.r5)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setSlideGesture(true)
    }

    override fun loadWebFragment() {
        super.loadWebFragment()

        val intent = intent

        val url = intent.getStringExtra("bundle_url")
        var fixedUrl: String = buildString {
            // A null, empty or whitespace-only extra falls back to the built-in overview address;
            // otherwise the extra is URL-decoded, e.g. %3F becomes ? and + becomes a space.
            if (url.isNullOrBlank()) {
                append("https://m.insights-host.example/app/insights/overview")
            } else {
                append(URLDecoder.decode(url, "UTF-8"))
            }
        }

        if (!fixedUrl.contains("hide_more_button=1")) {
            fixedUrl += if (fixedUrl.indexOf('?') < 0) "?" else "&"
            fixedUrl += "hide_more_button=1"
        }
        if (!fixedUrl.contains("enter_from")) {
            fixedUrl += if (fixedUrl.indexOf('?') < 0) "?" else "&"
            fixedUrl += "enter_from=local"
        }

        // The URL is replaced by whatever getCookie returns for it.
        fixedUrl = ServiceRegistry.getFirst(NetClientHelper::class.java).getCookie(fixedUrl)

        val args = Bundle().apply {
            putString("bundle_url", fixedUrl)
            putBoolean("use_universal_params", true)
            putBoolean("show_loading", false)
            putBoolean("bundle_user_webview_title", true)
            // When the extra is absent the fragment gets a null enter_from.
            putString("enter_from", intent?.getStringExtra("enter_from"))
        }
        // Arguments are set before the fragment is placed in the container below.
        fragment?.arguments = args

        fragment?.let {
            // Put the fragment into fragment_container
            e()
                .a()
                .b(R.id.fragment_container, it)
                .d()
        }
    }
}
