package com.ss.android.detailaction

/**
 * Ids of the item an action was done on: group, item and aggregation type.
 */
interface ActionInfo {
    fun groupId(): Long

    fun itemId(): Long

    fun aggrType(): Int
}
