/*
 * Shows a one-time guide popup next to an anchor view and plugs it into the layer framework
 * through the Layer callbacks. When the host calls onShow, the code binds clickAction to the popup
 * view and starts the popup's delayed display. It also sets the persisted BuzzModelConfig flag, so
 * isCurrent turns false from then on. The callback it hands to the popup is onShowFailed, which
 * dismisses the popup if it is still showing.
 */
package com.ss.android.buzz.feed.component.fans.guide

import android.content.Context
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.utils.ExceptionReporter

class FansBroadcastGuide(context: Context, anchor: View) : Layer {
    /**
     * onDenied replaces this list wholesale with whatever it receives, and onGranted returns it as
     * is, so an empty list stays empty.
     */
    private var pages: List<String> = listOf("PopularFeedFragment", "ProfileFragment")
    override fun onGranted(): List<String> = pages
    override fun onDenied(permissions: List<String>) {
        pages = permissions
    }
    private val popup = GuidePopupWindow(context)
    /**
     * This returns the fixed 19 held in displayPriority; the field is initialised by the time the
     * method can be called.
     */
    override fun getShowCount(): Int = displayPriority
    private val displayPriority = 19
    private var config: ShowRules = Config()
    override fun getConfig(): ShowRules = config
    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    override fun getLayerName() = "BuzzFansBroadcastFeedGuide"

    override fun isCurrent() = !BuzzModelConfig.hasShowFeedFansBroadcastTips.value

    override fun isValid() = true

    override fun isAllowed() = false

    var clickAction: (() -> Unit)? = null

    /**
     * The default rules are disabled but repeatable, and getMaxShowNumber forwards to
     * getDelayShowInterval, so both are 10.
     */
    class Config : ShowRules {
        override fun isEnabled(): Boolean = false
        override fun isRepeatable(): Boolean = true
        override fun getMaxShowNumber(): Int = getDelayShowInterval()
        override fun getDelayShowInterval() = 10
    }

    override fun onShowFailed() {
        // Any exception from dismiss is reported instead of thrown, so the base onShowFailed still
        // runs.
        if (popup.isShowing) {
            try {
                popup.dismiss()
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
        }
        super.onShowFailed()
    }

    override fun showThen(action: () -> Unit) {
        super.showThen(action)
    }

    override fun onShow() {
        // clickAction must be assigned before onShow; it is bound only here. The seen flag and the
        // show event are recorded at once, before the popup's delayed appearance.
        clickAction?.let { clickAction ->
            popup.view.setOnDebounceClickListener {
                clickAction()
            }
        }
        popup.showIfAttached(anchorView) { onShowFailed() }
        BuzzModelConfig.hasShowFeedFansBroadcastTips.value = true
        EventReporter.report(BuzzStatEvents.BroadcastInsightsTipsShow())
    }

    private val anchorView = anchor

    init {
        val tips = context.getString(R.string.ko)
        popup.getEditHintView()?.text = tips ?: ""
    }
}
