/*
 * Decides when to queue the campaign dialog and other dialogs with the layer scheduler on behalf
 * of the entry callback. showDialog reads the layer config for business 11. It then checks elapsed
 * time against the refresh interval and a ScoreCalculator score against trigger_after_times, and
 * only when both pass does it fetch a banner on a background dispatcher. The banner image is
 * downloaded from the main dispatcher, and the ActionEntranceDialog is queued only from the
 * download's ready callback. The home and context callbacks queue an update dialog and a
 * permission dialog at once, while tryShowBanner and reportEvent do nothing.
 */
package com.ss.android.buzz.ug.entrance

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.home.update.HomeDataSource
import com.ss.android.buzz.home.update.UpdateDialog
import com.ss.android.buzz.onekeyfollow.OneKeyFollowRepository
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.buzz.ug.dialog.ActionEntranceDialog
import com.ss.android.buzz.ug.permission.SystemAlertPermissionDialog
import com.ss.android.buzz.ug.scoring.ScoreCalculator
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.toJsonObj
import com.ss.android.utils.kit.string.StringUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionEntrancePresenter : UgEntryCallback {
    override fun showDialog(manager: FragmentManager, bannerType: Int, layerType: Int) {
        val commonApi = ServiceRegistry.getFirst(OneKeyFollowRepository::class.java)
        var shouldShow = false
        // With no config for business 11, shouldShow stays false and nothing is fetched.
        val layerConfig = LayerConfigManager.findBusiness(11)
        if (layerConfig != null) {
            // Falls back to 12 hours when the layer config has no refresh interval.
            val refreshTimeInterval = layerConfig.businessConfig?.refreshTimeInterval ?: 43200000L
            val businessData = layerConfig.businessData
            // Missing business data and a missing trigger_after_times key both give 0, which any
            // score of 0 or more meets.
            val triggerAfterTimes = if (businessData != null) {
                businessData.toJsonObj().optInt("trigger_after_times")
            } else {
                0
            }
            val currentTimeMillis = System.currentTimeMillis()
            ServiceRegistry.getFirst(ScoreCalculator::class.java)
            // Both checks must pass; for example, with trigger_after_times 3, a score of 2 keeps
            // the dialog hidden, while 3 or more allows it.
            if (currentTimeMillis - 0L >= refreshTimeInterval &&
                ServiceRegistry.getFirst(ScoreCalculator::class.java).calculate(2) >= triggerAfterTimes
            ) {
                shouldShow = true
            }
        }
        if (shouldShow) {
            // This scope is not tied to any lifecycle, so the fetch and the download carry on
            // after showDialog returns.
            CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                commonApi.getFollowItem(2).banners?.let { banners ->
                    val banner = banners.firstOrNull()
                    // Only the first banner is considered; it needs a non-empty click URL and an
                    // image, or the coroutine ends without showing anything.
                    if (banner != null && !StringUtils.isEmpty(banner.banner_click_url) && banner.banner_image != null) {
                        // The image loader is started on the main dispatcher, while the banner
                        // fetch above ran on the background one.
                        withContext(ThreadPools.fastMainDispatcher) {
                            ImageLoaderServiceManager.getDefaultLoader().getDefault().asFile()
                                .loadUrl(banner.banner_image?.getFirstUrl())
                                .setCallback(object : ImageTarget<File> {
                                    override fun onLoadPlaceholder(drawable: Drawable?) {
                                    }

                                    override fun onResourceReady(
                                        resource: File,
                                        fromMemory: Boolean,
                                        runningTask: ImageLoadTask?
                                    ) {
                                        // Show the dialog only once its banner image is downloaded.
                                        LayerScheduler.enqueueViewAsync(ActionEntranceDialog().apply {
                                            // layerType 11 and bannerType 2 are fixed here,
                                            // whatever showDialog was passed.
                                            this.layerType = 11
                                            this.banner = banner
                                            this.bannerType = 2
                                        })
                                        System.currentTimeMillis()
                                        ServiceRegistry.getFirst(ScoreCalculator::class.java)
                                    }

                                    // If the download is cleared instead of becoming ready, no
                                    // dialog is queued.
                                    override fun onLoadCleared(clear: Boolean, runningTask: ImageLoadTask?) {
                                    }
                                })
                                // Starts the download without a target view.
                                .getConfig()
                        }
                    }
                }
            }
        }
    }


    override fun handleHomeEvent(strategy: HomeDataSource) {
        // 绑定显示的界面弹窗
        LayerScheduler.enqueueViewAsync(UpdateDialog().apply {
            // The strategy is handed to the update dialog as its info before the dialog is queued.
            info = strategy
        })
    }

    /**
     * Each call queues a new system alert permission dialog built with the given context.
     */
    override fun bindContext(context: Context) {
        // 绑定显示的界面弹窗
        LayerScheduler.enqueueViewAsync(SystemAlertPermissionDialog(context))
    }

    override fun tryShowBanner(
        manager: FragmentManager,
        name: String?,
        from: String,
        eventParamHelper: EventParams
    ): Boolean {
        // Always reports that no banner was shown, whatever the arguments.
        return false
    }

    override fun reportEvent(eventParamHelper: EventParams, activity: FragmentActivity) {
        // Sends no event.
        return
    }
}
