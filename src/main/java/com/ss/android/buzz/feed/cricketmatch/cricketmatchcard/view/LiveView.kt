/*
 * Draws three vertical rounded bars centred in the view and loops them through staggered height
 * changes, so that the tallest bar moves across them. The bar sizes, stroke and colours are set in
 * onLayout from the view's height and the styled attributes read in init. A pre-draw listener
 * builds and starts the AnimatorSet once onLayout has produced non-zero sizes, as long as
 * autoStart is set and the view is visible. Hiding the window cancels and drops the set, and the
 * next pre-draw then builds a fresh one.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import app.buzz.share.lite.R

import app.buzz.share.lite.R.styleable

class LiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    def: Int = 0
) : View(context, attrs, def) {
    /**
     * The running animation, or null when none has been started or it was cancelled on hide.
     */
    var mAnimatorSet: AnimatorSet? = null
    var mLineWidth: Float = 0.0f
    var mLineMinHeight: Float = 0.0f
    var mLineMaxHeight: Float = 0.0f

    // Animated by name through ObjectAnimator, so the accessors must stay public
    var scaleView1: Float
        get() = mEndY1 - mStartY1
        set(value) {
            // Keeps each bar centred on the origin that onDraw translates to; for example, a value
            // of 80 gives the range -40 to 40.
            mStartY1 = -value / 2
            mEndY1 = value / 2
            invalidate()
        }
    var scaleView2: Float
        get() = mEndY2 - mStartY2
        set(value) {
            mStartY2 = -value / 2
            mEndY2 = value / 2
            invalidate()
        }
    var scaleView3: Float
        get() = mEndY3 - mStartY3
        set(value) {
            mStartY3 = -value / 2
            mEndY3 = value / 2
            invalidate()
        }
    var mX1: Float = 0.0f
    var mStartY1: Float = 0.0f
    var mEndY1: Float = 0.0f
    var mX2: Float = 0.0f
    var mStartY2: Float = 0.0f
    var mEndY2: Float = 0.0f
    var mX3: Float = 0.0f
    var mStartY3: Float = 0.0f
    var mEndY3: Float = 0.0f
    val mLinePaint: Paint = Paint()

    // args
    var duration = 500f
    var gradient = false
    var color: Int? = null
    var startColor: Int? = null
    var endColor: Int? = null
    var autoStart = false

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Setting the field to null, rather than only cancelling, lets the pre-draw listener's
        // null check start a new animation when the window is shown again.
        if (visibility == INVISIBLE || visibility == GONE) {
            val animatorSet = mAnimatorSet
            if (animatorSet != null) {
                animatorSet.cancel()
            }
            this.mAnimatorSet = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Moves the origin to the view centre, so the x and y values set elsewhere are offsets
        // from the middle.
        canvas?.translate((width / 2).toFloat(), (height / 2).toFloat())
        canvas?.drawLine(mX1, mStartY1, mX1, mEndY1, mLinePaint)
        canvas?.drawLine(mX2, mStartY2, mX2, mEndY2, mLinePaint)
        canvas?.drawLine(mX3, mStartY3, mX3, mEndY3, mLinePaint)
    }

    init {
        // Attribute indices within the LiveView styleable
        val ta = context.obtainStyledAttributes(attrs, styleable.LiveView, def, 0)
        gradient = ta.getBoolean(3, false)
        color = ta.getColor(1, context.resources.getColor(R.color.sx))
        startColor = ta.getColor(5, context.resources.getColor(R.color.hh))
        endColor = ta.getColor(2, context.resources.getColor(R.color.hg))
        duration = ta.getFloat(4, duration)
        autoStart = ta.getBoolean(0, false)
        ta.recycle()

        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // True when there is no set, or a set exists but has not started; this stops a
                // second set from being started on every frame.
                val notReleased = mAnimatorSet == null || mAnimatorSet?.isStarted == false
                // All three values stay zero until the first onLayout, so no animation is built
                // before the bars have a size.
                val valueReady =
                    mLineMinHeight != 0f && mLineMaxHeight != 0f && mLineWidth != 0f
                if (visibility == View.VISIBLE && autoStart && notReleased && valueReady) {
                    // Each bar has four keyframes spread over one cycle. Bar 1 peaks first, bar 3
                    // peaks next and bar 2 peaks at the end of the cycle, when bar 1 is about to
                    // rise again.
                    val animatorSet1 = ObjectAnimator.ofFloat(
                        this@LiveView, "scaleView1", mLineMinHeight, mLineMaxHeight,
                        mLineMinHeight, mLineMinHeight
                    ).apply {
                        repeatCount = ObjectAnimator.INFINITE
                    }
                    val animatorSet2 = ObjectAnimator.ofFloat(
                        this@LiveView, "scaleView2", mLineMaxHeight, mLineMinHeight,
                        mLineMinHeight, mLineMaxHeight
                    ).apply {
                        repeatCount = ObjectAnimator.INFINITE
                    }
                    val animatorSet3 = ObjectAnimator.ofFloat(
                        this@LiveView, "scaleView3", mLineMinHeight, mLineMinHeight,
                        mLineMaxHeight, mLineMinHeight
                    ).apply {
                        repeatCount = ObjectAnimator.INFINITE
                    }
                    val newAnimatorSet = AnimatorSet().apply {
                        interpolator = LinearInterpolator()
                        play(animatorSet1)?.with(animatorSet2)?.with(animatorSet3)
                        // The set's duration and linear interpolator apply to all three child
                        // animators, so they stay in step; the duration attribute is in
                        // milliseconds and is cut to a whole number.
                        setDuration(this@LiveView.duration.toLong())
                    }

                    newAnimatorSet.start()
                    mAnimatorSet = newAnimatorSet
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // For example, a height of 100 gives a maximum of 80, a minimum of 30 (the integer
        // division 100/10 is applied first) and a stroke of 16.
        mLineMaxHeight = (height * 0.8).toFloat()
        mLineMinHeight = (height / 10 * 3).toFloat()
        mLineWidth = mLineMaxHeight / 5
        mLinePaint.apply {
            flags = Paint.ANTI_ALIAS_FLAG
            // Round caps add half the stroke beyond each end of a line, so the tallest bar covers
            // 80 + 16 = 96 of the 100 px height.
            strokeCap = Paint.Cap.ROUND
            strokeWidth = mLineWidth
            if (gradient) {
                // The gradient runs vertically from the top edge to the bottom edge in the
                // translated coordinates, so every bar shades the same way.
                shader = LinearGradient(
                    -width / 2f,
                    -height / 2f,
                    -width / 2f,
                    height / 2f,
                    startColor ?: resources.getColor(R.color.sx),
                    endColor ?: resources.getColor(R.color.sx),
                    Shader.TileMode.CLAMP
                )
            } else {
                color = this@LiveView.color ?: resources.getColor(R.color.sx)
            }
        }
        // Bar centres are two stroke widths apart, which leaves a gap of one stroke width between
        // neighbours; with a stroke of 16 the centres are at -32, 0 and 32.
        mX1 = -mLineWidth * 2
        mX2 = 0f
        mX3 = mLineWidth * 2
    }
}
