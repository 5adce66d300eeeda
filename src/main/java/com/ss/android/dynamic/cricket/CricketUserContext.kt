/*
 * Lifecycle hook at NORMAL priority whose only work is in onInit. When the stored cricket
 * notification switch is off, it reports a CricketNotificationException with reason
 * "switch_disable" at "app_launch" and stops. Otherwise it asks the registered CricketNavigator to
 * show notifications for "app_launch". All other callbacks are empty.
 */
package com.ss.android.dynamic.cricket

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.cricket.CricketNavigator
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.context.IUserContext

class CricketUserContext : IUserContext {
    override fun getPriority(): IUserContext.Priority {
        return IUserContext.Priority.NORMAL
    }

    override fun onLanguageSelected(locale: String) {

    }

    override fun onInit() {
        if (!BuzzSPModel.cricketNotificationEnable.value) {
            val eventParams = EventParams(this.javaClass.name)
            eventParams.putString("cricket_reason", "switch_disable", false)
            eventParams.putString("cricket_notification_position", "app_launch", false)
            eventParams.putInt("error_code", 0)
            EventReporter.report(BuzzStatEvents.CricketNotificationException(eventParams))
            return
        }
        // Any exception from the service lookup or from navigateTo is swallowed, so app start
        // carries on without notifications.
        try {
            val cricketNavigator = ServiceRegistry.getFirst(CricketNavigator::class.java)

            cricketNavigator.navigateTo("app_launch")
        } catch (e: Exception) {
            // do nothing
        }
    }

    override fun onMainActivityCreated(activity: AppCompatActivity?) {

    }

    override fun onEnterForeground(enterPage: String) {

    }

    override fun onEnterBackground(leavePage: String) {

    }

    override fun onLogout() {

    }

    override fun onLogin(userId: Long) {

    }

}
