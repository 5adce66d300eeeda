/*
 * Holds AnalyseReport items grouped by AnalyseEvent in analyseGroups until loadEvents drains them.
 * loadEvents snapshots and clears the pending groups, then converts each group on the Default
 * dispatcher. reportEvents turns each report into a JsonObject made of its event key plus its
 * extras, then passes the list to filterEvents, and saveEvents receives the filtered result. The
 * enable flag in the config gates every load.
 */
package com.ss.android.buzz.analyse

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AnalyseManager<T>(private val analyseConfig: AnalyseConfig) :
    AnalyseDataSource<T> {
    /**
     * With no JSON fields present, the defaults are: disabled, 2 groups, 40 items per group. This
     * class itself reads only enable.
     */
    data class AnalyseConfig(
        @SerializedName("enable")
        val enable: Boolean = false,
        @SerializedName("max_group_size")
        val maxGroupSize: Int = 2,
        @SerializedName("max_analyse_item_size_per_group")
        val maxAnalyseItemSizePerGroup: Int = 40,
    )

    companion object {
    }

    var tag: String = this::class.java.simpleName

    val config: AnalyseConfig
        get() = analyseConfig

    /**
     * Pending reports per event group, created on first access and emptied by loadEvents.
     */
    val analyseGroups by lazy { mutableMapOf<AnalyseEvent, MutableList<AnalyseReport>>() }

    /**
     * key:AnalyseReport的hashcode
     * value:分组的定义
     */
    val analyseItemGroups by lazy { mutableMapOf<AnalyseReport, AnalyseEvent>() }

    /**
     * Returns null when disabled or when nothing is pending; otherwise returns only the groups for
     * which reportEvents returned a non-null list.
     */
    suspend override fun loadEvents(): Map<AnalyseEvent, List<T>>? {
        if (!analyseConfig.enable) {
            return null
        }
        if (analyseGroups.isEmpty()) {
            return null
        }
        val before = System.currentTimeMillis()
        // The snapshot keeps the same list objects, so clearing the maps afterwards leaves them
        // intact and new reports start fresh buckets.
        val current = analyseGroups.toMap()
        val beforeClear = System.currentTimeMillis() - before
        var beforePack = 0L
        analyseGroups.clear()
        analyseItemGroups.clear()
        return withContext(Dispatchers.Default) {
            val packStart = System.currentTimeMillis()
            val map = mutableMapOf<AnalyseEvent, List<T>>()
            current.forEach { entry ->
                val analyseItems = reportEvents(entry.key, entry.value)
                if (analyseItems != null) {
                    map[entry.key] = analyseItems
                }
            }
            beforePack = System.currentTimeMillis() - packStart
            System.currentTimeMillis()
            map
        }
    }

    fun reportEvents(
        group: AnalyseEvent,
        analyseItems: MutableList<AnalyseReport>,
    ): List<T>? {

        val list = mutableListOf<Analyse>()

        analyseItems.forEach { v ->
            val analyseInfo = JsonObject()
            // The key is written first, so an extra named "analyse_key" replaces it, because
            // JsonObject.add overwrites an existing member.
            analyseInfo.addProperty("analyse_key", v.getEventKey())
            v.getExtras().entrySet().forEach { p ->
                analyseInfo.add(p.key, p.value)
            }
            list.add(Analyse(analyseInfo, v))
        }

        // An empty group yields null without calling filterEvents or saveEvents.
        return list.takeUnless {
            it.isEmpty()
        }?.let { l ->
            filterEvents(group, l).also {
                saveEvents(group, it)
            }
        }
    }
}
