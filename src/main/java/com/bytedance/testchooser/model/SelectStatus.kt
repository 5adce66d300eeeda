/*
 * Selection state of one media item; defaults mean unselected, position -1.
 */
package com.bytedance.testchooser.model

data class SelectStatus (
    val mediaInfoId: Int,
    val isSelected: Boolean = false,
    val selectedPos: Int = -1,
    val numValid: Boolean = true
)
