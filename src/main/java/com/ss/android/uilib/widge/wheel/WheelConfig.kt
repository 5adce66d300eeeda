package com.ss.android.uilib.widge.wheel

/**
 * Defaults are 3 visible rows, item height 16, start 0 and no cycling; labels fall back to
 * toString().
 */
class WheelConfig<Bean>(
    val dataLists: List<Bean>,
    val visibleCount: Int = 3,
    val itemHeight: Int = 16,
    val startIndex: Int = 0,
    val cyclic: Boolean = false,
    val selectedIndex: Int,
    val initialIndex: Int,
    val showDivider: Boolean = false,
    val maxWidth: Int,
    val maxCount: Int,
    val getStringLambda: (Bean) -> String = { it.toString() },
)
