/*
 * Sealed family of events that each carry a start time, an end time and a visible flag, with one
 * subclass per kind of extra payload, so callers can match on the subclass exhaustively.
 */
package com.ss.android.buzz.eventbus

sealed class TimedEvent(val startTime: Long, val endTime: Long, val visible: Boolean) {
    class DetailedTimedEvent(
        startTime: Long,
        endTime: Long,
        val flagD: Boolean,
        val countE: Int,
        val flagF: Boolean,
        val countG: Int,
        visible: Boolean,
        val flagH: Boolean = false
    ) : TimedEvent(startTime, endTime, visible)

    class FlagTimedEvent(
        startTime: Long,
        endTime: Long,
        val enabled: Boolean,
        visible: Boolean
    ) : TimedEvent(startTime, endTime, visible)

    /**
     * Passes true to the base, so visible reads true whatever is given; IndexTimedEvent and
     * RankTimedEvent do the same.
     */
    class CountTimedEvent(startTime: Long, endTime: Long, val count: Int, visible: Boolean)
        : TimedEvent(startTime, endTime, true)

    class IndexTimedEvent(startTime: Long, endTime: Long, val index: Int, visible: Boolean)
        : TimedEvent(startTime, endTime, true)

    // The visibility argument is ignored; this event is never visible.
    class SimpleTimedEvent(startTime: Long, endTime: Long, visible: Boolean)
        : TimedEvent(startTime, endTime, false)

    class RankTimedEvent(startTime: Long, endTime: Long, val rank: Int, visible: Boolean)
        : TimedEvent(startTime, endTime, true)
}
