package com.ss.android.uilib.base

/**
 * Where DetailActionItemView puts its text relative to the icon (the layoutStyle attribute).
 */
enum class ActionViewLayoutStyle(val value: Int) {
    NONE(0),
    TEXT_LEFT_TOP(1),
    TEXT_RIGHT_TOP(2),
    TEXT_CENTER_BOTTOM(3),
    TEXT_RIGHT_CENTER(4)
}
