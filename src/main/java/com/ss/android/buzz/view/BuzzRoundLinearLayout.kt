/*
 * A LinearLayout that clips its content to a rounded path kept in RoundViewHelper and can draw a
 * stroke along that path. Corner radii, stroke and clip options are read from
 * BuzzRoundConstraintAttrs in init, and the setters change them. Each setter calls invalidate,
 * which makes the helper rebuild the path before the redraw. onSizeChanged sets the layer bounds
 * to the view size. dispatchDraw draws the children into an offscreen layer, adds the stroke and
 * then erases everything outside the path.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import app.buzz.share.lite.R

open class BuzzRoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds all shape state; this class writes the helper's fields directly.
     */
    val roundHelper = RoundViewHelper()

    init {
        val helper = roundHelper
        val array = context.obtainStyledAttributes(attrs, R.styleable.BuzzRoundConstraintAttrs)
        helper.mRoundAsCircle = array.getBoolean(R.styleable.BuzzRoundConstraintAttrs_brc1RoundAsCircle, false)
        helper.mStrokeColorStateList = array.getColorStateList(R.styleable.BuzzRoundConstraintAttrs_brc7StrokeColor)
        // With a color list, its default color is used as both the current and the default stroke
        // color; without one, both are white.
        if (helper.mStrokeColorStateList != null) {
            helper.mStrokeColor = helper.mStrokeColorStateList!!.defaultColor
            helper.mDefaultStrokeColor = helper.mStrokeColorStateList!!.defaultColor
        } else {
            helper.mStrokeColor = Color.WHITE
            helper.mDefaultStrokeColor = Color.WHITE
        }
        helper.mStrokeWidth = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc8StrokeWidth, 0)
        helper.mClipBackground = array.getBoolean(R.styleable.BuzzRoundConstraintAttrs_brc0ClipBackground, false)
        val radius = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc2Radius, 0)
        // Each corner falls back to the general radius; radius 8 with only a top-left of 16 gives
        // 16, 8, 8, 8 for top-left, top-right, bottom-right and bottom-left.
        val topLeftRadius = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc5TopLeftRadius, radius)
        val topRightRadius = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc6TopRightRadius, radius)
        val bottomRightRadius = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc3BottomRightRadius, radius)
        val bottomLeftRadius = array.getDimensionPixelSize(R.styleable.BuzzRoundConstraintAttrs_brc4BottomLeftRadius, radius)
        array.recycle()
        // Each corner gets two equal entries, in slot order top-left, top-right, bottom-left,
        // bottom-right; the getters and setters below use the same slots.
        helper.mRadii[0] = topLeftRadius.toFloat()
        helper.mRadii[1] = topLeftRadius.toFloat()
        helper.mRadii[2] = topRightRadius.toFloat()
        helper.mRadii[3] = topRightRadius.toFloat()
        helper.mRadii[4] = bottomLeftRadius.toFloat()
        helper.mRadii[5] = bottomLeftRadius.toFloat()
        helper.mRadii[6] = bottomRightRadius.toFloat()
        helper.mRadii[7] = bottomRightRadius.toFloat()
        // New objects are created here; mLayer stays empty until onSizeChanged sets it.
        helper.mLayer = RectF()
        helper.mClipPath = Path()
        helper.mAreaRegion = Region()
        helper.mPaint = Paint()
        helper.mPaint.color = Color.WHITE
        helper.mPaint.isAntiAlias = true
        // Set after the superclass constructor has read its attributes, so any orientation given
        // in XML is replaced with vertical.
        orientation = VERTICAL
    }

    open fun getBottomLeftRadius(): Float {
        // Returns the first of the corner's two equal entries.
        return roundHelper.mRadii[4]
    }

    open fun getBottomRightRadius(): Float {
        return roundHelper.mRadii[6]
    }

    open fun getStrokeColor(): Int {
        return roundHelper.mStrokeColor
    }

    open fun getStrokeWidth(): Int {
        return roundHelper.mStrokeWidth
    }

    open fun getTopLeftRadius(): Float {
        return roundHelper.mRadii[0]
    }

    open fun getTopRightRadius(): Float {
        return roundHelper.mRadii[2]
    }

    /**
     * The region is rebuilt before the superclass schedules a redraw, so the next draw uses the
     * current radii and stroke.
     */
    override fun invalidate() {
        roundHelper.refreshRegion(this)
        super.invalidate()
    }

    open fun setClipBackground(clipBackground: Boolean) {
        roundHelper.mClipBackground = clipBackground
        invalidate()
    }

    open fun setRoundAsCircle(roundAsCircle: Boolean) {
        roundHelper.mRoundAsCircle = roundAsCircle
        invalidate()
    }

    open fun setStrokeColor(strokeColor: Int) {
        roundHelper.mStrokeColor = strokeColor
        invalidate()
    }

    open fun setStrokeWidth(strokeWidth: Int) {
        roundHelper.mStrokeWidth = strokeWidth
        invalidate()
    }

    /**
     * Both entries of the corner get the same value, so a setter never leaves the two entries of a
     * corner unequal.
     */
    open fun setBottomLeftRadius(radius: Int) {
        roundHelper.mRadii[4] = radius.toFloat()
        roundHelper.mRadii[5] = radius.toFloat()
        invalidate()
    }

    open fun setBottomRightRadius(radius: Int) {
        roundHelper.mRadii[6] = radius.toFloat()
        roundHelper.mRadii[7] = radius.toFloat()
        invalidate()
    }

    /**
     * Overwrites all eight entries, including any per-corner values set earlier.
     */
    open fun setRadius(radius: Int) {
        for (index in roundHelper.mRadii.indices) {
            roundHelper.mRadii[index] = radius.toFloat()
        }
        invalidate()
    }

    open fun setTopLeftRadius(radius: Int) {
        roundHelper.mRadii[0] = radius.toFloat()
        roundHelper.mRadii[1] = radius.toFloat()
        invalidate()
    }

    open fun setTopRightRadius(radius: Int) {
        roundHelper.mRadii[2] = radius.toFloat()
        roundHelper.mRadii[3] = radius.toFloat()
        invalidate()
    }

    /**
     * DOWN and UP only refresh the drawable state; CANCEL also clears the pressed flag first.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> refreshDrawableState()
            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                refreshDrawableState()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With mClipBackground set, everything super.draw paints, including the background, is clipped
     * to the path; otherwise only the masking in dispatchDraw shapes the children.
     */
    override fun draw(canvas: Canvas) {
        roundHelper.refreshRegion(this)
        if (roundHelper.mClipBackground) {
            canvas.save()
            canvas.clipPath(roundHelper.mClipPath)
            super.draw(canvas)
            canvas.restore()
            return
        }
        super.draw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Limiting the layer to mLayer means the erase modes below change only this layer and not
        // what lies behind the view; the restore at the end composites it.
        canvas.saveLayer(roundHelper.mLayer, null, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        val helper = roundHelper
        // A stroke is drawn only when the width is positive.
        if (helper.mStrokeWidth > 0) {
            // A stroke is centred on the path, so the doubled width puts half of it outside, where
            // the final mask erases it. A width of 3 paints 6 and leaves 3 inside. This first pass
            // clears the children under the stroke, and the second pass paints the stroke color
            // there.
            helper.mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            helper.mPaint.color = Color.WHITE
            helper.mPaint.strokeWidth = (helper.mStrokeWidth * 2).toFloat()
            helper.mPaint.style = Paint.Style.STROKE
            canvas.drawPath(helper.mClipPath, helper.mPaint)
            helper.mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            helper.mPaint.color = helper.mStrokeColor
            helper.mPaint.style = Paint.Style.STROKE
            canvas.drawPath(helper.mClipPath, helper.mPaint)
        }
        helper.mPaint.color = Color.WHITE
        helper.mPaint.style = Paint.Style.FILL
        // On API 27 and lower, a white fill with DST_IN keeps only the layer pixels inside the
        // path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            helper.mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawPath(helper.mClipPath, helper.mPaint)
        } else {
            // Newer versions erase everything outside the clip path instead of masking with DST_IN.
            helper.mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            // The whole layer rectangle minus the clip path leaves only the area outside the
            // rounded corners, which the DST_OUT fill then clears.
            val path = Path()
            path.addRect(0.0f, 0.0f, helper.mLayer.width(), helper.mLayer.height(), Path.Direction.CW)
            helper.mPaint.color = Color.BLACK
            path.op(helper.mClipPath, Path.Op.DIFFERENCE)
            canvas.drawPath(path, helper.mPaint)
        }
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val helper = roundHelper
        // The layer bounds follow the new size, and the helper rebuilds its region from them.
        helper.mLayer.set(0.0f, 0.0f, w.toFloat(), h.toFloat())
        helper.refreshRegion(this)
    }
}
