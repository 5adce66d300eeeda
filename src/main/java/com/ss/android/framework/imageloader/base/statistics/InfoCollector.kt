/*
 * Gathers data success and failure entries per model key in concurrent maps, and sends finished
 * statistics records to each monitor in BaseImageLoader.statisticsMonitors. The add methods append
 * to a model's list, creating that list on first use; removeFailInfos hands back a model's
 * failures and drops them from the map.
 */
package com.ss.android.framework.imageloader.base.statistics

import com.ss.android.framework.imageloader.base.BaseImageLoader
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class InfoCollector {

    companion object {

        fun notifySuccessStatistics(info: SuccessStatistics) {
            BaseImageLoader.statisticsMonitors.forEach {
                it.onSuccess(info)
            }
        }

        fun notifyFailStatistics(info: FailStatistics) {
            BaseImageLoader.statisticsMonitors.forEach {
                it.onFailure(info)
            }
        }
    }

    /**
     * Returns an empty list when nothing was recorded, so a second call after removal also gets an
     * empty list.
     */
    fun removeFailInfos(model: Any): List<DataFailInfo> {
        return failInfoMap.remove(model) ?: emptyList()
    }

    fun addFailInfo(model: Any, failInfo: DataFailInfo) {
        val infoList = failInfoMap.getOrPut(model) {
            // Synchronized so concurrent adds to one model's list cannot corrupt it.
            Collections.synchronizedList(mutableListOf<DataFailInfo>())
        }
        infoList.add(failInfo)
    }

    fun addSuccessInfo(model: Any, dataSuccessInfo: DataSuccessInfo) {
        val infoList = successInfoMap.getOrPut(model) {
            Collections.synchronizedList(mutableListOf<DataSuccessInfo>())
        }
        infoList.add(dataSuccessInfo)
    }

    val successInfoMap: ConcurrentHashMap<Any, MutableList<DataSuccessInfo>> =
        ConcurrentHashMap()

    private val failInfoMap: ConcurrentHashMap<Any, MutableList<DataFailInfo>> = ConcurrentHashMap()
}
