/*
 * Passes MultiTypeAdapter a copy with the nulls removed: [a, null, b] becomes [a, b], and since 3
 * differs from 2, a report quotes the first two raw items.
 */
package com.ss.android.notification

import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.safeGet
import me.drakeet.multitype.MultiTypeAdapter

/**
 * setItems时过滤掉入参列表中的null元素，并上报存在null元素的情况。
 */
class SafeMultiTypeAdapter : MultiTypeAdapter() {

    override fun setItems(items: List<*>) {
        try {
            val safeList = items.filterNotNull()
            if (items.size != safeList.size) {
                ExceptionReporter.report("[NOT BUG]: SafeMultiTypeAdapter.setItems has null data. 0=${items.safeGet(0)};1=${items.safeGet(1)}")
            }

            super.setItems(safeList)
        } catch (e: Exception) {
            // Errors from filtering or from super.setItems are reported by their string form and
            // are not thrown to the caller.
            ExceptionReporter.report(e.toString())
        }
    }
}
