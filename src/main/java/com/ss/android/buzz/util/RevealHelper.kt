/*
 * Clips a weakly held view's drawing to a circle whose radius animates, giving a circular reveal
 * or, in reverse, a circular hide. startRevealAnim only records its settings in pendingAnim and
 * posts a redraw. The host must call beforeDraw before drawing its content and afterDraw after it.
 * beforeDraw starts the pending ObjectAnimator on the next visible draw, and on each frame the
 * animator writes radius through its setter, which invalidates the view so the clip is redrawn.
 */
package com.ss.android.buzz.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.view.Gravity
import android.view.View
import kotlin.math.hypot

import java.lang.ref.WeakReference

class RevealHelper(view: View) : WeakReference<View>(view) {

    /**
     * A changed value schedules a redraw. An unchanged value still invalidates while a pending
     * animation has not started, so beforeDraw runs and starts it.
     */
    var radius = 0f
        set(value) {
            val host = this.get()
            if (host == null) {
                field = value
                return
            }
            if (field != value) {
                field = value
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    host.postInvalidateOnAnimation()
                } else {
                    host.postInvalidate()
                }
            } else if (pendingAnim?.started == false) {
                host.invalidate()
            }
        }
    private var centerGravity: Int = Gravity.TOP or Gravity.START
    private var offsetY: Float = 0f
    private var offsetX: Float = 0f

    private val path = Path()
    /**
     * -1 means afterDraw has no canvas save to restore.
     */
    private var saveCount = -1
    private var pendingAnim: AnimationProperties? = null
    private var currentAnim: ObjectAnimator? = null

    private val centerX: Float
        get() {
            val gravity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Gravity.getAbsoluteGravity(centerGravity, get()!!.layoutDirection)
            } else {
                centerGravity
            }
            // Gravity is first resolved for layout direction, so START becomes LEFT or RIGHT.
            // RIGHT measures offsetX in from the right edge, and centering halves the width with
            // integer division, so width 101 with offsetX 0 gives 50.
            return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> {
                    get()!!.width / 2 + offsetX
                }
                Gravity.RIGHT -> {
                    get()!!.width - offsetX
                }
                else -> {
                    offsetX
                }
            }
        }

    private val centerY: Float
        get() {
            val gravity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Gravity.getAbsoluteGravity(centerGravity, get()!!.layoutDirection)
            } else {
                centerGravity
            }
            return when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> {
                    offsetY
                }
                Gravity.CENTER_VERTICAL -> {
                    get()!!.height / 2 + offsetY
                }
                Gravity.BOTTOM -> {
                    get()!!.height - offsetY
                }
                else -> {
                    offsetY
                }
            }
        }

    /**
     * Starts each pending animation at most once and cancels any running one first. The end radius
     * is the view's diagonal, for example 500 for a 300 by 400 view, so a circle drawn from a
     * corner covers the whole view; reverse runs from there down to 0.
     */
    private fun checkAnimation() {
        val v = pendingAnim
        if (v == null || v.started) return

        v.started = true

        currentAnim?.cancel()

        val endRadius = hypot(get()!!.height.toDouble(), get()!!.width.toDouble()).toFloat()

        currentAnim = if (v.reverse) {
            radius = endRadius
            ObjectAnimator.ofFloat(this, "radius", endRadius, 0f)
        } else {
            radius = 0f
            ObjectAnimator.ofFloat(this, "radius", 0f, endRadius)
        }
        currentAnim?.duration = v.duration

        v.listener?.let {
            currentAnim?.addListener(it)
        }

        currentAnim?.startDelay = v.startDelay
        currentAnim?.start()
    }

    fun afterDraw(canvas: Canvas) {
        // restore canvas to full if saveCount is assigned
        if (saveCount != -1) {
            canvas.restoreToCount(saveCount)
            saveCount = -1
        }
    }

    fun beforeDraw(canvas: Canvas) {
        // An invisible view returns before checkAnimation, so a pending animation waits until the
        // view is visible.
        if (get()!!.visibility != View.VISIBLE) return

        checkAnimation()

        // The clip applies while the animator is started, which includes its start delay, so a
        // forward reveal keeps the view hidden at radius 0 during the delay. After the animation
        // ends, the view draws unclipped.
        if (currentAnim?.isStarted == true) {
            val x = centerX
            val y = centerY
            val r = if (radius >= 0) radius else 0f

            path.reset()
            path.addCircle(x, y, r, Path.Direction.CW)

            saveCount = canvas.save()
            canvas.clipPath(path)
        }
    }

    fun startRevealAnim(
        centerGravity: Int = Gravity.TOP or Gravity.LEFT,
        offsetX: Float = 0f,
        offsetY: Float = 0f,
        duration: Long = 1000,
        startDelay: Long = 0,
        listener: Animator.AnimatorListener? = null,
        reverse: Boolean = false
    ) {
        this.centerGravity = centerGravity
        this.offsetX = offsetX
        this.offsetY = offsetY
        radius = 0f
        pendingAnim = AnimationProperties(reverse, duration, startDelay, listener)
        get()?.postInvalidate()
    }

    /**
     * checkAnimation flips started so the same settings never start twice.
     */
    data class AnimationProperties(
        val reverse: Boolean = false,
        val duration: Long = 1000,
        val startDelay: Long = 0,
        val listener: Animator.AnimatorListener? = null,
        var started: Boolean = false
    )
}
