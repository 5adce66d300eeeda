/*
 * When the user context starts up, this reads the storage clear config and first deletes the
 * configured paths. It then clears the disk cache when used storage reaches a threshold and enough
 * minutes have passed since the last clear. When monitoring is on and usage reaches the report
 * threshold, it reports directory sizes, at most once per report interval. Each cleared or
 * reported timestamp is saved in StorageModel, and the next start checks it. Finally it measures
 * free and total space on external storage and the system partition, and reports a StorageBadEvent
 * when free space is under one percent. The other user context callbacks do nothing.
 */
package com.ss.android.buzz.search

import android.os.Environment
import android.os.StatFs
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.storagemaster.StorageMaster
import com.bytedance.i18n.business.storagemaster.event.StorageBadEvent
import com.bytedance.i18n.business.storagemaster.cache.DiskCacheManager
import com.bytedance.i18n.business.storagemaster.cache.StorageModel
import com.bytedance.i18n.business.storagemaster.calculator.StorageSizeCalculator
import com.bytedance.i18n.business.storagemaster.model.StorageConfig
import com.bytedance.i18n.business.storagemaster.monitor.PathSizeReporter
import com.bytedance.i18n.business.storagemaster.util.StoragePathUtils
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.context.IUserContext
import java.io.File

/**
 * On init this deletes configured paths and clears the disk cache above a usage threshold.
 * It also reports directory sizes and sends an event when free space is low.
 */
class StorageCleanupTask : IUserContext {
    /**
     * 50 * 1000 milliseconds, that is 50 seconds.
     */
    private val CACHE_INTERVAL: Long = 50 * 1000

    override fun getPriority(): IUserContext.Priority {
        return IUserContext.Priority.NORMAL
    }

    override fun onLogin(userId: Long) {
    }

    override fun onEnterForeground(enterPage: String) {
    }

    override fun onEnterBackground(leavePage: String) {
    }

    override fun onMainActivityCreated(activity: AppCompatActivity?) {
    }

    override fun onLogout() {
    }

    override fun onLanguageSelected(locale: String) {
    }

