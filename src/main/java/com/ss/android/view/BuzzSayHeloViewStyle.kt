package com.ss.android.view

/**
 * Icon sizes of BuzzSayHeloView: V1 is the regular one, V2 the mini one.
 */
enum class BuzzSayHeloViewStyle {
    V1,
    V2
}
