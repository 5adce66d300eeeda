/*
 * Draws the current image as a circle filled by a BitmapShader, inside a thin ring border. Each
 * image change converts the drawable to a bitmap in updateBitmap. updateShader then builds the
 * shader, sizes a centered square content rect from the padding, and computes a center-crop matrix
 * so the bitmap fills that square. onDraw paints the ring and then a circle of that radius with
 * the shader paint. Calls to updateShader before init finishes are only recorded and replayed at
 * the end of init, and calls made while the view has no size return early and are redone in
 * onSizeChanged.
 */
package com.ss.android.uilib.base.page

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils

/**
 * can support drawable
 * */
class SSCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyle: Int = 0
) : SSImageView(context, attrs, defStyle) {

    private var overlayDrawable: Drawable? = null

    private var sourceBitmap: Bitmap? = null

    private var bitmapShader: BitmapShader? = null

    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    private var radius: Float = 0.toFloat()

    private var disableCircularTransformation: Boolean = false

    private var circleCenter: Float = 0.toFloat()

    private var drawableBounds: Rect = Rect()

    private val contentRect = RectF()
    private val shaderMatrix = Matrix()
    private val bitmapPaint = Paint()
    private val borderPaint = Paint()

    /**
     * initialized turns true in init; until then updateShader sets pendingUpdate instead of
     * touching the paints.
     */
    private var initialized: Boolean = false
    private var pendingUpdate: Boolean = false

    private var borderWidth: Float = 0.toFloat()

    init {
        super.setScaleType(DEFAULT_SCALE_TYPE)
        initialized = true

        if (pendingUpdate) {
            updateShader()
            pendingUpdate = false
        }

        // Uses a 0.5dp ring stroke and sets each padding to the truncated width, which through the
        // override below recomputes the shader.
        borderWidth = ScreenUtils.dpToPx(context, 0.5f).also { width ->
            borderPaint.run {
                color = Color.parseColor("#0f000000")
                isAntiAlias = true
                strokeWidth = width
                style = Paint.Style.STROKE
            }

            setPadding(width.toInt(), width.toInt(), width.toInt(), width.toInt())
        }
    }

    private fun updateCenter() {
        // Integer division of height, used for both x and y of the ring, so the ring sits at (h/2,
        // h/2); height 101 gives 50f.
        circleCenter = (height / 2).toFloat()
    }

    private fun updateBitmap() {
        if (disableCircularTransformation) {
            sourceBitmap = null
        } else {
            // With the transformation disabled no bitmap is kept, and onDraw falls back to normal
            // image drawing.
            sourceBitmap = toBitmap(drawable)
        }
    }

    private fun updateDrawableBounds() {
        if (overlayDrawable == null) {
            return
        }

        val context = getContext()
        val padding = PaddingCalculator.getPadding(context, width)

        if (padding <= 0.0f) {
            return
        }

        drawableBounds.set((width - padding).toInt(),
                (width - padding).toInt(),
                width.toFloat().toInt(),
                width.toFloat().toInt())
    }

    /**
     * Largest square inside the padding, centered on the other axis. With width 100, height 80 and
     * padding 1 per side: available 98x78, side 78, left 1+10=11, top 1, giving (11, 1, 89, 79).
     */
    private fun calculateContentRect(): RectF {
        val availableWidth = width - paddingLeft - paddingRight
        val availableHeight = height - paddingTop - paddingBottom

        val sideLength = Math.min(availableWidth, availableHeight)

        val left = paddingLeft + (availableWidth - sideLength) / 2f
        val top = paddingTop + (availableHeight - sideLength) / 2f

        return RectF(left, top, left + sideLength, top + sideLength)
    }

    private fun updateShader() {
        if (!initialized) {
            pendingUpdate = true
            return
        }

        // Returns only when both sides are zero; a view with one zero side continues.
        if (width == 0 && height == 0) {
            return
        }

        updateCenter()

        val bitmap = sourceBitmap
        // Without a bitmap only a redraw is requested, and onDraw then paints just the ring.
        if (null == bitmap) {
            invalidate()
            return
        }

        bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        bitmapPaint.run {
            isAntiAlias = true
            shader = bitmapShader
        }

        bitmapHeight = bitmap.height
        bitmapWidth = bitmap.width

        contentRect.set(calculateContentRect())

        // Half the side of the square, since the content rect is square.
        radius = Math.min(contentRect.height() / 2f, contentRect.width() / 2f)

        updateShaderMatrix()
        updateDrawableBounds()
        invalidate()
    }

    /**
     * Scales the bitmap to cover the content square, like center crop, and centers the overflow. A
     * 200x100 bitmap in an 80x80 square: 200*80 > 80*100, so scale 0.8, dx=(80-160)/2=-40, and the
     * translation is (int)(-39.5) = -39 plus left.
     */
    private fun updateShaderMatrix() {
        var scale: Float
        var dx = 0f
        var dy = 0f

        // The matrix is reset so scale and translation do not stack across calls.
        shaderMatrix.set(null)

        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / bitmapHeight.toFloat()
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = contentRect.width() / bitmapWidth.toFloat()
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f
        }

        shaderMatrix.setScale(scale, scale)
        shaderMatrix.postTranslate((dx + 0.5f).toInt() + contentRect.left,
                (dy + 0.5f).toInt() + contentRect.top)
        bitmapShader?.setLocalMatrix(shaderMatrix)
    }

    /**
     * Only stores the flag; onDraw reads it right away, while the cached bitmap changes on the
     * next image update.
     */
    fun setDisableCircularTransformation(disable: Boolean) {
        disableCircularTransformation = disable
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBitmap()
        updateShader()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        updateBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmap()
        updateShader()
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        updateBitmap()
    }

    override fun onDraw(canvas: Canvas) {
        if (disableCircularTransformation) {
            super.onDraw(canvas)
            return
        }

        // The ring is drawn even with no bitmap, inset by the border width from the half-height.
        canvas.drawCircle(circleCenter, circleCenter, circleCenter - borderWidth, borderPaint)

        if (sourceBitmap == null) {
            return
        }

        canvas.drawCircle(contentRect.centerX(), contentRect.centerY(), radius, bitmapPaint)

        overlayDrawable?.run {
            bounds = drawableBounds
            draw(canvas)
        }
    }

    private fun toBitmap(drawable: Drawable?): Bitmap? {
        if (null == drawable) {
            return null
        }

        // A BitmapDrawable's own bitmap is used directly, without a copy.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        try {
            val bitmap: Bitmap
            // A ColorDrawable is drawn into a 2x2 bitmap; the shader's clamp mode and the scale
            // spread that color over the circle.
            if (drawable is ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLOR_DRAWABLE_SIZE, COLOR_DRAWABLE_SIZE, BITMAP_CONFIG)
            } else {
                // Other drawables render at intrinsic size; a size of zero or less makes
                // createBitmap throw, and the catch below then returns null.
                bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, BITMAP_CONFIG)
            }

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * The first real size arrives here, so this is where the shader is usually first built.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    /**
     * Padding changes the content square, so the shader and radius are recomputed; both padding
     * setters do this.
     */
    override fun setPadding(pl: Int, pt: Int, pr: Int, pb: Int) {
        super.setPadding(pl, pt, pr, pb)
        updateShader()
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        updateShader()
    }

    companion object {

        private val DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP

        private  val BITMAP_CONFIG = Bitmap.Config.ARGB_8888
        private  val COLOR_DRAWABLE_SIZE = 2
    }
}
