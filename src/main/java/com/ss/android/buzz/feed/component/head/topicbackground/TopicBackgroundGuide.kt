/*
 * Wraps a TopicBackgroundPopup as a Layer so the layer scheduler decides when the hint appears
 * over the anchor. showIfNeeded enqueues it once the business refresh interval has passed and
 * stores the new time. The scheduler then calls onShow, which shows the popup, while isCurrent
 * reports whether the anchor is still on screen. The page name list starts as three feed fragments
 * and is replaced by whatever onDenied receives.
 */
package com.ss.android.buzz.feed.component.head.topicbackground

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.config.ShowRules

class TopicBackgroundGuide(
    context: Context,
    val anchor: View
) : Layer {

    val popup = TopicBackgroundPopup(
        context,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    val visibleRect = Rect()
    override fun onShowFailed() {
        super.onShowFailed()
    }

    override fun getLayerName(): String = "TopicBackgroundGuide"

    override fun getShowCount(): Int = LAYER_ID

    override fun getConfig() = this.config

    override fun onShow() {
        popup.showIfAttached(anchor) {
            dismissPopup()
        }
    }

    /**
     * Returns at once when the popup is not showing. Any exception from dismiss or onShowFailed is
     * swallowed.
     */
    fun dismissPopup() {
        if (!popup.isShowing) {
            return
        }
        try {
            popup.dismiss()
            onShowFailed()
        } catch (e: Exception) {

        }
    }

    /**
     * getLocalVisibleRect is true only when part of the anchor is unclipped, so a view scrolled
     * fully out gives false even while isShown is true.
     */
    override fun isCurrent(): Boolean {
        val visible =
            anchor.visibility == View.VISIBLE && anchor.isShown &&
                anchor.getLocalVisibleRect(Rect())
        return visible
    }

    // Enqueues the guide once the configured refresh interval has passed since it was last shown
    fun showIfNeeded() {
        // With an interval of 86400000 ms and a last show at T, this is true only once now exceeds
        // T + 86400000. A null interval counts as 0, and no business config gives false.
        val needShow = LayerConfigManager.findBusiness(LAYER_ID)?.businessConfig?.let { config ->
            System.currentTimeMillis() - (config.refreshTimeInterval ?: 0L) >
                BuzzModelConfig.lastTopicBackgroundGuidShowTime.value
        } ?: false
        if (needShow) {
            LayerScheduler.enqueueViewAsync(this)
            // Stores the enqueue time rather than the moment of display, so a queued guide that
            // never appears still waits a full interval.
            BuzzModelConfig.lastTopicBackgroundGuidShowTime.value = System.currentTimeMillis()
        }
    }

    override fun isAllowed(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Returns the list most recently passed to onDenied, or the three default feed pages.
     */
    override fun onGranted(): List<String> = pageNames

    override fun onDenied(pageNames: List<String>) {
        this.pageNames = pageNames
    }

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    override fun showThen(action: () -> Unit) {
        super.showThen(action)
    }

    private var pageNames = listOf(
        "PopularFeedFragment",
        "NearbyFeedFragment",
        "FollowFeedFragment"
    )

    /**
     * Starts as a Config that is disabled and not repeatable until setConfig replaces it.
     */
    private var config: ShowRules = Config()

    /**
     * Maps its flags onto ShowRules: canShow to isEnabled, canDismiss to isRepeatable and
     * maxDurationMs to getMaxShowNumber, with a fixed delay interval of 10.
     */
    class Config : ShowRules {

        var canShow = false

        var canDismiss = false

        var maxDurationMs = 1000000

        override fun isEnabled(): Boolean = canShow

        override fun isRepeatable(): Boolean = canDismiss

        override fun getMaxShowNumber(): Int = maxDurationMs

        override fun getDelayShowInterval(): Int = 10
    }

    companion object {

        const val LAYER_ID = 39
    }
}
