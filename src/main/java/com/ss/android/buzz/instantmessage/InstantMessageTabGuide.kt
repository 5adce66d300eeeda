/*
 * Shows a tip anchored to the messaging tab with a row of avatar images, scheduled through the
 * layer system. onImagesLoaded rebuilds the avatar row, records whether the senders are strangers
 * and, if anchoring to the tab succeeds, queues the tip with LayerScheduler. When the scheduler
 * shows the layer, onShow calls show. If the base show succeeds, show notifies the guide lifecycle
 * listener, hides the tip after 5000 ms and sends a show event typed "stranger" or "friend". Every
 * dismissal also goes through Layer's failure hook.
 */
package com.ss.android.buzz.instantmessage

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import app.buzz.share.lite.R

import com.bytedance.i18n.business.guide.service.GuideImageCallback
import com.bytedance.i18n.business.guide.service.GuideLifecycleListener
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.guide.AnchoredGuide
import com.ss.android.application.app.guide.BaseGuide
import com.ss.android.application.app.image.applyImageSource
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.im.ImTabTipShowEvent
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.utils.dpToPx

import java.text.DecimalFormat

class InstantMessageTabGuide(
    context: Context,
    val tab: View,
    rootView: ViewGroup,
    val click: () -> Unit
) : AnchoredGuide(context, tab, rootView), GuideImageCallback, Layer {
    private var headerContainer: FrameLayout? = null
    /**
     * Reported to the layer system through getShowCount.
     */
    private var priority = 33
    override var childWindows: List<String> = listOf(
        "FollowFeedFragment",
        "NearbyFeedFragment",
        "PopularFeedFragment",
        "ProfileFragment",
        "TopicTabFragment"
    )

    /**
     * Changes only when a non-empty header list arrives; an empty list keeps the previous value.
     */
    private var isStranger = false

    override val guidePosition: BaseGuide.GuidePosition
        get() = BaseGuide.GuidePosition.BuzzHomePage

    override var config: ShowRules = DefaultShowRules()

    override fun getLayerName(): String {
        return "IMTabTip"
    }

    override fun getShowCount(): Int {
        return priority
    }

    override fun onShow() {
        show()
    }

    override fun onShowFailed() {
        super<Layer>.onShowFailed()
    }

    /**
     * Refuses to show while the video player is in half-screen mode.
     */
    override fun canShow(): Boolean {
        return !ServiceRegistry.getFirst(VideoServiceProvider::class.java)
            .videoPlayerConfig.isHalfScreenMode()
    }

    override fun createView(): ViewGroup {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pd, null) as RelativeLayout
        headerContainer = view.findViewById(R.id.ll_headers)
        view.setOnClickListener {
            click()
        }
        return view
    }

    override fun show(): Boolean {
        if (super.show()) {
            ServiceRegistry.getFirst(GuideLifecycleListener::class.java).onGuideShown()
            hideDelayed(5000)

            val type = if (isStranger) "stranger" else "friend"
            sendEvent(ImTabTipShowEvent(type))
        }
        // Returns true whether or not the base show succeeded; only the side effects above depend
        // on that result.
        return true
    }

    override fun dismissWithReason(reason: Int) {
        super.dismissWithReason(reason)
        // Every dismissal, whatever the reason, also runs Layer's onShowFailed.
        onShowFailed()
    }

    override fun showThen(action: () -> Unit) {
        super<Layer>.showThen(action)
    }

    override fun onImagesLoaded(stranger: Boolean?, headers: MutableList<BzImage>) {
        clearView()
        if (headers.isNotEmpty()) {
            isStranger = stranger == true
            headers.forEachIndexed { index, header ->
                // Headers are stacked from right to left
                val reverseIndex = headers.size - index
                val userHeaderImg = SSLabelImageView(mContext)
                val size = dpToPx(mContext, 20F).toInt()
                val lp = FrameLayout.LayoutParams(size, size)
                userHeaderImg.setBorder(dpToPx(mContext, 0.5F), Color.parseColor("#ff394b"))
                // The 10dp step is rounded to whole pixels before the multiplication, so every
                // offset is an exact multiple of that rounded step.
                lp.setMargins(dpToPx(mContext, 10).toInt() * (reverseIndex - 1), 0, 0, 0)
                userHeaderImg.layoutParams = lp
                headerContainer?.addView(userHeaderImg)

                // Strangers get a fixed drawable instead of their real avatar.
                if (isStranger) {
                    userHeaderImg.setImageResource(R.drawable.a2k)
                } else {
                    applyImageSource(
                        userHeaderImg.loadImage().placeholder(R.drawable.zx), header
                    )
                }
            }
        }
        // The tip is queued even with an empty header list, as long as anchoring works.
        if (anchorTo(tab)) {
            LayerScheduler.enqueueViewAsync(this)
        }
    }

    override fun isForceShow(): Boolean {
        return true
    }

    override fun isAutoDismiss(): Boolean {
        return true
    }

    override fun isOutsideTouchable(): Boolean {
        return false
    }

    private val formatter = DecimalFormat().apply { maximumFractionDigits = 1 }

    /**
     * Fixed rules: isEnabled reports false and isRepeatable reports true, and the maximum show
     * number and the delay interval are both 10.
     */
    class DefaultShowRules : ShowRules {
        override fun isEnabled(): Boolean {
            return hidden
        }

        override fun isRepeatable(): Boolean {
            return visible
        }

        override fun getMaxShowNumber(): Int {
            return getDelayShowInterval()
        }

        override fun getDelayShowInterval(): Int {
            return 10
        }

        private var hidden = false
        private var visible = true
    }
}
