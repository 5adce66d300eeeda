/*
 * Extends the MultiType adapter in two ways. Both constructors register UnknownItemBinder for Any.
 * Every list passed to setItems is stripped of nulls before the base adapter gets it, and any
 * exception there is reported rather than thrown.
 */
package com.ss.android.buzz.multitype

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.AppHost
import com.ss.android.utils.ExceptionReporter

import me.drakeet.multitype.MultiTypeAdapter

open class SafeMultiTypeAdapter : MultiTypeAdapter {

    constructor() : super() {
        register(Any::class.java, UnknownItemBinder())
    }

    constructor(items: List<Any>) : super(items) {
        register(Any::class.java, UnknownItemBinder())
    }

    // Drops null entries before handing the list to the adapter; failures are reported, not thrown
    override fun setItems(items: MutableList<*>) {
        try {
            val nonNullList = items.filterNotNull()
            // A size difference means at least one null was dropped, e.g. [a, null, b] becomes [a,
            // b]; the first two original entries go into the report.
            if (items.size != nonNullList.size) {
                ServiceRegistry.getFirst(AppHost::class.java)
                ExceptionReporter.report("[NOT BUG]: SafeMultiTypeAdapter.setItems has null data. 0=${items.getOrNull(0)};1=${items.getOrNull(1)}")
            }
            super.setItems(nonNullList)
        } catch (e: Exception) {
            // If setting items fails, the previous items stay in the adapter.
            ExceptionReporter.report(e.toString())
            ServiceRegistry.getFirst(AppHost::class.java)
        }
    }

    companion object
}
