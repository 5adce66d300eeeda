/*
 * Implements CricketNavigator: it opens a link in a guide dialog, refreshes or shows match
 * notifications, and limits how often the match-card dialog appears. openUrl either loads a guide
 * image at once or stores the URL in BuzzSPModel for later. When the image is ready,
 * CricketImageCallback clears that stored URL and queues a CricketGuideDialog on LayerScheduler.
 * Match work runs in coroutines on ThreadPools.commonDispatcher through MatchRepository and
 * CricketNotificationScheduler. handleMatchCard reads the show count and last-show time from
 * BuzzSPModel to apply its limit.
 */
package com.ss.android.dynamic.cricket

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.cricket.CricketNavigator
import com.ss.android.cricket.cricketmatch.cricketmatchcard.callback.CricketMatchCardCallback
import com.ss.android.dynamic.cricket.dialog.CricketGuideDialog
import com.ss.android.dynamic.cricket.dialog.CricketNotificationDialog
import com.ss.android.dynamic.cricket.main.viewmodel.MatchRepository
import com.ss.android.dynamic.cricket.matchdetail.CricketNotificationScheduler
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.storage.PerfTracker
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.slideback.ActivityStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class CricketServiceImpl : CricketNavigator {

    /**
     * Only a successful load does anything: it builds the dialog with the saved url, clears the
     * stored pending URL so it is not opened again, and queues the dialog. The downloaded file
     * itself is not used here. The placeholder and cleared callbacks are empty.
     */
    class CricketImageCallback(private val url: String?) : ImageTarget<File> {
        override fun onResourceReady(resource: File, quickLoaded: Boolean, task: ImageLoadTask?) {
            val layerScheduler = LayerScheduler
            val view = CricketGuideDialog()
            view.url = url
            BuzzSPModel.buzzOnelinkCricketOpenUrl.put("")
            layerScheduler.enqueueViewAsync(view)
        }

        override fun onLoadPlaceholder(drawable: Drawable?) {
        }

        override fun onLoadCleared(clear: Boolean, runningTask: ImageLoadTask?) {
        }
    }

    /**
     * A pre path loads right away. Otherwise, once a language has been chosen, it loads only
     * within 15 * 1000 ms of the launch start; at 20000 ms the URL is dropped and "time_out" is
     * reported. With no language chosen, the URL is saved instead.
     */
    override fun openUrl(openUrl: String, isBuzzPre: Boolean) {
        if (isBuzzPre) {
            loadImageThenOpen(openUrl)
        } else {
            val hasSelectLanguage: Boolean = BuzzSPModel.hasSelectLanguage.value
            if (hasSelectLanguage) {
                if (System.currentTimeMillis() - PerfTracker.launchStartTime < 15 * 1000) {
                    loadImageThenOpen(openUrl)
                } else {
                    // 超时
                    EventReporter.report(BuzzStatEvents.CricketOnelinkMsg("time_out"))
                }
            } else {
                BuzzSPModel.buzzOnelinkCricketOpenUrl.put(openUrl)
            }
        }
    }

    private fun loadImageThenOpen(url: String?) {
        val activity = ActivityStack.getTopActivity()
        // Nothing is loaded unless the top activity is an AppCompatActivity; in that case the url
        // is dropped with no report.
        if (activity != null && activity is AppCompatActivity) {
            ImageLoaderServiceManager.getDefaultLoader()
                .getDefault()
                .asFile()
                .loadUrl("http://images.example/origin/cricket_guide_image")
                .setCallback(CricketImageCallback(url))
                .getConfig()
        }
    }

    override fun dismiss() {
        // A disabled preload config only logs "pre_load_disable" for "main" and refreshes nothing.
        val config = BuzzSPModel.buzzNotificationPreLoadConfig.get()
        if (config.enable) {
            val repository = MatchRepository
            // Each call makes a new CoroutineScope that is not tied to any lifecycle, so the
            // refresh runs to completion on the common dispatcher.
            CoroutineScope(ThreadPools.commonDispatcher).launch {
                CricketNotificationScheduler.refreshMatchesInScope(repository)
            }
        } else {
            CricketNotificationScheduler.logEvent("pre_load_disable", "main")
        }
    }

    override fun navigateTo(position: String) {
        CricketNotificationScheduler.showFromDatabase(position)
    }

    override fun openMatch(matchId: String) {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            // Fetches live matches for the given id and shows a notification only for the first
            // one; a null or empty list shows nothing.
            val matches = MatchRepository.fetchLiveMatches(matchId, "notification").matches
            if (!matches.isNullOrEmpty()) {
                CricketNotificationScheduler.showNotification(matches[0], "push")
            }
        }
    }

    override fun isAvailable(): Boolean {
        return NotificationStatus.isEnabled()
    }

    /**
     * Returns false when the user is logged out, business 15 is missing or has no config, or the
     * limit is reached; it returns true only once the dialog has been queued. This method does not
     * update the count or the last-show time itself.
     */
    override fun handleMatchCard(matchCard: CricketMatchCardCallback?): Boolean {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return false
        }
        LayerConfigManager.findBusiness(15)?.let { busniss ->
            val businessConfig = busniss.businessConfig ?: return@let
            val lastShowTime = BuzzSPModel.cricketDialogLastShowTime.value
            val count = BuzzSPModel.cricketNotificationShowCount.value
            // The limits default to 10 shows and 3600000 ms. For example, with count 3 but the
            // last show 1800000 ms ago, 1800000 <= 3600000, so the dialog is skipped; an elapsed
            // time exactly equal to the interval is also blocked.
            val times = businessConfig.showMaxTimes?.toInt() ?: 10
            val interval = businessConfig.refreshTimeInterval?.toLong() ?: 3600000
            if (count >= times || System.currentTimeMillis() - lastShowTime <= interval) {
                return@let
            }
            LayerScheduler.enqueueViewAsync(CricketNotificationDialog(matchCard))
            return true
        }
        return false
    }
}
