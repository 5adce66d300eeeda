/*
 * Measures and reports cold-launch timing once the first feed item becomes visible while
 * BuzzMainActivity is the current activity. onItemVisible arms a one-shot pre-draw listener on
 * that item and posts delayed tasks: the upload service starts after 300 ms and, on API P and
 * later, notch detection runs after 1000 ms. On that item's first pre-draw the listener reports
 * the launch duration event, logs its fields in test mode, schedules the inflate-preload reports
 * and sets launchReady to true.
 */
package com.bytedance.i18n.business.service.feed.launch

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.lifecycle.MutableLiveData
import com.bytedance.framwork.core.monitor.MonitorLogger
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.service.feed.layouts.FeedLayoutProvider
import com.ss.android.application.app.core.AppData
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.inflate.InflatePreloader
import com.ss.android.buzz.inflate.PreloadViewResultEvent
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.storage.PerfTracker
import com.ss.android.uilib.tablayout.widget.InflateMonitor
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.notch.NotchUtils
import com.ss.ttvideoframework.util.WindowHelper
import org.json.JSONObject

class LaunchTimingTracker : FeedItemVisibilityListener {
    /**
     * Starts true and is cleared by the first qualifying visible item, so the listener and tasks
     * are scheduled at most once per tracker.
     */
    var awaitingLaunch = true
    val launchReady = MutableLiveData<Boolean>()
    @Volatile
    var launchReported = false

