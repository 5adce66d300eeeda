/*
 * Shows a campaign banner as a dialog fragment that also acts as a layer for the layer scheduler.
 * A caller sets banner, bannerType and layerType before the dialog is queued. setupViews then
 * copies the banner's click URL into clickUrl and loads the banner image into the banner view. On
 * resume it reports a show event once per instance. Tapping the banner opens clickUrl, reports a
 * click event and a layer consume event, then dismisses, while the cancel button only dismisses.
 */
package com.ss.android.buzz.ug.dialog

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.Banner
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.helolayer.event.LayerConsumeSceneEvent
import kotlinx.android.synthetic.main.nx.*

/**
 * 活动弹框View
 */
class ActionEntranceDialog : BaseDialogFragment(), Layer {
    private var config: ShowRules = DialogConfig()

    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    // Default show rules used until setConfig replaces them: disabled, not repeatable, with a
    // delay interval of 10 and a maximum show number that reads that same 10.
    class DialogConfig : ShowRules {
        override fun isEnabled() = false
        override fun isRepeatable() = false
        override fun getMaxShowNumber() = getDelayShowInterval()
        override fun getDelayShowInterval() = 10
    }

    override fun getLayoutId(): Int {
        return R.layout.nx
    }

    var banner: Banner? = null

    var bannerType: Int? = null

    var clickUrl: String? = null

    // After the fragment is dismissed, the layer leaves the scheduler through the Layer default.
    override fun dismiss() {
        super.dismiss()
        super<Layer>.onShowFailed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The flag limits the show event to one report per dialog instance, even when the fragment
        // resumes again after being covered; the event's url is empty if clickUrl was never set.
        if (!impressionLogged) {
            impressionLogged = true
            EventReporter.report(
                context, BuzzStatEvents.ActivityWindowShowEvent(
                    url = clickUrl ?: "", type = getEnterFrom(bannerType)
                )
            )
        }
    }

    override fun setupViews(view: View) {
        action_entrance_dialog_cancel.setOnClickListener {
            dismiss()
        }

        action_entrance_dialog_view.setOnClickListener {
            // With no attached context the URL is not opened and no events are sent, but the
            // dialog is still dismissed below.
            context?.run {
                SchemaRouter.INSTANCE.openUrl(
                    this,
                    clickUrl ?: ""
                )
                EventReporter.report(
                    this, BuzzStatEvents.ActivityWindowClickEvent(
                        url = clickUrl ?: "", type = getEnterFrom(bannerType)
                    )
                )
                EventReporter.report(
                    LayerConsumeSceneEvent(
                        this@ActionEntranceDialog.getLayerName(),
                        LayerPathTracker.getCurrentPath()
                    )
                )
            }
            dismiss()
        }

        // With no banner, clickUrl keeps whatever the caller set and no image is loaded.
        banner?.run {
            try {
                clickUrl = "$banner_click_url"
                // clickUrl is assigned before the image load, so the click handler still sees it
                // if the load throws.
                action_entrance_dialog_view
                    .setIntegerOption(R.drawable.qk)
                    .loadUrl(banner_image?.getFirstUrl())
            } catch (e: Exception) {
            }
        }

    }

    // Returned by onGranted; onDenied replaces the whole list with the names it receives.
    var feedFragmentNames: List<String> =
        mutableListOf(
            "PopularFeedFragment",
            "FollowFeedFragment",
            "NearbyFeedFragment",
        )

    override fun onGranted(): List<String> = feedFragmentNames

    override fun onDenied(permissions: List<String>) {
        feedFragmentNames = permissions
    }

    private var impressionLogged = false

    // Also returned by getShowCount; it defaults to 11, the same value the presenter sets.
    var layerType = 11

    // Maps the banner type to the event's type field: 4 gives frequent_share, 2 gives
    // feed_campaign, and null or any other value gives unknown; the presenter sets 2, so its
    // dialogs report feed_campaign.
    fun getEnterFrom(bannerType: Int?): String =
        when (bannerType) {
            4 -> {
                "frequent_share"
            }

            2 -> {
                "feed_campaign"
            }

            else -> {
                "unknown"
            }
        }

    override fun getLayerName(): String = "ActionEntranceDialog"

    override fun isValid(): Boolean = true

    override fun getShowCount(): Int = layerType

    override fun isCurrent(): Boolean = true

    override fun isAllowed(): Boolean = false
}
