/*
 * Pairs a Glide priority with a timestamp so that jobs order by urgency and then by age.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher

import com.bumptech.glide.Priority

class OrderedPriority(
    val priority: Priority,
    val timestamp: Long
) : Comparable<OrderedPriority> {

    override fun compareTo(other: OrderedPriority): Int {
        return compareOrder(other)
    }

    // Orders by priority first, then by creation time
    fun compareOrder(other: OrderedPriority): Int {
        // Glide lists IMMEDIATE first, so HIGH minus LOW gives -2 and HIGH sorts earlier; on a
        // tie, the earlier timestamp sorts first.
        val order = priority.ordinal - other.priority.ordinal
        if (order == 0) {
            return (timestamp - other.timestamp).toInt()
        }
        return order
    }
}
