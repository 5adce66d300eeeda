package com.ss.android.dynamic.cricket.notification

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.buzz.share.lite.TestApp
import com.bytedance.crash.CrashManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.cricket.CricketNavigator
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.notification.service.NotificationService
import com.ss.android.network.threadpool.SSThreadPoolProvider
import java.util.concurrent.ThreadPoolExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import server.ApiServer

/** The live match notification follows the match's score. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CricketNotificationJobTest {

    private fun startedService(app: Application): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return null
            if (intent.component?.className == NotificationService::class.java.name) return intent
        }
    }

    private fun score(app: Application, notification: Notification?): String? = try {
        notification?.contentView?.apply(app, FrameLayout(app))
            ?.findViewById<TextView>(R.id.first_team_score)?.text?.toString()
    } catch (e: ConcurrentModificationException) {
        null // the service is adding to the views on its thread; read again
    }

    /**
     * The setting page (//cricket/notification_setting) turns the live notification on; a push naming a
     * live match then has the cricket service show it, and a score change in the store reaches it.
     */
    @Test
    fun scoreChangeReachesTheMatchNotification() {
        val app = TestApp.start("""{"matches": [{"match_id": "m1", "live_id": "L1", "status": 3, "status_text": "Live",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "score_over": "45.2 ov"},
                        {"team_id": "t2", "short_name": "AUS", "score": "301/8", "score_over": "50 ov"}]}]}""")
        val intent = SmartRouter.buildRoute(app, "//cricket/notification_setting").buildIntent()
        val setting = Robolectric.buildActivity(CricketNotificationActivity::class.java, intent).setup()
        val liveSwitch = setting.get().findViewById<SwitchCompat>(R.id.cricket_live_notification)!!
        liveSwitch.performClick()

        // What MessageShowHandler does for a push that names a match.
        ServiceRegistry.getFirst(CricketNavigator::class.java).openMatch("m1")
        var started: Intent? = null
        TestApp.await(300) { started = started ?: startedService(app); started != null }
        val service = Robolectric.buildService(NotificationService::class.java, started).create()
        service.get().delayTime = 50
        service.startCommand(0, 1)
        try {
            val shadow = shadowOf(service.get())
            TestApp.await(300) { score(app, shadow.lastForegroundNotification) == "245/6" }
            val teams = ApiServer.get().store().find("matches", "match_id", "m1").getAsJsonArray("teams")
            teams[0].asJsonObject.addProperty("score", "251/6")
            TestApp.await(300) { score(app, shadow.lastForegroundNotification) == "251/6" }
        } finally {
            liveSwitch.performClick() // off again, for later tests
            service.destroy()
            setting.pause().stop().destroy()
        }
    }

    /**
     * A push naming a match the server lists with one team: the service stops itself, and its
     * worker thread does not crash on the missing second team. CrashManager's handler records the
     * app's uncaught exceptions (as TriggerDialogTest reads them).
     */
    @Test
    fun aMatchWithOneTeamStopsTheServiceWithoutACrash() {
        val app = TestApp.start("""{"matches": [{"match_id": "m2", "live_id": "L2", "status": 3, "status_text": "Live",
              "teams": [{"team_id": "t1", "short_name": "IND", "score": "245/6", "score_over": "45.2 ov"}]}]}""")
        TestApp.await(300) { CrashManager.applicationContext != null } // its crash handler is installed
        val intent = SmartRouter.buildRoute(app, "//cricket/notification_setting").buildIntent()
        val setting = Robolectric.buildActivity(CricketNotificationActivity::class.java, intent).setup()
        val liveSwitch = setting.get().findViewById<SwitchCompat>(R.id.cricket_live_notification)!!
        liveSwitch.performClick()

        ServiceRegistry.getFirst(CricketNavigator::class.java).openMatch("m2")
        var started: Intent? = null
        TestApp.await(300) { started = started ?: startedService(app); started != null }
        val service = Robolectric.buildService(NotificationService::class.java, started).create()
        service.startCommand(0, 1)
        try {
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            // A job of the service runs on the common pool: once that pool stays idle, it has run.
            val common = SSThreadPoolProvider.COMMON_EXECUTOR as ThreadPoolExecutor
            var quiet = 0
            TestApp.await(300) {
                quiet = if (common.activeCount == 0 && common.queue.isEmpty()) quiet + 1 else 0
                quiet > 5
            }
            assertEquals(emptyList<String>(), CrashManager.getRecords()
                .filter { it.startsWith("java_crash") && it.contains(NotificationService::class.java.name) })
        } finally {
            liveSwitch.performClick() // off again, for later tests
            service.destroy()
            setting.pause().stop().destroy()
        }
    }
}
