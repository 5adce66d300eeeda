package com.ss.android.dynamic.cricket

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.cricket.CricketNavigator
import com.ss.android.cricket.cricketmatch.cricketmatchcard.data.MatchCard
import com.ss.android.dynamic.cricket.dialog.CricketGuideDialog
import com.ss.android.dynamic.cricket.dialog.CricketNotificationDialog
import com.ss.android.dynamic.cricket.main.viewmodel.MatchRepository
import com.ss.android.dynamic.cricket.matchdetail.CricketNotificationScheduler
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.storage.PerfTracker
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageLoadCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.slideback.SwipeOverlayFragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class CricketServiceImpl : CricketNavigator {

    class CricketImageCallback(private val url: String?) : ImageLoadCallback<File> {
        override fun onResourceReady(resource: File, quickLoaded: Boolean, task: ImageLoadTask?) {
            val layerScheduler = LayerScheduler
            val view = CricketGuideDialog()
            view.url = url
            BuzzSPModel.buzzOnelinkCricketOpenUrl.put("")
            layerScheduler.enqueueViewAsync(view)
        }

        override fun onLoadStarted(statRequired: Boolean, task: ImageLoadTask?) {
        }

        override fun onLoadFailed(errorPlaceHolder: Drawable?) {
        }
    }

    override fun openUrl(openUrl: String, isBuzzPre: Boolean) {
        if (isBuzzPre) {
            loadImageThenOpen(openUrl)
        } else {
            val hasSelectLanguage: Boolean = BuzzSPModel.hasSelectLanguage.value
            if (hasSelectLanguage) {
                if (System.currentTimeMillis() - PerfTracker.launchTime < 15 * 1000) {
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
        val activity = SwipeOverlayFragmentActivity.getTopActivity()
        if (activity != null && activity is AppCompatActivity) {
            ImageLoaderServiceManager.getDefaultLoader()
                .newRequest()
                .asFile()
                .load("http://images.example/origin/cricket_guide_image")
                .into(CricketImageCallback(url))
                .submit()
        }
    }

    override fun dismiss() {
        val config = BuzzSPModel.buzzNotificationPreLoadConfig.get()
        if (config.enable) {
            val repository = MatchRepository
            CoroutineScope(ThreadPools.commonDispatcher).launch {
                CricketNotificationScheduler.preloadMatches(repository)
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
            val matches = MatchRepository.fetchLiveMatches(matchId, "notification").matches
            if (!matches.isNullOrEmpty()) {
                CricketNotificationScheduler.showNotification(matches[0], "push")
            }
        }
    }

    override fun isAvailable(): Boolean {
        return NotificationStatus.isEnabled()
    }

    override fun handleMatchCard(matchCard: MatchCard): Boolean {
        if (!AccountPrefs.isLoggedIn()) {
            return false
        }
        LayerConfigManager.findBusiness(15)?.let { busniss ->
            val businessConfig = busniss.businessConfig ?: return@let
            val lastShowTime = BuzzSPModel.cricketDialogLastShowTime.value
            val count = BuzzSPModel.cricketNotificationShowCount.value
            val times = businessConfig.showMaxTimes?.toInt() ?: 10
            val interval = businessConfig.refreshTimeInterval?.toLong() ?: 3600000
            if (count < times && System.currentTimeMillis() - lastShowTime > interval) {
                return@let
            }
            LayerScheduler.enqueueViewAsync(CricketNotificationDialog(matchCard))
            return true
        }
        return false
    }
}
