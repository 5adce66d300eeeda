/*
 * Shows a cricket guide dialog that reports a show event when its views are set up. Continue
 * routes to the stored url; Cancel, or a click on any other view, closes the dialog. As a Layer it
 * gives the host fixed answers: a replaceable fragment-name list, a show count, a GuideConfig and
 * an onShow that calls showThen. Set url before Continue can be clicked.
 */
package com.ss.android.dynamic.cricket.dialog

import android.view.View
import android.widget.Button
import com.ss.android.dynamic.cricket.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.uilib.imagezoom.AutoScaleImageView

class CricketGuideDialog : BaseDialogFragment(), View.OnClickListener, Layer {

    override fun getLayoutId(): Int {
        return com.ss.android.dynamic.cricket.R.layout.cricket_guide_dialog
    }

    /**
     * Read only when Continue is clicked. If it is still null then, the click is reported, but
     * nothing opens and the dialog stays on screen.
     */
    @JvmField
    var url: String? = null

    /**
     * onGranted returns this list. onDenied replaces the whole list with the names it receives, so
     * later onGranted calls return those names.
     */
    private var fragmentNames: List<String> = listOf(
        "FollowFeedFragment",
        "NearbyFeedFragment",
        "PopularFeedFragment",
        "ProfileFragment",
        "TopicTabFragment"
    )

    override fun onGranted(): List<String> = fragmentNames

    override fun onDenied(permissions: List<String>) {
        fragmentNames = permissions
    }

    override fun getLayerName(): String {
        return "CricketGuideDialog"
    }

    /**
     * Returns guideStyle, which is 34; nothing in this class reassigns it.
     */
    override fun getShowCount(): Int {
        return guideStyle
    }


    private var guideStyle: Int = 34
    override fun isCurrent() = true

    private var config: ShowRules = GuideConfig()

    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    /**
     * Both flags start false and nothing here sets them. getMaxShowNumber delegates to
     * getDelayShowInterval, so both return 10.
     */
    class GuideConfig : ShowRules {

        private var enabled: Boolean = false
        private var dismissible: Boolean = false
        override fun isEnabled() = enabled

        override fun isRepeatable() = dismissible

        override fun getMaxShowNumber() = getDelayShowInterval()

        override fun getDelayShowInterval(): Int {
            return 10
        }
    }

    override fun isValid() = true
    override fun onShow() {
        showThen()
    }

    override fun isAllowed() = false


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cricket_guide_btn_continue -> {
                EventReporter.report(BuzzStatEvents.CricketGuideClick("continue"))
                // The route opens only when context and url are both non-null. dismiss is inside
                // that block, so if either is missing the dialog remains open.
                context?.let {
                    url?.let { url ->
                        if (url.contains("//cricket/main")) {
                            // The position is put into pageStatistic before both the report and
                            // the route. As a result, the main-entrance event and the route's
                            // event helper both carry share.
                            pageStatistic.putString("cricket_entrance_position", "share", false)
                            EventReporter.report(BuzzStatEvents.CricketMainEntranceClick(pageStatistic))
                        }
                        SmartRouter.buildRoute(it, url)
                            .withEventHelper(pageStatistic)
                            .open()
                        dismiss()
                    }
                }
            }
            R.id.cricket_guide_btn_cancel -> {
                EventReporter.report(BuzzStatEvents.CricketGuideClick("cancel"))
                dismiss()
            }
            else -> {
                // Clicks on views other than the two buttons are reported as cancel.
                EventReporter.report(BuzzStatEvents.CricketGuideClick("cancel"))
                dismiss()
            }
        }

    }

    override fun setupViews(view: View) {
        EventReporter.report(BuzzStatEvents.CricketGuideShow())
        // requireView and !! make these lookups throw if the view is not created or an id is
        // missing from the layout.
        requireView().findViewById<Button>(com.ss.android.dynamic.cricket.R.id.cricket_guide_btn_continue)!!.setOnClickListener(this)
        requireView().findViewById<Button>(com.ss.android.dynamic.cricket.R.id.cricket_guide_btn_cancel)!!.setOnClickListener(this)
        requireView().findViewById<AutoScaleImageView>(com.ss.android.dynamic.cricket.R.id.guide_background)!!
            .placeholderRes(app.buzz.share.lite.R.drawable.qk)
            .load("http://p0.images.example/origin/f05e673243c64027eeca")
    }
}
