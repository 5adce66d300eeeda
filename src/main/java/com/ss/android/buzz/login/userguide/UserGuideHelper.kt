/*
 * Decides whether a login guide dialog for a user action should appear and shows it. Each call
 * builds a fresh GuideAction from the factory, which supplies the remote config, texts, guide type
 * and the stored last-show time. A dialog appears only when config exists and more than
 * refreshTimeInterval seconds have passed since the last show. After it is dismissed, the caller's
 * block runs only if the user is logged in by then.
 */
package com.ss.android.buzz.login.userguide

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.application.social.SocialHintFactory
import com.ss.android.buzz.login.userguide.a.GuideAction
import com.ss.android.framework.statistic.event2.EventParams

class UserGuideHelper : UserGuideDelegate {
    /**
     * A missing config means never show; a missing interval means any elapsed time is enough. With
     * refreshTimeInterval 3600 and the last show 3,000,000 ms ago, 3,000,000 > 3,600,000 fails, so
     * false.
     */
    override fun shouldShow(action: UserAction): Boolean {
        val guideAction = GuideAction.FACTORY.create(action)
        val config = guideAction.config ?: return false
        val lastShowTime = guideAction.lastShowTime
        val minimumInterval = config.refreshTimeInterval ?: 0
        return System.currentTimeMillis() - lastShowTime > minimumInterval * 1000
    }

    /**
     * Repeats the shouldShow check itself, so calling it directly is enough.
     */
    override fun showGuide(activity: AppCompatActivity, action: UserAction, block: () -> Unit) {
        val guideAction = GuideAction.FACTORY.create(action)
        val config = guideAction.config ?: return
        val lastShowTime = guideAction.lastShowTime
        val minimumInterval = config.refreshTimeInterval ?: 0
        if (System.currentTimeMillis() - lastShowTime > minimumInterval * 1000) {
            val eventParamsTmp = EventParams(javaClass.name)
            val fragmentActivity = activity as FragmentActivity
            val title = guideAction.title ?: ""
            val description = guideAction.description ?: ""
            val guideType = guideAction.guideType
            val eventName = guideAction.eventName
            val dialog = SocialHintFactory.createBuilder(fragmentActivity)
                .createFromEvent(eventParamsTmp)
                .createFromName(eventName)
                .setTitle(title)
                .setSubtitle(description)
                .apply {
                    dismissable = true
                    // Download guide types 61 and 62 and every launch guide get the default style;
                    // all others, such as follow (44) or download type 40, get half_screen.
                    if (eventName == "launch" || guideType == 61 || guideType == 62) {
                        setStyle("default")
                    } else {
                        setStyle("half_screen")
                    }
                }.build()
                .apply {
                    create(fragmentActivity, eventParamsTmp, eventName)
                    dismissCallback = DismissListener(fragmentActivity, block)
                    show()
                }
            // The time is saved as soon as the dialog is shown, whether or not it is later
            // dismissed, which starts the next interval.
            guideAction.saveLastShowTime(System.currentTimeMillis())
        }
    }


    class DismissListener(
        private val activity: FragmentActivity,
        private val block: () -> Unit
    ) :
        BaseShareDialog.DismissCallback {
        override fun onDismiss(dialog: DialogInterface?) {
            val decorView = activity.window.decorView
            // The 300 ms delay lets the dialog finish closing; the login state is read when the
            // delayed task runs, not at dismissal.
            decorView.postDelayed({
                val userSession = UserSessionManager.getInstance()
                if (userSession.isLoggedIn) {
                    block.invoke()
                }
            }, 300L)
        }
    }
}