    /**
     * The cleanup runs when the user context is initialised at start.
     */
    override fun onInit() {
        // The config value is read once per init; later changes apply from the next start.
        val storageConfig: StorageConfig = BuzzModelConfig.heloStorageClearConfig.value
        StorageMaster.application = FrameworkGlobals.application
        // Each module's directory is looked up before any deletion; the returned value is not
        // kept.
        for (module in DiskCacheManager.getModules()) {
            DiskCacheManager.getModuleDir(module)
        }

        val app = StorageMaster.application
        storageConfig.deleteFiles?.let { pathInfos ->
            for (pathInfo in pathInfos) {
                // A true flag resolves the entry against the internal data dir and false against
                // the external cache dir.
                val path = if (pathInfo.isInternal == true)
                    StoragePathUtils.getInternalDataDir(app)
                else if (pathInfo.isInternal == false)
                    StoragePathUtils.getExternalCacheDirPath(app)
                else
                    ""
                val file = File(path, pathInfo.path)
                if (file.exists()) {
                    // File.delete does not throw: it returns false for a non-empty directory, and
                    // the result is not checked here.
                    file.delete()
                }
            }
        }

        if (storageConfig.clearEnable == true) {
            // takeIf keeps the threshold only when usage has reached it. For example, a threshold
            // of 500 with 620 MB used proceeds, while 400 MB used yields null and skips. A null
            // flag or threshold also skips.
            storageConfig.thresholdCleanSize?.takeIf { it <= StorageSizeCalculator.INSTANCE.getStorageUsedMb(StorageMaster.application) }?.let {
                // A stored time of 0 means no clear has been recorded, so the cache is cleared
                // immediately.
                if (StorageModel.getLastClearTime() != 0L) {
                    val currentTime = System.currentTimeMillis()
                    val lastClearTime = StorageModel.getLastClearTime()
                    // The interval is in minutes: 60 gives 3,600,000 ms, and a null interval
                    // becomes 0, so any elapsed time clears.
                    if (currentTime - lastClearTime > (storageConfig.clearIntervalTime ?: 0) * 60 * 1000) {
                        DiskCacheManager.clearAll()
                        StorageModel.setLastClearTime(System.currentTimeMillis())
                    }
                } else {
                    DiskCacheManager.clearAll()
                    StorageModel.setLastClearTime(System.currentTimeMillis())
                }
            }
        }

        if (storageConfig.monitorEnable == true) {
            storageConfig.thresholdReportSize?.let { thresholdReportSize ->
                if (thresholdReportSize <= StorageSizeCalculator.INSTANCE.getStorageUsedMb(StorageMaster.application)) {
                    // Same scheme as clearing: 0 means nothing has been reported yet, otherwise
                    // the minutes interval must have passed.
                    if (StorageModel.getLastReportTime() == 0L
                        || System.currentTimeMillis() - StorageModel.getLastReportTime() > (storageConfig.reportIntervalTime ?: 0) * 60 * 1000) {
                        val context = StorageMaster.application
                        PathSizeReporter.apply {
                            collectDirSizes(StoragePathUtils.getExternalCacheDirPath(context), "External")
                            collectDirSizes(StoragePathUtils.getInternalDataDir(context), "Internal")
                            collectDirSizes(StoragePathUtils.getExternalFilesDirPath(context), "External/Files")
                            collectDirSizes(StoragePathUtils.toAbsolutePathOrEmpty(context.filesDir), "Internal/Files")
                            // Each of the four PathSizeReporter size properties is reported only
                            // when it is above zero.
                            if (internalMiniappSize > 0)
                                reportPathSize("Internal/miniapp", internalMiniappSize)
                            if (externalMiniappSize > 0)
                                reportPathSize("External/miniapp", externalMiniappSize)
                            if (internalWebviewSize > 0)
                                reportPathSize("Internal/web_view", internalWebviewSize)
                            if (externalWebviewSize > 0)
                                reportPathSize("External/web_view", externalWebviewSize)
                        }
                        // The report time is saved only after a report, so later starts within the
                        // interval skip it.
                        StorageModel.setLastReportTime(System.currentTimeMillis())
                    }
                }

                // Sizes below are in MB
                var sdTotalSize = 0L
                var sdFreeSize = 0L
                // External storage counts only when mounted; otherwise both of its sizes stay 0.
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    val sdcardDir = Environment.getExternalStorageDirectory()
                    val sf = StatFs(sdcardDir.path)
                    val BLOCK_SIZE = sf.blockSize.toLong()
                    val taBlockCount = sf.blockCount.toLong()
                    val taBlockAvailableBlocks = sf.availableBlocks.toLong()
                    // Converting to Long before multiplying avoids Int overflow. For example,
                    // 2,560,000 free blocks of 4096 bytes divided by 1,048,576 gives 10,000 MB.
                    val AVAILABLE_BLOCKS = taBlockAvailableBlocks * BLOCK_SIZE / (1024 * 1024)
                    sdTotalSize = taBlockCount * BLOCK_SIZE / (1024 * 1024)
                    sdFreeSize = AVAILABLE_BLOCKS
                }
                // The system partition is always measured and added to the external figures.
                val sf = StatFs(Environment.getRootDirectory().path)
                val BLOCK_SIZE = sf.blockSize.toLong()
                val taBlockCount = sf.blockCount.toLong()
                val taBlockAvailableBlocks = sf.availableBlocks.toLong()
                val AVAILABLE_BLOCKS = taBlockAvailableBlocks * BLOCK_SIZE / (1024 * 1024)
                val inSystemTot = taBlockCount * BLOCK_SIZE / (1024 * 1024)
                val inSystemFree = AVAILABLE_BLOCKS
                val allSize = sdTotalSize + inSystemTot
                val freeSize = sdFreeSize + inSystemFree
                // Integer division gives a one percent floor. For example, a 64,000 MB total gives
                // 640, so 500 MB free triggers the event.
                if (freeSize < allSize / 100) {
                    val bad = StorageBadEvent().apply {
                        this.allSize = allSize
                        this.freeSize = freeSize
                    }
                    EventReporter.report(bad)
                }
            }
        }
    }
}
