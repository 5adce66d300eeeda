/*
 * Maps a width in pixels to a padding in pixels by dp bands: 68 dp or more gives 20 dp, 52 to 68
 * gives 18, 36 to 52 gives 16, and anything narrower gives 10.
 */
package com.ss.android.uilib.base.page

import android.content.Context
import com.ss.android.uilib.blur.ScreenUtils

object PaddingCalculator {
    fun getPadding(context: Context, width: Int): Float {
        // Thresholds are truncated to Int before comparing; at density 2, a 104 px width equals
        // the 52 dp cut and yields 36 px.
        return if (width >= ScreenUtils.dpToPx(context, 68f).toInt()) {
            ScreenUtils.dpToPx(context, 20f)
        } else if (width < ScreenUtils.dpToPx(context, 68f).toInt() && width >= ScreenUtils.dpToPx(context, 52f).toInt()) {
            ScreenUtils.dpToPx(context, 18f)
        } else if (width < ScreenUtils.dpToPx(context, 52f).toInt() && width >= ScreenUtils.dpToPx(context, 36f).toInt()) {
            ScreenUtils.dpToPx(context, 16f)
        } else {
            ScreenUtils.dpToPx(context, 10f)
        }
    }

}
