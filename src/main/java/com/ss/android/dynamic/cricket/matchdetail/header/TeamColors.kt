/*
 * Maps a character to one of nine fixed team colors.
 */
package com.ss.android.dynamic.cricket.matchdetail.header

import android.graphics.Color

class TeamColors {
    companion object {
        private val colorPalette = arrayOf(
            "#803679", "#2B3267", "#9D2B2B",
            "#2A655B", "#C40063", "#FFB100",
            "#D35206", "#835133", "#8F7F42"
        )

        /**
         * The index is the char code mod 9; for example, 'A' (65) gives index 2.
         */
        fun pickColor(char: Char): Int =
            Color.parseColor(colorPalette[Math.abs(char.hashCode() % colorPalette.size)])
    }
}
