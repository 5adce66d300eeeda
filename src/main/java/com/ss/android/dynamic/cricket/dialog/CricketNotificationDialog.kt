/*
 * Shows a dialog asking the user to turn on cricket notifications. Each time its views are set up,
 * it records the show in BuzzModelConfig. Close and turn-on both call the optional callback and
 * dismiss the dialog. Only turn-on enables the setting, shows a toast and reports a switch event.
 * Its Layer side matches the guide dialog with a show count of 15, except that onShow fails for an
 * already-added fragment.
 */
package com.ss.android.dynamic.cricket.dialog

import android.view.View
import android.widget.Toast
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.resourcePreload.PreloadUri
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.cricket.cricketmatch.cricketmatchcard.callback.CricketMatchCardCallback
import com.ss.android.dynamic.cricket.R
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.toast.ToastUtils

/**
 * When callback is null, both buttons skip onNotified and otherwise behave the same.
 */
class CricketNotificationDialog(@JvmField val callback: CricketMatchCardCallback? = null) : BaseDialogFragment(),
    Layer {

    private var fragmentNames: List<String> = listOf(
        "FollowFeedFragment",
        "NearbyFeedFragment",
        "PopularFeedFragment",
        "CricketMainFragment",
        "MatchDetailFragment"
    )

    override fun onGranted(): List<String> = fragmentNames

    override fun onDenied(permissions: List<String>) {
        fragmentNames = permissions
    }

    override fun getLayerName(): String {
        return "CricketNotificationDialog"
    }

    override fun getShowCount(): Int {
        return guideStyle
    }

    private var guideStyle: Int = 15
    override fun isCurrent() = true

    private var config: ShowRules = NotificationConfig()

    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    /**
     * Both flags stay false, and getMaxShowNumber and getDelayShowInterval both return 10.
     */
    class NotificationConfig : ShowRules {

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
        // A show request for an instance that is already added is reported as failed through
        // Layer's default onShowFailed, so showThen is not called a second time.
        if (isAdded) {
            super<Layer>.onShowFailed()
        } else {
            showThen()
        }
    }

    override fun isAllowed() = false


    override fun setupViews(view: View) {
        // Stores the last show time in epoch milliseconds. It then reads the counter and writes it
        // back plus one, so for example 2 becomes 3.
        BuzzModelConfig.cricketDialogLastShowTime.setValue(System.currentTimeMillis())
        val showCount = BuzzModelConfig.cricketNotificationShowCount.getValue()
        BuzzModelConfig.cricketNotificationShowCount.setValue(showCount + 1)
        requireView().findViewById<SSImageView>(R.id.close)!!.setOnClickListener {
            callback?.onNotified()
            dismiss()

        }

        requireView().findViewById<SSTextView>(R.id.turn_on)!!.setOnClickListener {
            BuzzModelConfig.cricketNotificationEnable.setValue(true)
            ToastUtils.showTextRes(app.buzz.share.lite.R.string.a0o, Toast.LENGTH_SHORT)
            // Builds the event from pageStatistic and this class's name. is_on 1 and
            // cricket_position window mark a turn-on from this dialog.
            val eventParams = EventParams(pageStatistic, CricketNotificationDialog::class.java.name)
            eventParams.putInt("is_on", 1)
            eventParams.putString("cricket_position", "window", false)
            EventReporter.report(BuzzStatEvents.CricketNotificationSwitchEvent(eventParams))
            // Close and turn-on both call onNotified before dismissing, so the callback alone
            // cannot tell which button was used.
            callback?.onNotified()
            dismiss()

        }
        // settingImage is a companion PreloadUri shared by all instances. It pairs a relative
        // asset path with a remote URL.
        requireView().findViewById<SSImageView>(R.id.notification_icon)!!
            .loadUri(settingImage.toPreloadUri())
    }

    override fun getLayoutId(): Int {
        return R.layout.cricket_notification_dialog
    }

    companion object {
        @JvmField
        val settingImage =
            PreloadUri("cricket/pic_cricket_setting.jpg", "http://p0.images.example/large/f05ec74fb47ac0131c74")
    }
}
