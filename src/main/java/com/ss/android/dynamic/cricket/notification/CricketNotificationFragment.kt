/*
 * Backs the cricket notification settings screen. The back icon finishes the hosting activity. The
 * switch reflects the stored cricketNotificationEnable flag and writes it back. Turning it on asks
 * CricketNotificationScheduler to show notifications from the database, and turning it off stops
 * NotificationService. Each toggle reports a switch event. The feedback row opens the feedback
 * page, and the header icon loads a preloaded settings image.
 */
package com.ss.android.dynamic.cricket.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.ss.android.application.app.feedback.FeedbackManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.dialog.CricketNotificationDialog
import com.ss.android.dynamic.cricket.matchdetail.CricketNotificationScheduler
import com.ss.android.dynamic.cricket.notification.service.NotificationService
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView

class CricketNotificationFragment : BaseBuzzFragment() {

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cricket_notification_fragment, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SSImageView>(R.id.cricket_left_icon)!!.setOnClickListener {
            activity?.finish()
        }

        val switchCompat = requireView().findViewById<SwitchCompat>(R.id.cricket_live_notification)!!
        // The stored value is applied before the listener is attached, so this initial state sends
        // no event.
        switchCompat.isChecked = BuzzModelConfig.cricketNotificationEnable.value

        // One params object is reused for every toggle, and each change overwrites its is_on
        // value.
        val eventParamsHelper = EventParams(getEventParams(), CricketNotificationFragment::class.java.name)

        switchCompat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                BuzzModelConfig.cricketNotificationEnable.value = true
                // A source tag is passed along with the request to show notifications from the
                // database.
                CricketNotificationScheduler.showFromDatabase("cricket_switch")
            } else {
                BuzzModelConfig.cricketNotificationEnable.value = false
                // stopService is a no-op if the service is not running, so turning the switch off
                // is harmless when nothing is showing.
                activity?.stopService(Intent(context, NotificationService::class.java))

            }
            eventParamsHelper.putInt("is_on", if (isChecked) 1 else 0)
            eventParamsHelper.putString("cricket_position", "setting", false)
            EventReporter.report(BuzzStatEvents.CricketNotificationSwitchEvent(eventParamsHelper))
        }

        requireView().findViewById<LinearLayout>(R.id.feedback)!!.setOnClickListener {
            // Despite its name, this is a Bundle of options passed to openFeedback, not an Intent.
            val intent = Bundle()
            intent.putBoolean("has_new_feedback", false)
            intent.putString("key_appkey", "YOUR_FEEDBACK_APP_KEY")
            intent.putBoolean("my_option_only", true)
            FeedbackManager.getInstance().openFeedback(context,intent)
            EventReporter.report(BuzzStatEvents.CricketSettingFeedbackClick())
        }

        requireView().findViewById<SSImageView>(R.id.notification_icon)!!.loadUri(CricketNotificationDialog.settingImage.toPreloadUri())

    }

}
