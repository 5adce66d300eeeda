/*
 * A layer that shows an AutoDismissPopup from an anchor view and listens for BannerEvent on the
 * EventBus. A BannerEvent on the main thread, or the popup's delayed callback, ends in tryHide.
 * tryHide dismisses the popup, unregisters the layer and reports onShowFailed.
 */
package com.ss.android.buzz.ug.homebanner

import android.view.View
import com.ss.android.buzz.eventbus.BannerEvent
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeBannerGuide : Layer {
    companion object {

    }

    private lateinit var popup: AutoDismissPopup
    private lateinit var anchorView: View
    private lateinit var tags: List<String>
    private var priority: Int = 0
    private lateinit var config: ShowRules

    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    /**
     * Returns the list last given to onDenied. Because tags is lateinit, reading it before any
     * onDenied call throws.
     */
    override fun onGranted(): List<String> = tags

    override fun onDenied(permissions: List<String>) {
        tags = permissions
    }

    override fun onShow() {
        // EventBus rejects a second registration of the same subscriber, so repeated onShow calls
        // check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The lambda passes a null event to tryHide, sharing the teardown path with BannerEvent
        // delivery.
        popup.showIfAttached(anchorView) {
            tryHide(null)
        }
    }

    override fun getLayerName(): String {
        return "HomeBannerGuide"
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun isCurrent(): Boolean {
        return true
    }

    override fun isAllowed(): Boolean {
        return false
    }

    /**
     * priority is never reassigned in this class, so this returns 0.
     */
    override fun getShowCount(): Int {
        return priority
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tryHide(event: BannerEvent?) {
        // A failed dismiss is swallowed so that unregistering and onShowFailed still happen.
        try { popup.dismiss() } catch (e: Exception) {}
        EventBus.getDefault().unregister(this)
        onShowFailed()
    }
}
