package com.ss.android.detailaction

/**
 * Plain ActionInfo holder. Group id, item id and aggregation type all default to zero.
 */
class SimpleRangeInfo(
        private val group: Long = 0,
        private val item: Long = 0,
        private val aggr: Int = 0
) : ActionInfo {
    override fun groupId(): Long = group

    override fun itemId(): Long = item

    override fun aggrType(): Int = aggr
}
