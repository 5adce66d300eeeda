package com.jalnelin.job

import android.app.Application
import com.bytedance.cleaner.BaseCacheRoot
import com.bytedance.cleaner.CleanupCallback
import com.bytedance.cleaner.FreeSpaceMonitor
import com.bytedance.cleaner.PathCleaner
import com.bytedance.cleaner.hpath.AppContextHolder
import com.bytedance.hpath.HPathVersionStore
import com.bytedance.hpath.NoOpLogger
import com.bytedance.i18n.business.pathcleaner.PathCleanerConfig
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref
import com.ss.android.application.app.core.BaseApplication
import java.util.concurrent.Executor

object HPathCleanerManager {

    /**
     * Does nothing unless enableFreeSpaceMonitor is on. Otherwise it triggers one free-space check
     * now.
     */
    fun doPathCleanIfNeed() {
        if (PathCleanerConfigPref.getConfig().enableFreeSpaceMonitor) {
            val executor: Executor = FreeSpaceMonitor.checkAndFreeExecutor
            if (FreeSpaceMonitor.handler != null) {
                if (executor != FreeSpaceMonitor.checkAndFreeExecutor) {
                    throw RuntimeException("provide $executor is wrong expect because you init monitor with polling!")
                } else {
                    // Removing the pending check before posting keeps at most one queued check on
                    // the handler, instead of stacking duplicates.
                    FreeSpaceMonitor.handler!!.removeCallbacks(FreeSpaceMonitor.checkTask)
                    FreeSpaceMonitor.handler!!.post(FreeSpaceMonitor.checkTask)
                }
            } else {
                // With no handler, the check runs on the executor instead.
                executor.execute(FreeSpaceMonitor.CheckRunnable)
            }
        }
    }

    const val TAG = "HPathCleanerManager"

    /**
     * Runs once, on first access to this object, so the cleaner callback is in place before
     * doPathCleanIfNeed starts a check.
     */
    init {
        // PathCleanerConfig.init runs only while no app context is set yet. The context is
        // overwritten below in either case.
        if (AppContextHolder.ACCESSOR.getAppContext() == null) {
            AppContextHolder.ACCESSOR.setAppContext(BaseApplication.getInst())
            PathCleanerConfig.init(BaseApplication.getInst(), HPathVersionStore(), NoOpLogger())
        }
        val application: Application = BaseApplication.getInst() as Application
        val cacheRoot: BaseCacheRoot<*, *> = PathCleanerConfig
        AppContextHolder.ACCESSOR.setAppContext(application.applicationContext)
        FreeSpaceMonitor.hPath = cacheRoot
        val cleaner: CleanupCallback = PathCleaner(
            PathCleanerConfig.rootPath,
            PathCleanerConfigPref.getConfig().freeSpaceThreshold,
            PathCleanerConfigPref.getConfig().freeSpacePerClean
        )
        // contains() keeps an equal cleaner from being registered twice.
        if (!FreeSpaceMonitor.callbacks.contains(cleaner)) {
            FreeSpaceMonitor.callbacks.add(cleaner)
        }
    }
}
