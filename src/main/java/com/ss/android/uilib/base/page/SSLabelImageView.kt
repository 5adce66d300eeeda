/*
 * Draws the image normally and strokes a circular border ring over it. Total padding is the border
 * width plus an extra labelPadding on every side, and the ring is inset by both. initPaint runs
 * from the constructors after the fields are initialized; it sets up the stroke and applies
 * padding. Border and flag changes recompute the center and request a redraw once the view has a
 * size.
 */
package com.ss.android.uilib.base.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

class SSLabelImageView : SSImageView {


    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    /**
     * updateLabel calls made before initPaint sets this are only recorded in pendingUpdate and
     * replayed there.
     */
    private var initialized = false
    private var labelPadding: Int = 0
    private var pendingUpdate = false

    private val borderPaint = Paint()

    private var circleCenter: Float = 0.toFloat()

    private var borderWidth: Float = 0.toFloat()
    private var disableDrawLabel = false

    /**
     * Setting this value triggers updateLabel and so a redraw.
     */
    var mDisableDrawLabel : Boolean
        set(value) {
            disableDrawLabel = value
            updateLabel()
        }
        get() = disableDrawLabel


    /**
     * Padding is the border width truncated to an int; the four-argument override then adds
     * labelPadding to each side.
     */
    fun applyPadding() {
        borderWidth.toInt().also {
            setPadding(it, it, it, it)
        }
    }

    private fun updateCenter() {
        circleCenter = (height / 2).toFloat()
    }

    private fun updateLabel() {
        if (!initialized) {
            pendingUpdate = true
            return
        }

        // With a zero width or height nothing is recomputed; onSizeChanged calls back here once a
        // size exists.
        if (width == 0 || height == 0) {
            return
        }

        updateCenter()
        invalidate()
    }

    private fun initPaint() {
        super.setScaleType(DEFAULT_SCALE_TYPE)
        initialized = true

        if (pendingUpdate) {
            updateLabel()
            pendingUpdate = false
        }

        borderWidth = ScreenUtils.dpToPx(context, 0.5f).also { width ->
            borderPaint.run {
                color = Color.parseColor("#0f000000")
                isAntiAlias = true
                strokeWidth = width
                style = Paint.Style.STROKE
            }
        }

        applyPadding()
    }

    /**
     * Only stores the extra inset; it takes effect on the next four-argument setPadding, such as
     * from applyPadding or setBorder.
     */
    fun setPadding(pad: Int) {
        labelPadding = pad
    }

    /**
     * A new border width changes both the ring stroke and the padding, so the paint is updated, a
     * redraw is requested and the padding is re-applied.
     */
    fun setBorder(border: Float, color: Int) {
        borderWidth = border
        borderPaint.strokeWidth = border
        borderPaint.color = color
        updateLabel()

        applyPadding()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring radius subtracts both insets; height 100, border 1 and labelPadding 4 give
        // 50-1-4 = 45.
        canvas.drawCircle(circleCenter,
                circleCenter,
                (circleCenter - borderWidth - labelPadding),
                borderPaint)

        if (disableDrawLabel) return

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLabel()
    }

    override fun setPadding(pl: Int, pt: Int, pr: Int, pb: Int) {
        // Adds labelPadding on every side; border 1.5f with labelPadding 4 gives 1+4 = 5 per side.
        super.setPadding(pl + labelPadding, pt + labelPadding, pr + labelPadding, pb + labelPadding)
    }

    companion object {

        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP
    }
}
