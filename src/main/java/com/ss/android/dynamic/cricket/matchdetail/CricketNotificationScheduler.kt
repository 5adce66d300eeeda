/*
 * Decides when to show a cricket match notification and starts a foreground service to show it.
 * Matches come from a network fetch when the last successful fetch is older than a configured
 * interval, and otherwise from the local database cache. The first match in list order that has
 * not yet ended is passed on, and its notification waits until a configured number of hours before
 * its start. Every skipped or failed path reports a reason through logEvent, which reuses one
 * shared EventParams object under a lock.
 */
package com.ss.android.dynamic.cricket.matchdetail

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.db.CricketMatchDao
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.data.MatchCardData
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.dynamic.cricket.main.viewmodel.MatchRepository
import com.ss.android.dynamic.cricket.notification.status.NotificationStatus
import com.ss.android.dynamic.cricket.notification.service.NotificationService
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.network.ServerRespException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CricketNotificationScheduler {
    /**
     * One mutable parameter object shared by every logEvent call, so each write to it must hold
     * its lock.
     */
    private val statisticsTracker = EventParams(javaClass.name)

    fun showNotification(match: MatchModel.Match, eventPosition: String) {
        // The switch is checked here again after any delay, so turning it off while a notification
        // is waiting still suppresses it.
        if (!NotificationStatus.isEnabled()) {
            logEvent("switch_disable", eventPosition)
            return
        }
        try {
            // A failed cast or a refused service start is caught and reported as
            // start_service_fail instead of reaching the caller.
            val service = Intent(FrameworkGlobals.application, NotificationService::class.java)
            service.putExtra("match", match as Parcelable)
            ContextCompat.startForegroundService(FrameworkGlobals.application, service)
        } catch (t: Exception) {
            logEvent("start_service_fail", eventPosition, extra = t.toString())
        }
    }

    internal suspend fun scheduleDelayedNotification(
        match: MatchModel.Match,
        nowSeconds: Long,
        eventPosition: String
    ) {
        // startTime and nowSeconds are in seconds, so the difference becomes milliseconds; a match
        // that has already started gives a negative delta, which skips the wait.
        val delta = (match.startTime - nowSeconds) * 1000
        val config = BuzzModelConfig.buzzNotificationPreLoadConfig.getValue()
        // Without a configured value this is 12 hours: a match starting in 20 hours waits 8 hours
        // and then shows.
        val hourBefore = TimeUnit.HOURS.toMillis(config.notificationShowPreHour?.toLong() ?: 12L)
        if (delta > hourBefore) {
            logEvent("time_too_early", eventPosition, extra = "delay:${delta - hourBefore}")
            kotlinx.coroutines.delay(delta - hourBefore)
        }
        // The service is started from the main dispatcher, even when this coroutine ran elsewhere.
        withContext(ThreadPools.fastMainDispatcher) {
            showNotification(match, eventPosition)
        }
    }

    internal suspend fun refreshMatches(
        matchApi: MatchRepository,
        block: suspend (MatchModel.Match, Long) -> Unit
    ) {
        // now (milliseconds) is compared with the stored time of the last successful fetch, while
        // nowSeconds is compared with match times.
        val now = System.currentTimeMillis()
        val nowSeconds = System.currentTimeMillis() / 1000
        val buzzLoadFutureTime = BuzzModelConfig.buzzLoadFutureTime.get().toLong()
        val config = BuzzModelConfig.buzzNotificationPreLoadConfig.getValue()
        // The default is 6 hours, or 21,600,000 ms; a newer fetch time skips the network and uses
        // the cache.
        val duration = (config.requestFutureIntervalHour ?: 6) * 3600000L
        if (now - buzzLoadFutureTime > duration) {
            val result = matchApi.fetchFutureMatches()
            val error = result.error
            // A reported error does not stop processing, because the result may still carry
            // matches.
            if (error != null) {
                if (error is ServerRespException) {
                    logEvent(
                        "future_fail",
                        "main",
                        errorCode = error.errorCode,
                        extra = error.toString()
                    )
                } else {
                    logEvent("future_fail", "main", errorCode = "0", extra = error.toString())
                }
            }
            val futureMatches = result.matches
            if (futureMatches != null) {
                if (futureMatches.isNotEmpty()) {
                    try {
                        // The cache is replaced entirely, and the fetch time is stored only after
                        // both database steps succeed, so a failure makes the next call fetch
                        // again.
                        ServiceRegistry.getFirst(CricketMatchDao::class.java).deleteMatches()
                        val matchDataList = futureMatches.map { MatchCardData(it.id, it) }
                        ServiceRegistry.getFirst(CricketMatchDao::class.java).insertMatches(matchDataList)
                        BuzzModelConfig.buzzLoadFutureTime.set(System.currentTimeMillis())
                    } catch (e: Exception) {
                        ExceptionReporter.report(e)
                    }
                    var found = false
                    for (match in futureMatches) {
                        // The server timestamp is preferred to the local clock when present, and
                        // block runs for at most one match.
                        if ((result.timestamp ?: nowSeconds) < match.endTime) {
                            block(match, result.timestamp ?: nowSeconds)
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        // last() cannot throw here because the list was checked as non-empty.
                        val last = futureMatches.last()
                        logEvent("all_match_finished", "main", extra = "last_match_end_time: ${last.endTime}")
                    }
                } else {
                    logEvent("future_empty", "main")
                }
            }
        } else {
            val cachedMatches = loadCachedMatches()
            if (cachedMatches.isEmpty()) {
                logEvent("db_empty", "main")
            }
            var found = false
            for (m in cachedMatches) {
                // Null entries are skipped; nullable matches come from loadCachedMatches.
                if (m != null && nowSeconds < m.endTime) {
                    block(m, nowSeconds)
                    found = true
                    break
                }
            }
            if (!found && cachedMatches.isNotEmpty()) {
                val last = cachedMatches.last()
                logEvent(
                    "all_match_finished",
                    "main",
                    extra = "last_match_end_time: ${last?.endTime}"
                )
            }
        }
    }

    /**
     * 从数据库取match，显示通知
     */
    fun showFromDatabase(eventPosition: String) {
        // The scope is local and never stored, so this returns at once and nothing here can cancel
        // a job that may sleep for hours.
        val scope = CoroutineScope(ThreadPools.commonDispatcher)
        scope.launch {
            val cachedMatches = loadCachedMatches()
            if (cachedMatches.isEmpty()) {
                logEvent("db_empty", eventPosition)
            }
            val nowSeconds = System.currentTimeMillis() / 1000
            var found = false
            for (m in cachedMatches) {
                if (m != null && nowSeconds < m.endTime) {
                    scheduleDelayedNotification(m, nowSeconds, eventPosition)
                    found = true
                    break
                }
            }
            if (!found && cachedMatches.isNotEmpty()) {
                val last = cachedMatches.last()
                logEvent(
                    "all_match_finished",
                    eventPosition,
                    extra = "last_match_end_time: ${last?.endTime}"
                )
            }
        }
    }

    internal suspend fun refreshMatchesInScope(matchApi: MatchRepository) {
        val eventPosition = "main"
        refreshMatches(matchApi) { match, nowSeconds ->
            if (NotificationStatus.isEnabled()) {
                scheduleDelayedNotification(match, nowSeconds, eventPosition)
            } else {
                logEvent("switch_disable", eventPosition)
            }
        }
    }

    /**
     * Rows with an empty row id or an empty or null match id are dropped; any database exception
     * yields an empty list, which callers report as db_empty.
     */
    internal fun loadCachedMatches() = try {
        ServiceRegistry.getFirst(CricketMatchDao::class.java)
            .getMatches()
            .filterNot { TextUtils.isEmpty(it.id) }
            .filterNot { TextUtils.isEmpty(it.match?.matchId) }
            .map { it.match }
    } catch (e: Exception) {
        ExceptionReporter.report(e)
        emptyList()
    }

    internal fun logEvent(
        reason: String,
        position: String,
        errorCode: String = "0",
        extra: String = ""
    ) {
        // Every key is overwritten on each call, so an event carries only this call's values; the
        // lock keeps concurrent callers from mixing them.
        synchronized(statisticsTracker) {
            statisticsTracker.putString("cricket_reason", reason, false)
            statisticsTracker.putString("cricket_notification_position", position, false)
            statisticsTracker.putString("error_code", errorCode, false)
            // The system notification status is appended after a bar, so extra "delay:1000"
            // becomes "delay:1000|sys:" followed by that status.
            statisticsTracker.putString("cricket_notification_extra", "$extra|sys:${
                NotificationStatus.getSystemNotificationStatus(
                    FrameworkGlobals.application
                )
            }", false)
            EventReporter.report(BuzzStatEvents.CricketNotificationException(statisticsTracker))
        }
    }
}
