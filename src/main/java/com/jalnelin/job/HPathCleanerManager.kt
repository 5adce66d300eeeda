/*
 * Sets up a free-space driven cache cleaner once and triggers its check on demand. The object's
 * init block runs on first access, including the first doPathCleanIfNeed call. So the app context,
 * PathCleanerConfig, FreeSpaceMonitor.hPath and the PathCleaner callback are all in place before
 * any check is scheduled. doPathCleanIfNeed does nothing unless the pref enables the free-space
 * monitor.
 */
package com.jalnelin.job

import android.app.Application
import com.bytedance.cleaner.BaseCacheRoot
import com.bytedance.cleaner.CleanupCallback
import com.bytedance.cleaner.FreeSpaceMonitor
import com.bytedance.cleaner.PathCleaner
import com.bytedance.hpath.AppContextHolder
import com.bytedance.hpath.HPathVersionStore
import com.bytedance.hpath.NoOpLogger
import com.bytedance.i18n.business.pathcleaner.PathCleanerConfig
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref
import com.ss.android.application.app.core.BaseApplication
import java.util.concurrent.Executor

object HPathCleanerManager {

    fun doPathCleanIfNeed() {
        if (PathCleanerConfigPref.INSTANCE.value.enableFreeSpaceMonitor) {
            val executor: Executor = FreeSpaceMonitor.executor
            if (FreeSpaceMonitor.handler != null) {
                if (executor != FreeSpaceMonitor.executor) {
                    throw RuntimeException("provide $executor is wrong expect because you init monitor with polling!")
                } else {
                    // Removing pending copies before posting leaves at most one checkRunnable
                    // queued from these calls, so repeated triggers collapse into one check.
                    FreeSpaceMonitor.handler!!.removeCallbacks(FreeSpaceMonitor.checkRunnable)
                    FreeSpaceMonitor.handler!!.post(FreeSpaceMonitor.checkRunnable)
                }
            } else {
                executor.execute(FreeSpaceMonitor.checkRunnable)
            }
        }
    }

    const val TAG = "HPathCleanerManager"

    init {
        // PathCleanerConfig.init runs only when no app context was set yet. The context is then
        // set to the application context in either case.
        if (AppContextHolder.ACCESSOR.getAppContext() == null) {
            AppContextHolder.ACCESSOR.setAppContext(BaseApplication.getInstance())
            PathCleanerConfig.init(BaseApplication.getInstance(), HPathVersionStore(), NoOpLogger())
        }
        val application: Application = BaseApplication.getInstance()
        val cacheRoot: BaseCacheRoot<*, *> = PathCleanerConfig
        AppContextHolder.ACCESSOR.setAppContext(application.applicationContext)
        FreeSpaceMonitor.hPath = cacheRoot
        // The threshold and per-clean amount are read from the pref at init time, so later pref
        // changes do not reach this cleaner.
        val cleaner: CleanupCallback = PathCleaner(
            PathCleanerConfig.rootPath,
            PathCleanerConfigPref.INSTANCE.value.freeSpaceThreshold.toLong(),
            PathCleanerConfigPref.INSTANCE.value.freeSpacePerClean.toLong()
        )
        if (!FreeSpaceMonitor.callbackList.contains(cleaner)) {
            FreeSpaceMonitor.callbackList.add(cleaner)
        }
    }
}
