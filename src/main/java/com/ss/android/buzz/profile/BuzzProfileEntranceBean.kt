/*
 * Holds one profile entrance's display record: an id, the last time it was shown, a show count
 * that starts at 1 and a consumed flag. Two beans are equal only when all four fields match.
 */
package com.ss.android.buzz.profile

class BuzzProfileEntranceBean(
        val id: String,
        var lastShowTime: Long,
        var showTimes: Int = 1,
        var isConsumed: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BuzzProfileEntranceBean) {
            return false
        }
        return id == other.id && lastShowTime == other.lastShowTime && showTimes == other.showTimes && isConsumed == other.isConsumed
    }

    override fun hashCode(): Int {
        var hash = id.hashCode()
        // Folds the 64-bit time into an Int by XOR-ing its high and low halves, so beans that are
        // equal also hash alike.
        hash = 31 * hash + (lastShowTime xor (lastShowTime ushr 32)).toInt()
        hash = 31 * hash + showTimes
        hash = 31 * hash + if (isConsumed) 1 else 0
        return hash
    }

    override fun toString(): String {
        return "BuzzProfileEntranceBean(id=$id, lastShowTime=$lastShowTime, showTimes=$showTimes, isConsumed=$isConsumed)"
    }
}
