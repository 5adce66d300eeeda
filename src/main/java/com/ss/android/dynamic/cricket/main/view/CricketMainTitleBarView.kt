/*
 * Title bar for the cricket main screen. It inflates its own layout and shows or hides the
 * notification tips and the settings entry from stored preferences and the notification status. It
 * also exposes setters that size, move and color the background image, set the title text and wire
 * up the share button. eventParamHelper must be assigned before share is called, because share
 * passes it on and an unset lateinit throws.
 */
package com.ss.android.dynamic.cricket.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.dynamic.cricket.share.CricketShareHelper
import com.ss.android.dynamic.cricket.share.ShareModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class CricketMainTitleBarView constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    lateinit var eventParamHelper: EventParams

    lateinit var adminAction: () -> Unit

    val actionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)

    init {
        ConstraintLayout.inflate(context, R.layout.cricket_title_bar, this)
        val tipsVisible = BuzzSPModel.buzzCricketTips.value
        // Tips start visible only when the tips preference is on and the cricket notification
        // preference is off.
        updateTipsVisibility(tipsVisible && !BuzzSPModel.cricketNotificationEnable.value)
        // When notifications are disabled, the settings entry is removed and the tips are hidden,
        // overriding the result just computed.
        if (!NotificationStatus.isEnabled()) {
            findViewById<FrameLayout>(R.id.setting_layout)!!.visibility = View.GONE
            updateTipsVisibility(false)
        }
    }

    fun updateTipsVisibility(visible: Boolean) {
        // While notifications are disabled, any request to show the tips is ignored and they stay
        // gone.
        if (NotificationStatus.isEnabled()) {
            findViewById<View>(R.id.tips)!!.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            findViewById<View>(R.id.tips)!!.visibility = View.GONE
        }
    }

    fun setImageViewHeight(height: Int) {

        // Copies the current params into ConstraintLayout params, so the new height applies while
        // the image stays pinned to the parent's left, right and top edges (0 is the parent id).
        val layoutParams = ConstraintLayout.LayoutParams(findViewById<SSImageView>(R.id.iv_background)!!.layoutParams)
        layoutParams.height = height
        layoutParams.leftToLeft = 0
        layoutParams.rightToRight = 0
        layoutParams.topToTop = 0

        findViewById<SSImageView>(R.id.iv_background)!!.layoutParams = layoutParams
    }

    fun parallaxBackground(scrollY: Int, deltaY: Int) {
        // The background moves up with the scroll only while scrollY is within deltaY. For
        // example, with deltaY 200, scrollY 150 sets -150, while scrollY 250 leaves the last
        // offset that was set.
        if (scrollY <= deltaY) {
            findViewById<SSImageView>(R.id.iv_background)!!.translationY = -scrollY.toFloat()
        }
    }

    fun setTitleBarBackgroundColor(color: Int) {
        findViewById<SSImageView>(R.id.iv_background)!!.setBackgroundColor(color)
    }

    fun setTitle(text: String?) {
        findViewById<SSTextView>(R.id.title)!!.text = text
    }

    fun share(shareModel: ShareModel) {
        findViewById<View>(R.id.share)!!.let {
            CricketShareHelper.setupShareView(it, actionHelper, eventParamHelper, shareModel)
        }
    }
}
