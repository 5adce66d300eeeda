/*
 * Turns the multi-line edit text into a movable sticker: one finger drags it, a bottom-right
 * handle rotates and scales it around its center, two fingers pinch-scale it, and a top-left icon
 * closes it. onLayout must run before touches are handled, because it sizes the close and handle
 * hit rectangles, builds the dashed border path and puts the pivot at the view center. ACTION_DOWN
 * takes a snapshot of the center in window coordinates, the scale and the rotation. ACTION_MOVE
 * derives new transforms from that snapshot, and ACTION_UP or ACTION_CANCEL clears every gesture
 * flag. Delegated Boolean properties redraw the view or toggle text selection when they are
 * assigned.
 */
package com.ss.android.uilib.edittext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.graphics.drawable.toBitmap
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EditTextWithMaxLineEx : EditTextWithMaxLines {

    private var firstPointerIndex = 0//第一根手指
    private var secondPointerIndex = 0//第二根手指
    private var pinching = false//判断双指缩放
    /**
     * Stays true from the second finger's down until ACTION_UP or ACTION_CANCEL, so once one
     * finger of a pinch lifts, the remaining finger neither drags, rotates nor scales.
     */
    private var multiTouch = false//判断多点触控,禁止事件传递给父类
    private var initialPinchDistance = 0.0//双指初始距离
    private var initialPinchScaleX = 0.0f

    private var rotating = false
    /**
     * Delegated so every assignment, even of the same value, re-evaluates whether the text can be
     * selected.
     */
    private var scaling: Boolean by ScalingObserver(false)
    private var dragging: Boolean by DraggingObserver(false)
    private var initialRotation = 0f
    private var initialScaleDistance = 0f
    private val touchSlop: Int
    private val borderPaint: Paint
    private val bitmapPaint = Paint()
    /**
     * In degrees: if a handle rotation has an absolute value below this when the finger lifts, it
     * animates back to 0, so 5 snaps upright while 8 or -8 stays.
     */
    var autoRollBackDegree = 7
    private val scaleHandleRect = RectF()
    private val enlargeBitmap: Bitmap
    /**
     * Lower and upper bounds that setScale clamps every scale request to, whether it comes from
     * the handle, a pinch or resetTransform.
     */
    var minScale = 0.7f
    var maxScale = 2.4f
    /**
     * scaleX captured at ACTION_DOWN; handle scaling multiplies it by the ratio of the current to
     * the initial finger distance from the center.
     */
    private var startScale = 1f

    private val rotateStartPoint = PointF()

    var editMode: Boolean by EditModeObserver(true)

    var closable: Boolean by ClosableObserver(true)

    var draggable: Boolean by DraggableObserver(true)

    var rotatable: Boolean by RotatableObserver(true)

    var scaleable: Boolean by ScaleableObserver(true)

    /**
     * If a release leaves the on-screen visible part narrower or shorter than these values, in
     * pixels, the transform is reset; the constructor sets them to 100dp and 25dp.
     */
    var resetWidthThreshold = 0f

    var resetHeightThreshold = 0f

    private val lastTouchPoint = PointF()

    private val closeRect = RectF()

    private val closeBitmap: Bitmap

    /**
     * Runs when the close icon is pressed, just before the view is set to GONE; replacing it drops
     * the default transform reset.
     */
    var onCloseListener = {
        resetTransform()
    }

    private val borderPath = Path()

    private val dragStartPoint = PointF()

    private val locationInWindow = IntArray(2)

    /**
     * Center of the view in window coordinates, recomputed on every ACTION_DOWN and used as the
     * fixed point for handle rotation and scaling.
     */
    private val centerAnchor = FloatArray(2)

    private val centerAnchorX get() = centerAnchor[0]
    private val centerAnchorY get() = centerAnchor[1]

    /**
     * 重置所有状态
     */
    fun resetTransform() {
        // Goes through the clamp, so the scale becomes 1 only while 1 lies between minScale and
        // maxScale.
        setScale(1f)
        rotation = 0f
        translationX = 0f
        translationY = 0f
    }

    private fun refreshTextSelectable(editText: EditTextWithMaxLineEx) {
        // Text is selectable only while neither handle scaling nor dragging is in progress.
        editText.setTextIsSelectable(!editText.scaling && !editText.dragging)
    }

    /**
     * 缩放范围(执行缩放)
     */
    private fun setScale(scale: Float) {
        var targetScale = scale
        // A value below minScale becomes minScale and one above maxScale becomes maxScale; if both
        // axes already sit at that bound, nothing is assigned. With the defaults, 0.5 gives 0.7
        // and 3.0 gives 2.4.
        if (targetScale < minScale) {
            if (scaleX == minScale && scaleY == minScale) {
                return
            }
            targetScale = minScale
        }
        if (targetScale > maxScale) {
            if (scaleX == maxScale && scaleY == maxScale) {
                return
            }
            targetScale = maxScale
        }
        scaleX = targetScale
        scaleY = targetScale
    }

    private val visibleRect = Rect()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The decorations are drawn in local coordinates at the same spots onLayout gives
        // closeRect and scaleHandleRect, so they rotate and scale with the text.
        if (editMode) {
            canvas?.drawPath(borderPath, borderPaint)
            if (closable) {
                canvas?.drawBitmap(closeBitmap, 0f, 0f, bitmapPaint)
            }
            if (rotatable || scaleable) {
                canvas?.drawBitmap(
                    enlargeBitmap,
                    (width - enlargeBitmap.width).toFloat(),
                    (height - enlargeBitmap.height).toFloat(),
                    bitmapPaint
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null == event) {
            return super.onTouchEvent(event)
        }
        // Stays true unless a branch replaces it, so the view keeps receiving the rest of the
        // gesture.
        var result = true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                requestFocus()
                // For ACTION_DOWN the action index is 0; the pinch code reads the first finger at
                // this index.
                firstPointerIndex = event.actionIndex
                //获取当前控件在窗口中的位置
                getLocationInWindow(locationInWindow)
                //获取当前控件的中心点
                centerAnchor[0] =
                    locationInWindow[0] + pivotX * scaleX * cos(
                        Math.toRadians(
                            rotation.toDouble()
                        )
                    )
                        .toFloat() - pivotY * scaleY * sin(
                        Math.toRadians(
                            rotation.toDouble()
                        )
                    ).toFloat()
                // The center is the window position of the transformed top-left corner plus the
                // pivot offset, scaled and rotated by the current transform. Example: location
                // (200, 300), pivot (50, 20), scale 1 and rotation 90 give cos 0 and sin 1, so the
                // center is (200 - 20, 300 + 50) = (180, 350).
                centerAnchor[1] =
                    locationInWindow[1] + pivotX * scaleX * sin(
                        Math.toRadians(
                            rotation.toDouble()
                        )
                    )
                        .toFloat() + pivotY * scaleY * cos(
                        Math.toRadians(
                            rotation.toDouble()
                        )
                    ).toFloat()
                //当前比例
                startScale = scaleX
                //按下位置
                dragStartPoint.set(event.rawX, event.rawY)
                //按下点到中心点的距离
                initialScaleDistance =
                    ScreenUtils.distance(
                        centerAnchorX,
                        centerAnchorY,
                        dragStartPoint.x,
                        dragStartPoint.y
                    )
                    .toFloat()
                if (closable) {
                    // event.x and event.y are in the view's own untransformed coordinates, so the
                    // icon hit tests match onLayout's rectangles at any rotation or scale.
                    if (closeRect.contains(event.x, event.y)) {
                        onCloseListener()
                        visibility = View.GONE
                    }
                }
                // A press on the handle wins over dragging. It sets rotating and scaling together,
                // each only if enabled, and the move branch drags only when neither is set.
                if ((rotatable || scaleable) && scaleHandleRect.contains(event.x, event.y)) {
                    //禁止父view提前拦截消息处理
                    parent.requestDisallowInterceptTouchEvent(true)
                    rotating = rotatable
                    scaling = scaleable
                    rotateStartPoint[event.rawX] = event.rawY
                    initialRotation = rotation
                    dragStartPoint[event.rawX] = event.rawY
                } else if (draggable) {
                    // 禁止父 View 拦截触摸事件 让 View 自己处理
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // The edit text still receives the press, and result stays true.
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Only the second finger starts a pinch; a third finger is ignored here.
                if (event.pointerCount == 2) {
                    multiTouch = true
                    pinching = true
                    //当前缩放系数
                    initialPinchScaleX = scaleX
                    secondPointerIndex = event.actionIndex
                    //两个手指的距离
                    initialPinchDistance = ScreenUtils.distance(
                        event.getX(firstPointerIndex), event.getY(
                            firstPointerIndex
                        ),
                        event.getX(secondPointerIndex), event.getY(
                            secondPointerIndex
                        )
                    )
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pinching) {
                    // An exception thrown while reading the two pointers or computing the scale is
                    // swallowed, so that move event changes nothing.
                    try {
                        val currentPinchDistance =
                            ScreenUtils.distance(
                                event.getX(firstPointerIndex), event.getY(
                                    firstPointerIndex
                                ),
                                event.getX(secondPointerIndex), event.getY(
                                    secondPointerIndex
                                )
                            )
                        // Example: scale 1.2 at the second finger's down, with the distance going
                        // from 200 to 250, gives 1.2 * 250 / 200 = 1.5 before clamping.
                        val scaleFactor = initialPinchScaleX * currentPinchDistance / initialPinchDistance
                        setScale(scaleFactor.toFloat())
                    } catch (e: Exception) {

                    }
                } else if (!multiTouch) {
                    if (rotating) {
                        // Rotation is rebuilt on each move from the value at down plus the
                        // ScreenUtils.rotationAngle result for the center, the press point and the
                        // current point; it is not accumulated per event.
                        rotation = initialRotation + ScreenUtils.rotationAngle(
                            centerAnchorX,
                            centerAnchorY,
                            rotateStartPoint.x, rotateStartPoint.y,
                            event.rawX, event.rawY
                        ).toFloat()
                    }
                    if (scaling) {
                        val currentDistance = ScreenUtils.distance(
                            centerAnchorX,
                            centerAnchorY,
                            event.rawX, event.rawY
                        )
                        // Example: startScale 1 and a press 100 px from the center give 1.5 when
                        // the finger is 150 px away, and 3 at 300 px, which is clamped to
                        // maxScale.
                        val scaleFactor = startScale * currentDistance / initialScaleDistance
                        setScale(scaleFactor.toFloat())
                    }
                    // A drag starts only after the finger moves half the touch slop from the down
                    // point. Once dragging is set it stays set until ACTION_UP or ACTION_CANCEL, so
                    // small moves after that keep translating.
                    if (!rotating && !scaling && draggable && (dragging ||
                                ScreenUtils.distance(
                                    dragStartPoint.x,
                                    dragStartPoint.y,
                                    event.rawX,
                                    event.rawY
                                ) >= touchSlop / 2)
                    ) {
                        // touchSlop / 2 is integer division, so a slop of 15 px starts the drag
                        // after 7 px. Translation grows by the raw movement since the previous
                        // event, which is recorded at the end of every event, including the down,
                        // so the first step counts from the press point.
                        dragging = true
                        translationX += event.rawX - lastTouchPoint.x
                        translationY += event.rawY - lastTouchPoint.y
                        super.onTouchEvent(event)
                    } else {
                        // 忽略父类处理滑动时抛出的异常
                        try {
                            result = super.onTouchEvent(event)
                        } catch (e: Exception) {

                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Runs before the flags are cleared below, while rotating still tells whether the
                // handle was used.
                if (rotating && abs(rotation) < autoRollBackDegree) {
                    animate()
                        .rotation(0f)
                        .setDuration(200)
                        .start()
                }
                // Any gesture reaches the superclass as a cancel instead of an up, so the edit
                // text does not treat it as a tap.
                if (dragging || rotating || scaling || multiTouch) {
                    event.action = MotionEvent.ACTION_CANCEL
                    result =
                        super.onTouchEvent(event)
                } else {
                    result = super.onTouchEvent(event)
                }
                rotating = false
                dragging = false
                scaling = false
                multiTouch = false
                pinching = false
                // A view wholly off screen, or one whose visible part is smaller than either
                // threshold, goes back to scale 1, rotation 0 and no translation.
                if (!getGlobalVisibleRect(visibleRect)) {
                    resetTransform()
                } else {
                    if (visibleRect.width() < resetWidthThreshold || visibleRect.height() < resetHeightThreshold) {
                        resetTransform()
                    }
                }

            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Only the pinch ends; multiTouch stays set until the last finger lifts.
                pinching = false
            }
            else -> {
                result =
                    super.onTouchEvent(event)
            }
        }
        // Recorded after every event so the next move's drag delta is measured from here.
        lastTouchPoint[event.rawX] = event.rawY
        return result
    }

    private inner class ScalingObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // afterChange runs on every assignment, not only on changes, so selection is refreshed
            // each time scaling is set.
            refreshTextSelectable(this@EditTextWithMaxLineEx)
        }
    }

    private inner class DraggingObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Same refresh as for scaling, triggered by each assignment of dragging.
            refreshTextSelectable(this@EditTextWithMaxLineEx)
        }
    }

    private inner class EditModeObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                // Only a real change redraws, so onDraw shows or hides the border and icons.
                invalidate()
            }
        }
    }

    private inner class ClosableObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                // Redraws so the close icon appears or disappears.
                invalidate()
            }
        }
    }

    private inner class DraggableObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                invalidate()
            }
        }
    }

    private inner class RotatableObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                // Redraws because the handle icon is drawn when rotatable or scaleable is true.
                invalidate()
            }
        }
    }

    private inner class ScaleableObserver(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue) {
                // Redraws because the handle icon is drawn when rotatable or scaleable is true.
                invalidate()
            }
        }
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val vc = ViewConfiguration.get(context)
        // scaledTouchSlop is already in pixels for this display.
        touchSlop = vc.scaledTouchSlop//滑动最小距离
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        // The border is 1dp wide, with dashes of 6dp drawn and 4dp skipped.
        paint.strokeWidth = 1.dipToPx(context).toFloat()
        paint.color = resources.getColor(R.color.edit_text_border)
        paint.pathEffect =
            //实线长度 间隔
            DashPathEffect(
                floatArrayOf(
                    6.dipToPx(context).toFloat(), 4.dipToPx(context).toFloat()
                ), 0f
            )
        borderPaint = paint
        //旋转、缩放bitmap
        //获取drawabe资源
        val drawable = context.resources.getDrawable(R.drawable.ic_enlarge)
        //把drawable对象转换为bitmap对象
        enlargeBitmap = drawable.toBitmap()
        resetWidthThreshold = 100.dipToPx(context).toFloat()
        resetHeightThreshold = 25.dipToPx(context).toFloat()
        // Both icons are rasterized once at their drawable size, which also sets the size of the
        // hit rectangles built in onLayout.
        closeBitmap = context.resources.getDrawable(R.drawable.ic_close).toBitmap()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //关闭按钮范围
        closeRect[0f, 0f, closeBitmap.width.toFloat()] = closeBitmap.height.toFloat()
        //拉伸按钮范围
        scaleHandleRect[
                (width - enlargeBitmap.width).toFloat(),
                (height - enlargeBitmap.height).toFloat(),
                width.toFloat()
        ] = height.toFloat()

        // The border runs through the centers of both icons: it is inset by half the close icon at
        // the top left and by half the handle at the bottom right.
        borderPath.reset()
        borderPath.addRect(
            closeRect.width() / 2f,
            closeRect.height() / 2f,
            width - scaleHandleRect.width() / 2f,
            height - scaleHandleRect.height() / 2f,
            Path.Direction.CW
        )
        borderPath.close()

        // Putting the pivot at the center makes rotation and scale act around it, which the center
        // formula at ACTION_DOWN depends on.
        pivotX = width / 2f
        pivotY = height / 2f
    }
}