    override fun onItemVisible(itemView: View) {
        // TextUtils.equals is null-safe, so with no current activity the check fails and the
        // tracker keeps waiting for a later visible item.
        if (awaitingLaunch &&
            TextUtils.equals("BuzzMainActivity", AppData.inst().currentActivity?.javaClass?.simpleName)
        ) {
            awaitingLaunch = false
            // Timing is taken just before the item's next draw rather than at the visibility
            // callback.
            itemView.viewTreeObserver.addOnPreDrawListener(LaunchReportListener(itemView))
            itemView.postDelayed(UploadServiceStarter(itemView), 300)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                itemView.postDelayed(NotchDetectTask(itemView), 1000)
            }
        }
    }

    private inner class LaunchReportListener(private val itemView: View) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removing the listener first keeps onPreDraw from running again on later frames, so
            // the events are reported once.
            itemView.viewTreeObserver.removeOnPreDrawListener(this)
            val now = System.currentTimeMillis()
            if (PerfTracker.launchStartTime <= 0) {
                PerfTracker.launchStartTime = now
            }
            val launchDuration = BuzzStatEvents.MainPageLaunchDurationEvent()
            if (PerfTracker.reportEnabled) {
                EventReporter.report(FrameworkGlobals.application, launchDuration)
            }
            // In test mode every duration field of the same event is also written to the monitor
            // log under snake_case keys.
            if (AppConfig.isTestMode) {
                MonitorLogger.log("app_launch_time", JSONObject().apply {
                    put("app_create_duration", launchDuration.appCreateDuration)
                    put("app_create_to_feed_notify_duration", launchDuration.appCreateToFeedNotifyDuration)
                    put("app_create_to_feed_pull_duration", launchDuration.appCreateToFeedPullDuration)
                    put("app_create_to_main_page_create_duration", launchDuration.appCreateToMainPageCreateDuration)
                    put("app_create_to_main_page_resume_duration", launchDuration.appCreateToMainPageResumeDuration)
                    put("app_create_to_main_page_start_duration", launchDuration.appCreateToMainPageStartDuration)
                    put("feed_display_duration", launchDuration.feedDisplayDuration)
                    put("feed_pull_duration", launchDuration.feedPullDuration)
                    put("main_page_create_duration", launchDuration.mainPageCreateDuration)
                    put("main_page_resume_duration", launchDuration.mainPageResumeDuration)
                    put("main_page_start_duration", launchDuration.mainPageStartDuration)
                    put("total_duration", launchDuration.totalDuration)
                    put("visible_total_duration", launchDuration.visibleTotalDuration)
                    put("gap1", launchDuration.gap1)
                    put("gap2", launchDuration.gap2)
                    put("gap3", launchDuration.gap3)
                }, null, null)
            }
            android.view.LayoutInflaterHooks.debugLogEnabled = false
            // report preload result
            val hitType = if (android.view.LayoutInflaterHooks.x2cEnabled) "x2c_inflate" else "default_inflate"
            val layoutEvent = buildLaunchEvent(InflatePreloader.defaultParams, "layout_id", hitType)
            val viewClassEvent = buildLaunchEvent(InflateMonitor.viewClassCounters, "view_class", hitType)
            // Counters are read now inside buildLaunchEvent, but the two events are sent 500 ms
            // later.
            itemView.postDelayed(InflateReportTask(layoutEvent, viewClassEvent), 500)
            // setValue must run on the main thread, which is where onPreDraw is called; the
            // volatile flag limits launchReady to a single true.
            if (!launchReported) {
                launchReported = true
                launchReady.setValue(true)
            }
            return true
        }

    }

    /**
     * Works out whether the display has a cutout and its safe top inset, storing the result in
     * NotchUtils and in the notch_info preferences.
     */
    private class NotchDetectTask(private val itemView: View) : Runnable {
        override fun run() {
            // Prefers the activity behind the item's context, falling back to the app's current
            // activity; nothing is done without one or once detection is marked done.
            val activity = WindowHelper.findActivity(itemView.context)
                ?: AppData.inst().currentActivity
            if (!NotchUtils.detected && activity != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    NotchUtils.detected = true
                    return
                }

                val application = activity.application
                val sp = application.getSharedPreferences("notch_info", Context.MODE_PRIVATE)
                // A stored android_p entry restores hasNotch and the inset from android_p_h
                // without reading window insets.
                if (sp.contains("android_p")) {
                    // We have cached for this value
                    NotchUtils.detected = true
                    NotchUtils.hasNotch = sp.getBoolean("android_p", NotchUtils.hasNotch)
                    NotchUtils.safeInsetTop = sp.getInt("android_p_h", 0)
                    NotchUtils.cached = true
                    return
                }

                val window = activity.window
                val attribute = window?.attributes
                // Probing stops with a reported exception when bit 1 of the window's cutout mode
                // is clear; detected stays false and nothing is stored.
                if (attribute != null && (attribute.layoutInDisplayCutoutMode and 1) == 0) {
                    ExceptionReporter.report(Exception("You should set LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES flag before calling hasNotchInScreenInAndroidP"))
                    return
                }
                val decorView = activity.window.decorView
                val insets: WindowInsets? = decorView.rootWindowInsets
                // Insets are null until the decor view is attached; in that case a
                // NotchInsetsListener is given the activity and preferences instead.
                if (insets == null) {
                    activity.window.decorView.setOnApplyWindowInsetsListener(NotchUtils.NotchInsetsListener(activity, sp))
                } else {
                    val rootWindowInsets = activity.window.decorView.rootWindowInsets
                    val safeInsetTop = rootWindowInsets.displayCutout?.getSafeInsetTop()
                    if (safeInsetTop != null) {
                        NotchUtils.detected = true
                        // A positive top inset means a notch: 80 gives hasNotch true, 0 gives
                        // false.
                        NotchUtils.hasNotch = safeInsetTop > 0
                        NotchUtils.safeInsetTop = safeInsetTop
                        NotchUtils.cached = true
                    }
                    // Both keys are written even when displayCutout is null, storing whatever
                    // NotchUtils already held.
                    sp.edit().putBoolean("android_p", NotchUtils.hasNotch).apply()
                    sp.edit().putInt("android_p_h", NotchUtils.safeInsetTop).apply()
                }
            }
        }

    }

    private class UploadServiceStarter(private val itemView: View) : Runnable {
        override fun run() {
            // Runs 300 ms after the first qualifying visible item and starts the upload service
            // with that item's context.
            UgcDependencies.locator.get().getUploadService().start(itemView.context);
        }
    }

    private class InflateReportTask(private val layoutEvent: PreloadViewResultEvent,
                                    private val viewClassEvent: PreloadViewResultEvent) : Runnable {
        override fun run() {
            EventReporter.report(layoutEvent)
            EventReporter.report(viewClassEvent)
        }

    }


    /**
     * Fills the event positionally: source "launch", the given name, total and hit counts, the
     * cold-launch layout strategy, the inflation path, then miss and fallback counts, each counter
     * read at call time.
     */
    internal fun buildLaunchEvent(params: InflateMonitor.Counters, fetchName: String, hitConfig: String): PreloadViewResultEvent {
        return PreloadViewResultEvent("launch", fetchName, params.totalCount.get(), params.hitCount.get(),
                FeedLayoutProvider.streamColdLaunchStrategy, hitConfig, params.missCount.get(), params.fallbackCount.get())
    }
}
