/*
 * Elastic easing f(t) = 2^(−10t)·sin((t − e/4)·2π/e) + 1 rises from 0, overshoots 1 and oscillates
 * with decaying amplitude; a smaller elasticity e gives a shorter wave.
 */
package com.ss.android.buzz.selectlanguage.interpolator

import android.animation.TimeInterpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * 实现了弹性插值器
 *
 */
class ElasticInterpolator(private val elasticity: Float = 1f) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float {
        // At t=0 the sine is −1, giving exactly 0. At t=1 the factor 2^−10 ≈ 0.001 leaves about 1.
        return (2.0.pow((-10.0f * input).toDouble()) * sin((input - elasticity / 4) * (PI * 2.0) / elasticity) + 1.0f).toFloat()
    }
}
