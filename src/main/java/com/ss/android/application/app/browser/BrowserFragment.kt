package com.ss.android.application.app.browser

import android.os.Bundle
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.ss.android.application.app.e.VisibilityState
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.application.subscribe.SubscribeSource
import com.ss.android.framework.hybird.DiscoveryNavBridge
import com.ss.android.utils.kit.string.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * webview页面
 */
class BrowserFragment : BrowserFragment2(), AppSubscribeListener {
    @JvmField
    var isResumed: Boolean = false
    var category: String? = null

    override fun onSubscriptionChanged(sourceId: Long, hasSubscribed: Boolean) {
        // Only pages in category "72" receive subscription changes.
        if ("72".equals(category)) {
            val params = HashMap<String, Any>()
            // Sent to the page as 1 or 0 rather than a boolean.
            params["hasSubscribed"] = if (hasSubscribed) 1 else 0
            params["sourceId"] = sourceId
            RsaUtils.sendEvent("SubscriptionDidUpdate", params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the register call in onActivityCreated.
        SubscribeServiceHolder.get().unregister(this)
    }

    interface BrowserHost {
    }

    override fun onPause() {
        super.onPause()
        if (isResumed) {
            isResumed = false
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        updateBackgroundColor()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is BrowserHost) {
        }
        val args = arguments
        if (args != null) {
            // Category is read before registering, because onSubscriptionChanged checks it.
            category = args.getString("category")
        }
        SubscribeServiceHolder.get().register(this@BrowserFragment)
        // Overwrites whatever report callback RsaUtils held before, so the most recent fragment to
        // reach this point handles FollowDidUpdate.
        RsaUtils.reportCallback = object : SchemaBridgeHandler.ReportCallback {
            override fun report(needSchema: Boolean, values: MutableMap<String, String?>, event: String?) {
                if (!"FollowDidUpdate".equals(event) || !needSchema) {
                    return
                }
                try {
                    // A missing or unparsable key yields source id 0.
                    var sourceId = StringUtils.string2Long(values["key"], 0)
                    // Toggles the state: it subscribes when not yet subscribed and unsubscribes
                    // otherwise.
                    if (!SubscribeServiceHolder.get().isSubscribed(sourceId)) {
                        val item = SubscribeSource()
                        item.source_id = sourceId
                        SubscribeServiceHolder.get().subscribe(item)
                    } else {
                        SubscribeServiceHolder.get().unsubscribe(sourceId)
                    }
                } catch (e: Exception) {
                }
            }

        }
        val bridge = DiscoveryNavBridge(activity)
        bridge.listener = object : DiscoveryNavBridge.SearchBoxListener {
            override fun onStatusChanged(status: String) {
                var visibilityState = VisibilityState()
                visibilityState.visibility = status
                // Posts the search box status as a VisibilityState event for subscribers.
                EventBus.getDefault().e(visibilityState)
            }
        }
        RsaUtils.setDiscoveryNavBridge(bridge)
    }

    override fun onRelease(): Boolean {
        return true
    }
}
