/*
 * Holds shared state for free-space checks on the file system that contains hPath.rootPath, and
 * passes each reading to the registered CleanupCallbacks. hPath is lateinit and must be set before
 * any check. checkRunnable runs a single check, while rescheduleRunnable runs a check and then
 * reposts itself on handler every intervalMs.
 */
package com.bytedance.cleaner

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.StatFs
import com.bytedance.hpath.AppContextHolder
import com.bytedance.hpath.LogDelegator
import java.io.File
import java.util.concurrent.Executors

object FreeSpaceMonitor {
    val callbackList = arrayListOf<CleanupCallback>()
    val executor = Executors.newSingleThreadExecutor()
    val monitorThread = HandlerThread("HFreeSpaceMonitor")
    /**
     * While this is null, rescheduleRunnable checks once and does not repeat.
     */
    var handler: Handler? = null
    var lastFreeBytes = 0L
    var intervalMs = -1L
    lateinit var hPath: BaseCacheRoot<*, *>

    val checkRunnable = Runnable { checkFreeSpace() }

    val rescheduleRunnable: Runnable = object : Runnable {
        override fun run() {
            checkFreeSpace()
            // Removing before reposting keeps at most one pending copy of this runnable in the
            // queue.
            handler?.removeCallbacks(this)
            handler?.postDelayed(this, intervalMs)
        }
    }

    fun checkFreeSpace() {
        try {
            val statFs = StatFs(this.hPath.rootPath)
            val availableBytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                statFs.availableBytes
            } else {
                // The multiplication is done in Long because, for example, 1,000,000 blocks × 4096
                // bytes = 4,096,000,000, which exceeds Int.MAX_VALUE.
                statFs.availableBlocks.toLong() * statFs.blockSize.toLong()
            }

            // The log line appears only when the value changes, but callbacks are notified on
            // every check.
            if (lastFreeBytes != availableBytes) {
                LogDelegator.logVerbose(TAG, "check free space change from $lastFreeBytes to $availableBytes")
                lastFreeBytes = availableBytes
            }

            //通知回调
            val array = arrayOfNulls<CleanupCallback>(callbackList.size)
            // Iterating over an array snapshot lets callbacks change callbackList during
            // notification without a ConcurrentModificationException.
            callbackList.toArray(array).forEach {
                it?.onFreeSpaceChanged(availableBytes)
            }
        } catch (e: Exception) {
            val msg = "check free space failed with cache dir is " +
                    AppContextHolder.getAppContext()?.externalCacheDir +
                    " and hPath.root[" + hPath.rootPath + "] exists[" + File(hPath.rootPath).exists() + "]"
            LogDelegator.logError(TAG, msg, e)
        }
    }

    private const val TAG = "HFreeSpaceMonitor"
}
