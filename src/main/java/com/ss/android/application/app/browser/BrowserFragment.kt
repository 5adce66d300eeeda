/*
 * A web page fragment that links its schema handler to the subscribe service. Subscription changes
 * are sent to the page as SubscriptionDidUpdate events when the category argument is "72", and
 * FollowDidUpdate reports from the page toggle the subscription of the reported source.
 * onActivityCreated reads the category, registers the fragment as a subscribe listener, which
 * onDestroy removes, installs the report callback and adds a DiscoveryNavBridge. The bridge's
 * status changes are posted on the default EventBus as VisibilityState.
 */
package com.ss.android.application.app.browser

import android.os.Bundle
import android.util.Log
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
    /**
     * True from onResume until the next onPause.
     */
    @JvmField
    var isPageResumed: Boolean = false
    var category: String? = null

    override fun onSubscribeStateChanged(sourceId: Long, hasSubscribed: Boolean) {
        // A null or other category sends nothing; hasSubscribed goes to the page as 1 or 0.
        if ("72".equals(category)) {
            val params = HashMap<String, Any>()
            params["hasSubscribed"] = if (hasSubscribed) 1 else 0
            params["sourceId"] = sourceId
            schemaHandler?.sendEventMap("SubscriptionDidUpdate", params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
    }

    interface BrowserHost {
    }

    override fun onPause() {
        super.onPause()
        if (isPageResumed) {
            isPageResumed = false
        }
    }

    override fun onResume() {
        super.onResume()
        isPageResumed = true
        updateBackgroundColor()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is BrowserHost) {
        }
        val args = arguments
        if (args != null) {
            category = args.getString("category")
        }
        SubscribeServiceHolder.INSTANCE.account.addListener(this@BrowserFragment)
        schemaHandler?.reporter = object : SchemaBridgeHandler.ReportCallback {
            override fun report(needSchema: Boolean, values: MutableMap<String, String?>, event: String?) {
                // Acts only on FollowDidUpdate reports that set needSchema.
                if (!"FollowDidUpdate".equals(event) || !needSchema) {
                    return
                }
                try {
                    // A missing or non-numeric key becomes source id 0, e.g. "abc" → 0, which is
                    // then toggled like any other id.
                    var sourceId = values["key"]?.toLongOrNull() ?: 0L
                    // Subscribes when not yet subscribed, otherwise unsubscribes.
                    if (!SubscribeServiceHolder.INSTANCE.account.isSubscribed(sourceId)) {
                        val item = SubscribeSource()
                        item.source_id = sourceId
                        SubscribeServiceHolder.INSTANCE.account.subscribe(item)
                    } else {
                        SubscribeServiceHolder.INSTANCE.account.unsubscribe(sourceId)
                    }
                } catch (e: Exception) {
                    Log.e("BrowserFragment", "FollowDidUpdate handling failed", e)
                }
            }

        }
        // The !! throws if the fragment has no activity at this point.
        val bridge = DiscoveryNavBridge(activity!!)
        bridge.listener = object : DiscoveryNavBridge.SearchBoxListener {
            override fun onStatusChanged(status: String) {
                var visibilityState = VisibilityState()
                visibilityState.visibility = status
                EventBus.getDefault().post(visibilityState)
            }
        }
        schemaHandler?.addHandler(bridge)
    }

    /**
     * Always reports true.
     */
    fun onRelease(): Boolean {
        return true
    }
}
