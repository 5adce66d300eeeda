package com.ss.android.detailaction

/**
 * Plain ActionInfo holder. Start, end and count all default to zero.
 */
class SimpleRangeInfo(
        override val start: Long = 0,
        override val end: Long = 0,
        override val count: Int = 0
) : ActionInfo
