/*
 * Blends two ARGB colors at fraction and returns 0 if the evaluator does not yield an Int.
 */
package com.ss.android.buzz.util

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator

fun ArgbEvaluator.calculateGradualColor(fraction: Float, startValue: Int, endValue: Int): Int {
    return evaluate(fraction, startValue, endValue) as? Int ?: 0
}
