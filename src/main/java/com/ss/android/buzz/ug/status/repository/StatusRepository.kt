/*
 * Scans a fixed set of directories for status media, turns each file into a StatusDataInfo with a
 * display date and, for videos, a duration label, and publishes the list through one shared
 * LiveData. getStatuses returns that LiveData at once and fills it later from a coroutine, so
 * callers must observe it rather than read its value right away. The directory list is built once
 * in init, and a failure there is swallowed, leaving the list partial or empty. A preference flag
 * marks the first read for event reporting.
 */
package com.ss.android.buzz.ug.status.repository

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.feed.gate.FeedGate
import com.ss.android.buzz.ug.status.event.StatusEvents
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.settings.StatusPrefModel
import com.ss.android.buzz.ug.status.util.StatusDateUtil
import com.ss.android.buzz.ug.status.util.StatusFileUtil
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.AppHost
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object StatusRepository {
    private val mediaDirs = mutableListOf<File>()
    /**
     * Compared with File.extension, which is case-sensitive, so names ending in "JPG" or "MP4" are
     * skipped.
     */
    private val mediaExtensions = setOf("gif", "mp4", "jpeg", "jpg")
    /**
     * Every getStatuses scan posts into this same holder, so a later scan replaces an earlier
     * result.
     */
    val statuses = MutableLiveData<List<StatusDataInfo>>()

    init {
        try {
            mediaDirs.add(File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses/"))
            mediaDirs.add(File(StatusFileUtil.getStatusDirectory()))
            val appHost = ServiceRegistry.getFirst(AppHost::class.java)
        } catch (e: Exception) {

        }
    }

    /**
     * Both the feed gate and the permission check with code 5 must pass before any scan runs.
     */
    fun isEnabled(): Boolean = ServiceRegistry.getFirst(FeedGate::class.java).isEnabled() && PermissionHelper.hasPermissions(5)

    /**
     * offset caps the count only when ignoreOffset is false; with offset 10 and ignoreOffset
     * false, the ten newest unique names are kept. skipFetch returns the holder unchanged without
     * scanning.
     */
    fun getStatuses(offset: Int = Int.MAX_VALUE, ignoreOffset: Boolean = true, skipFetch: Boolean = false): LiveData<List<StatusDataInfo>> {
        if (!isEnabled() || skipFetch) {
            return statuses
        }
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            statuses.postValue(withContext(ThreadPools.commonDispatcher) {
                // Checked again because the gate or permission can change before the coroutine
                // runs; if it is off, an empty list is posted and clears earlier results.
                if (isEnabled()) {
                    val start = System.currentTimeMillis()
                    val ret = mediaDirs
                            .flatMap {
                                // listFiles returns null for a missing or unreadable directory,
                                // and orEmpty turns that into no files.
                                it.listFiles { file ->
                                    mediaExtensions.contains(file.extension)
                                }?.asList().orEmpty()
                            }
                            .asSequence()
                            .map {
                                val time = it.lastModified()
                                // Same formatted day as now gives the "today" label, otherwise
                                // yesterday's label, otherwise the formatted date itself.
                                val timeStr = when {
                                    StatusDateUtil.formatDate(System.currentTimeMillis())
                                            .equals(StatusDateUtil.formatDate(time)) -> BaseApplication.getInstance().getString(R.string.common_today)
                                    StatusDateUtil.isYesterday(time) -> BaseApplication.getInstance().getString(R.string.common_yesterday)
                                    else -> StatusDateUtil.formatDate(time)
                                }
                                with(it.name) {
                                    when {
                                        // The type comes from substrings of the whole name,
                                        // checked in this order, so "clip_jpg.mp4" becomes
                                        // image/jpeg.
                                        contains("jpeg") || contains("jpg") -> StatusDataInfo(it.absolutePath, StatusFileUtil.hasStatusFile(this), "image/jpeg", time, dateStr = timeStr, fileName = this)
                                        contains("mp4") -> {
                                            var millisecond: Long = StatusFileUtil.getVideoDuration(it.absolutePath)
                                            // Example: 3,725,000 ms gives hour 1, min 2, second 5,
                                            // so "01:02:05"; 65,000 ms gives "01:05", because
                                            // hours appear only when above zero.
                                            val hour = millisecond / (1000 * 60 * 60)
                                            val min = millisecond % (1000 * 60 * 60) / (1000 * 60)
                                            val second = millisecond % (1000 * 60) / 1000
                                            val df = DecimalFormat("00")
                                            val sb = StringBuffer()
                                            if (hour > 0) {
                                                sb.append(df.format(hour) + ":")
                                            }
                                            sb.append(df.format(min) + ":")
                                            sb.append(df.format(second))
                                            StatusDataInfo(it.absolutePath, StatusFileUtil.hasStatusFile(this), "video/mp4", time, dateStr = timeStr, fileName = this, millisecond = sb.toString())
                                        }
                                        contains("gif") -> StatusDataInfo(it.absolutePath, StatusFileUtil.hasStatusFile(this), "image/gif", time, dateStr = timeStr, fileName = this)
                                        else -> null
                                    }
                                }
                            }
                            .filterNotNull()
                            .sortedByDescending { it.time }
                            .distinctBy { it.fileName }
                            .take(if (ignoreOffset) Int.MAX_VALUE else offset)
                            .toList()
                    val duration = System.currentTimeMillis() - start

                    // Locking on the object makes reading and clearing the flag one step, so only
                    // one concurrent scan reports firstTime as true.
                    val isFirstRead = synchronized(StatusRepository) {
                        val first = StatusPrefModel.statusReadFirst.typedValue
                        if (first) {
                            StatusPrefModel.statusReadFirst.setValue(false)
                        }
                        first
                    }
                    EventReporter.report(StatusEvents.StatusCountEvent(
                            count = ret.size,
                            firstTime = isFirstRead
                    ))
                    EventReporter.report(StatusEvents.ReadStatusMonitorEvent(
                            ret.size, duration
                    ))
                    // An already-completed deferred, so await returns the list at once.
                    CompletableDeferred(ret)
                } else {
                    CompletableDeferred(listOf<StatusDataInfo>())
                }
            }.await())
        }
        return statuses
    }
}
