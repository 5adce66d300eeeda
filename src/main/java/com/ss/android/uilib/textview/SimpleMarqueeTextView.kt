/*
 * Draws a single line of text that scrolls horizontally in an endless loop, driven by a
 * ValueAnimator whose animated value is the current scroll offset. Property delegates for gap,
 * speed, text and show flag call back into the view to re-measure, retime or restart the
 * animation. onMeasure sizes the view to the text, then sets the animator's range to text width
 * plus gap and its duration from speed. onDraw paints the text shifted left by that offset and a
 * second copy one text width plus gap behind it, so the loop appears seamless. The animation
 * starts on attach or measure only when it should show and the view has a size, and it ends on
 * detach.
 */
package com.ss.android.uilib.textview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.ViewCompat
import androidx.core.graphics.withTranslation
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable as localStyleable
import com.ss.android.utils.dipToPx
import kotlin.math.roundToInt

class SimpleMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    // 文字两边 间距
    var marqueePaddingInDp: Float by 16.dipToPx(context).let<Float, MarqueePaddingObservable> { MarqueePaddingObservable(it, it, this) }
        /**
         * The setter is private, so only this class can change the gap; its delegate then resets
         * the animator range.
         */
        private set

    //速度
    var speed by SpeedObservable(60, 60, this)

    //文字
    var text by TextObservable("", "", this)

    //是否显示跑马灯
    var showMarque by ShowMarqueeObservable(false, false, this)

    //文字颜色
    var textColor: Int
        /**
         * Reads and writes the paint's color directly; setting it redraws without re-measuring,
         * since color does not change size.
         */
        @JvmName("getTextColor")
        get() = textPaint.color
        set(value) {
            textPaint.color = value
            postInvalidate()
        }

    /**
     * Shared by measuring and drawing, so the text size set in init decides both the measured
     * bounds and what onDraw paints.
     */
    private var textPaint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Reused output of getTextBounds; measureText overwrites its top and bottom, and onDraw reads
     * its width to place the second copy.
     */
    private var textBounds = Rect()

    /**
     * Each start path checks this, so the marquee never starts while the flag is off or speed is
     * zero or negative.
     */
    private val shouldShowMarque: Boolean
        get() = showMarque && speed > 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Does nothing before the first measure; onMeasure starts the animation later in that
        // case.
        startMarquee()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animator so its update listener no longer invalidates a detached
        // view.
        animator.end()
    }

    private fun startMarquee() {
        // A zero size means no layout pass has run yet, and the scroll range is still 0 to 0.
        if (shouldShowMarque && measuredHeight != 0 && measuredWidth != 0) {
            animator.start()
        }
    }

    /**
     * Stores width, line height and baseline offset in fields that onDraw reads. Width comes from
     * the glyph bounds, while height comes from font metrics and is the same for any string. The
     * returned Rect is the shared textBounds field.
     */
    fun measureText(text: String): Rect {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Top is forced to 0 so that height() equals the rounded line height set below.
        textBounds.top = 0
        val fontMetrics = textPaint.fontMetrics
        this.textHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
        textBounds.bottom = this.textHeight.roundToInt()
        // Distance from the top of the line box to the baseline: with top -20, bottom 5, leading 0
        // and descent 4, the height is 25 and the baseline sits 21 down.
        this.baselineOffset = textHeight - fontMetrics.descent

        textWidth = textBounds.width().toFloat()
        return textBounds
    }

    private var textHeight = 0f
    private var baselineOffset = 0f
    private var textWidth = 0f

    /**
     * The animated value is the horizontal scroll offset in pixels. Range and duration are set in
     * onMeasure and in the observables, and with infinite repeat each cycle starts again from the
     * start value.
     */
    internal var animator = ValueAnimator.ofFloat(0f, 0f).apply {
        this.interpolator = LinearInterpolator()
        this.repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            //动画更新时刷新
            ViewCompat.postInvalidateOnAnimation(this@SimpleMarqueeTextView)
        }
    }

    /**
     * XML attributes apply only when attrs is given. Speed, text and show flag are assigned
     * through their delegates, so each can trigger re-measure or restart logic during
     * construction.
     */
    init {
        attrs?.let {
            context?.theme?.apply {
                val typedArray = obtainStyledAttributes(it, localStyleable.SimpleMarqueeTextView, defStyleAttr, 0)
                typedArray?.apply {
                    speed = getInt(localStyleable.SimpleMarqueeTextView_stmt_speed, 60)
                    // A missing text attribute keeps the current empty text.
                    text = getString(localStyleable.SimpleMarqueeTextView_stmt_text) ?: text
                    textPaint.color = getColor(localStyleable.SimpleMarqueeTextView_stmt_text_color, context.resources.getColor(
                            R.color.marquee_default_text_color))
                    // Text size falls back to 14dp, rounded to whole pixels.
                    textPaint.textSize = getDimensionPixelOffset(localStyleable.SimpleMarqueeTextView_stmt_text_size_dp,
                            14.dipToPx(context).roundToInt()).toFloat()
                    val shadowRadius = getFloat(localStyleable.SimpleMarqueeTextView_stmt_shadow_raidus, 0f)
                    // The shadow layer is set only for a positive radius, and its dx, dy and color
                    // are read only in that case.
                    if (shadowRadius > 0) {
                        val shadowDx =
                            getFloat(localStyleable.SimpleMarqueeTextView_stmt_shadow_dx, 0f)
                        val shadowDy =
                            getFloat(localStyleable.SimpleMarqueeTextView_stmt_shadow_dy, 0f)
                        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                                getColor(localStyleable.SimpleMarqueeTextView_stmt_shadow_color, context.resources.getColor(
                                        R.color.marquee_default_shadow_color)))
                    }
                    // Defaults to true here, unlike the property's false, so a view inflated from
                    // XML scrolls unless the attribute says otherwise.
                    showMarque = getBoolean(localStyleable.SimpleMarqueeTextView_stmt_show_marque, true)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas != null) {
            // Clips to the padded content area so that the scrolled text never paints over the
            // padding.
            canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)

            // Centers the line box vertically in the content area: height 100, text height 25 and
            // padding of 10 top and bottom give (100-25-20)/2 = 27.5.
            val offsetY =
                (height - textHeight - paddingTop.toFloat() - paddingBottom).toFloat() / 2
            val offset = animator.animatedValue as Float

            val offsetX = paddingLeft.toFloat()
            val offsety = paddingTop.toFloat()
            // Moves the origin to the content area's top-left corner; the nested translations then
            // shift by the scroll offset.
            canvas.withTranslation(offsetX, offsety) {
                canvas.withTranslation(-offset, 0f) {
                    drawText(text, 0f, baselineOffset + offsetY, textPaint)
                }
                // The second copy trails by one text width plus gap. With the range set in
                // onMeasure, it lands at x 0 when the offset reaches its end, matching the next
                // cycle's start.
                if (offset != 0f) {
                    canvas.withTranslation(-offset + textBounds.width() + marqueePaddingInDp, 0f) {
                        drawText(text, 0f, baselineOffset + offsetY, textPaint)
                    }
                }
            }
        }
    }

    /**
     * Sizes the view to the text, honoring AT_MOST and EXACTLY; UNSPECIFIED keeps the text-based
     * size. It then reprograms the animator, so each layout pass resets the scroll and restarts it
     * only when it should show.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rect = measureText(text)
        val rectWidth = rect.width()
        var widthSize = paddingLeft + paddingRight + rectWidth
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val measuredWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        when (widthMode) {
            MeasureSpec.AT_MOST -> {
                // Caps the text part at the available size, then adds the padding.
                widthSize = Math.min(rectWidth, measuredWidthSize) + paddingLeft + paddingRight
            }
            MeasureSpec.EXACTLY -> {
                widthSize = measuredWidthSize
            }
        }

        val spacePlus = 2

        val rectHeight = rect.height()

        var heightSize = paddingTop + paddingBottom + rectHeight
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                heightSize = Math.min(rectHeight, measuredHeightSize) + paddingTop + paddingBottom
            }
            MeasureSpec.EXACTLY -> {
                heightSize = measuredHeightSize
            }
        }
        setMeasuredDimension(widthSize + spacePlus, heightSize)

        // Ends the current cycle before the range and duration change, so the new values start
        // fresh.
        animator.end()
        // Scroll distance is one text width plus the gap, the point where onDraw's second copy
        // reaches the origin.
        val dis = textWidth + marqueePaddingInDp
        animator.setFloatValues(0f, dis)
        // A zero or negative speed would break the division, so 60 is used for timing; the marquee
        // stays off anyway because shouldShowMarque is false.
        val speed = if (speed <= 0) {
            60
        } else {
            speed
        }
        // Duration in ms is distance divided by speed: 200 px of text plus a 16 px gap at 60 px/s
        // gives 216*1000/60 = 3600 ms. A distance under 1 px truncates to 0, which selects the
        // 3-second fallback.
        val duration = dis.toLong() * 1000L / speed
        animator.duration = if (duration <= 0) 3 * 1000 else duration
        if (shouldShowMarque) {
            animator.start()
        }
    }

    companion object {
        /**
         * Called by the observables. It starts the marquee when it should show, still subject to
         * startMarquee's size check, and otherwise ends it.
         */
        fun restartMarquee(view: SimpleMarqueeTextView) {
            if (view.shouldShowMarque) {
                view.startMarquee()

            } else {
                view.animator.end()
            }
        }

    }
}
