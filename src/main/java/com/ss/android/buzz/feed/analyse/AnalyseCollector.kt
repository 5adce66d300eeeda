/*
 * Collects per-item analysis records into groups and turns them into feed analysis events.
 * logEvent files each report item under its event group. It flushes a group in the background when
 * the group table or the group itself is full, and it adds up per-function durations for the item
 * in pendingDurations. When the buffer filters a group, each item's durations are drained and
 * written into its JSON as averages, along with the group's category name and extra params.
 * saveEvents then sends each resulting object as a FeedAnalyseEvent, and the public load, save and
 * filter methods delegate to the anonymous AnalyseManager.
 */
package com.ss.android.buzz.feed.analyse

import android.content.Context
import com.google.gson.JsonObject
import com.ss.android.buzz.analyse.Analyse
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.analyse.AnalyseManager
import com.ss.android.buzz.analyse.AnalyseReport
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.analyse.duration.Duration
import com.ss.android.buzz.feed.analyse.duration.FunctionKey
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AnalyseCollector负责接受并收集分析数据。
 */
class AnalyseCollector(private val context: Context, private val analyseConfig: AnalyseManager.AnalyseConfig) : FeedAnalyseLogger {

    var tag: String? = this::class.java.simpleName

    /**
     * 具体函数执行的时间。
     */
    private val pendingDurations = mutableMapOf<AnalyseReport, MutableMap<FunctionKey, Duration>>()

    private val groupBuffer = object : AnalyseManager<JsonObject>(analyseConfig) {
        // Each JSON object is copied into a fresh FeedAnalyseEvent through combineJsonObjectV3 and
        // sent with the collector's context.
        override fun saveEvents(group: AnalyseEvent, analyseList: List<JsonObject>) {
            analyseList.forEach {
                val event = FeedAnalyseEvent()
                event.combineJsonObjectV3(it.toString())
                event.sendEvent(context)
            }
        }

        override fun filterEvents(group: AnalyseEvent, analyseList: List<Analyse>): List<JsonObject> {
            val start = System.currentTimeMillis()

            val eventList = mutableListOf<JsonObject>()
            try {
                analyseList.forEach { analyse ->
                    pendingDurations[analyse.item]?.let {
                        pendingDurations.remove(analyse.item)
                        for (mutableEntry in it) {
                            // Average per call: for example, a tally of 80 over count 2 writes 40
                            // under the function's name.
                            val averageTime = mutableEntry.value.duration / mutableEntry.value.count
                            analyse.analyseInfo.addProperty(mutableEntry.key.function, averageTime)
                        }
                    }
                    analyse.analyseInfo.addProperty("category_name", group.eventName)
                    //设置额外参数
                    group.eventParams.entrySet().forEach { entry ->
                        analyse.analyseInfo.add(entry.key, entry.value)
                    }
                    eventList.add(analyse.analyseInfo)
                }
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
            return eventList
        }
    }

    override suspend fun loadEvents(): Map<AnalyseEvent, List<JsonObject>>? = groupBuffer.loadEvents()

    override fun saveEvents(group: AnalyseEvent, analyseList: List<JsonObject>) = groupBuffer.saveEvents(group, analyseList)

    override fun filterEvents(group: AnalyseEvent, analyseList: List<Analyse>): List<JsonObject> =
        groupBuffer.filterEvents(group, analyseList)

    override fun logEvent(analyseGroup: AnalyseEvent, analyseItem: AnalyseReport, function: String,
                          duration: Long) {
        if (!analyseConfig.enable) {
            return
        }
        val start = System.currentTimeMillis()
        if (groupBuffer.config.enable) {
            System.currentTimeMillis()
            // Items already assigned to a group are not added again, but their durations still
            // accumulate below.
            if (groupBuffer.analyseItemGroups[analyseItem] == null) {
                val itemList = groupBuffer.analyseGroups[analyseGroup] ?: run {
                    // 分组数达到上限时，移除最早的分组并上报
                    if (groupBuffer.analyseGroups.size >= groupBuffer.config.maxGroupSize) {
                        // Evicts the first entry in the table's iteration order and reports it off
                        // the calling thread.
                        val eldest = groupBuffer.analyseGroups.entries.firstOrNull()
                        if (eldest != null) {
                            groupBuffer.analyseGroups.remove(eldest.key)
                            CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                                groupBuffer.reportEvents(eldest.key, eldest.value)
                            }
                        }
                    }
                    mutableListOf<AnalyseReport>().also { groupBuffer.analyseGroups[analyseGroup] = it }
                }
                // When the group is full, the whole group is reported and the current item is not
                // added to any group.
                if (itemList.size >= groupBuffer.config.maxAnalyseItemSizePerGroup) {
                    // 分组内条目已满，整组上报
                    groupBuffer.analyseGroups.remove(analyseGroup)
                    CoroutineScope(ThreadPools.backgroundDispatcher).launch {
                        groupBuffer.reportEvents(analyseGroup, itemList)
                    }
                } else {
                    itemList.add(analyseItem)
                    groupBuffer.analyseItemGroups[analyseItem] = analyseGroup
                }
            }
        }
        val currentProjectDurationMap: MutableMap<FunctionKey, Duration> =
            pendingDurations[analyseItem] ?: mutableMapOf()
        pendingDurations[analyseItem] = currentProjectDurationMap

        var currentProjectDuration = Duration(duration)
        val functionKey = FunctionKey(function)
        // Positive durations add to the existing tally, and zero or negative ones leave it
        // unchanged; a first call stores its value whatever the sign.
        currentProjectDurationMap[functionKey]?.also {
            if (currentProjectDuration.duration > 0) {
                it.count += currentProjectDuration.count
                it.duration += currentProjectDuration.duration
            }
            currentProjectDuration = it
        }
        currentProjectDurationMap[functionKey] = currentProjectDuration
    }
}
