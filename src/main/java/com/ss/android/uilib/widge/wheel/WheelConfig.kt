package com.ss.android.uilib.widge.wheel

/**
 * One wheel of a Slots view. Defaults are 3 visible rows, text size 16 sp, start 0 and no
 * cycling; labels fall back to toString(). Text colors are color resources, the divider color is a
 * color value and itemPadding is the vertical space around each row in px.
 */
class WheelConfig<Bean>(
    val dataLists: List<Bean>,
    val visibleCount: Int = 3,
    val textSize: Int = 16,
    val startIndex: Int = 0,
    val cyclic: Boolean = false,
    val outerTextColorRes: Int,
    val centerTextColorRes: Int,
    val showDivider: Boolean = false,
    val itemPadding: Int,
    val dividerColor: Int,
    val getStringLambda: (Bean) -> String = { it.toString() },
)
