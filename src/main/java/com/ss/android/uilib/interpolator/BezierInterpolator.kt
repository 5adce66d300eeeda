/*
 * Maps animation time to progress along a cubic Bézier curve from (0,0) to (1,1) with two control
 * points. The control points come from the caller or from the numbered Presets table, and the
 * constructors check only that their x values lie in [0,1]. getInterpolation solves x(t) = input
 * for the curve parameter t by Newton iteration, then returns y(t). The coefficient fields are
 * scratch values rewritten on every call.
 */
package com.ss.android.uilib.interpolator

import android.animation.TimeInterpolator
import android.graphics.PointF
import kotlin.math.abs

/**
 * 贝塞尔插值器，最后通过getInterpolation()函数计算与当前时间相关的插值结果
 */
class BezierInterpolator : TimeInterpolator {

    // 起始点
    private var startPoint: PointF

    // 结束点
    private var endPoint: PointF

    // 三次项系数
    private var cp1 = PointF()

    // 二次项系数
    private var cp2 = PointF()

    // 一次项系数
    private var cp3 = PointF()

    companion object Presets {

        /**
         * 预设的控制点 (x1, y1, x2, y2)
         */
        operator fun get(preset: Int): FloatArray {
            // Any index outside 0..21 falls back to the same points as preset 19, which the
            // no-argument constructor also uses.
            return when (preset) {
                0 -> floatArrayOf(0f, 0f, 1f, 1f)
                1 -> floatArrayOf(0.47f, 0f, 0.745f, 0.715f)
                2 -> floatArrayOf(0.39f, 0.575f, 0.565f, 1f)
                3 -> floatArrayOf(0.445f, 0.05f, 0.55f, 0.95f)
                4 -> floatArrayOf(0.26f, 0f, 0.6f, 0.2f)
                5 -> floatArrayOf(0.4f, 0.8f, 0.74f, 1f)
                6 -> floatArrayOf(0.48f, 0.04f, 0.52f, 0.96f)
                7 -> floatArrayOf(0.4f, 0f, 0.68f, 0.06f)
                8 -> floatArrayOf(0.32f, 0.94f, 0.6f, 1f)
                9 -> floatArrayOf(0.66f, 0f, 0.34f, 1f)
                10 -> floatArrayOf(0.52f, 0f, 0.74f, 0f)
                11 -> floatArrayOf(0.26f, 1f, 0.48f, 1f)
                12 -> floatArrayOf(0.76f, 0f, 0.24f, 1f)
                13 -> floatArrayOf(0.64f, 0f, 0.78f, 0f)
                14 -> floatArrayOf(0.22f, 1f, 0.36f, 1f)
                15 -> floatArrayOf(0.84f, 0f, 0.16f, 1f)
                16 -> floatArrayOf(0.66f, 0f, 0.86f, 0f)
                17 -> floatArrayOf(0.14f, 1f, 0.34f, 1f)
                18 -> floatArrayOf(0.9f, 0f, 0.1f, 1f)
                19 -> floatArrayOf(0.15f, 0.12f, 0f, 1f)
                20 -> floatArrayOf(0.215f, 0.61f, 0.355f, 1f)
                21 -> floatArrayOf(0.55f, 0.055f, 0.675f, 0.19f)
                else -> floatArrayOf(0.15f, 0.12f, 0f, 1f)
            }
        }
    }

    /**
     * @param endX   提供一个[0,1]区间的浮点值。
     */
    constructor(
        x: Float = Presets[19][0],
        y: Float = Presets[19][1],
        endX: Float = Presets[19][2],
        endY: Float = Presets[19][3]
    ) : this(
        PointF(x, y), PointF(
            endX,
            endY
        )
    )

    /**
     * @param presets 预设
     * @see Presets
     */
    constructor(presets: Int) : this(
        Presets[presets][0],
        Presets[presets][1],
        Presets[presets][2],
        Presets[presets][3]
    )

    /**
     *
     * @param startPoint x 须在[0,1]区间内。
     * @param endPoint   x 须在[0,1]区间内。
     */
    constructor(startPoint: PointF, endPoint: PointF) {
        this.startPoint = startPoint
        this.endPoint = endPoint
        // Only x is bounded; y values outside [0,1] are accepted and let the output overshoot.
        require(!(startPoint.x < 0 || startPoint.x > 1)) { "startX value must be in the range [0, 1]" }
        require(!(this.endPoint.x < 0 || this.endPoint.x > 1)) { "endX value must be in the range [0, 1]" }
    }

    override fun getInterpolation(input: Float): Float {
        // 该函数假设需要根据 input [0, 1] 范围内的时间（x 坐标）返回插值结果。
        var output = input
        // 牛顿迭代求出 x(t) = input 对应的 t
        var t1 = output
        // Runs at most 13 Newton steps starting from t = input and stops once x(t) is within 0.001
        // of input. For preset 0, input 0.5 gives x = 0.5 at once, so the result is 0.5.
        for (i in 1..13) {
            cp3.x = 3.0f * startPoint.x
            cp2.x = 3.0f * (endPoint.x - startPoint.x) - cp3.x
            cp1.x = 1 - cp3.x - cp2.x
            // Horner form of x(t) = cp1·t³ + cp2·t² + cp3·t, the curve whose endpoints are fixed
            // at 0 and 1.
            val x = (cp3.x + (cp2.x + cp1.x * t1) * t1) * t1
            val dx = x - output
            if (abs(dx) < 0.001) break
            // Derivative x'(t) = 3·cp1·t² + 2·cp2·t + cp3, used as the divisor of the Newton step.
            val slope = cp3.x + (cp2.x * 2 + cp1.x * 3 * t1) * t1
            t1 -= dx / slope
        }
        cp3.y = 3.0f * startPoint.y
        cp2.y = 3.0f * (endPoint.y - startPoint.y) - cp3.y
        cp1.y = 1 - cp3.y - cp2.y
        // The same polynomial in y, evaluated at the solved t.
        output = t1 * (cp3.y + (cp2.y + cp1.y * t1) * t1)
        return output
    }
}
