/*
 * Holds the mutable state of one scale gesture; a detector reads and writes its public fields on
 * every event. That state covers spans and their previous values, the focus, the anchor point and
 * the anchored mode. It owns an optional double-tap GestureDetector whose double tap sets the
 * anchor and switches to anchored mode. TouchTrackerListener carries the begin, update and end
 * callbacks.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 多指缩放手势的追踪状态
 */
public class TouchTracker {

    public interface TouchTrackerListener {
        boolean onScaleBegin(TouchTracker touchTracker);

        /**
         * Return `true` to take the current span as the reference for the next event.
         */
        boolean onScale(TouchTracker touchTracker);

        void onScaleEnd(TouchTracker touchTracker);
    }

    // 缩放最小阈值（按名称反射设置）
    public int q;

    public final Context context;
    public final TouchTrackerListener listener;
    // 是否处理缩放中
    public boolean inProgress;

    // 锚点缩放的触点
    public float touchDownX;
    public float touchDownY;
    // 当前事件是否位于锚点上方
    public boolean isVerticalGesture;
    // 锚点缩放模式：无、双击、手写笔
    public int touchMode = 0;
    // 双击后拖动缩放
    static final int TOUCH_MODE_SWIPE = 1;
    // 按住手写笔按键缩放
    static final int TOUCH_MODE_DRAG = 2;
    static final int TOUCH_MODE_INVALID = 0;
    // 双击识别
    public GestureDetector doubleTapDetector;

    public final Handler handler;
    public long previousEventTime;
    public long eventTime;
    // 手指移动阈值
    public int touchSlop;

    // x方向的跨度
    public float deltaX;
    // y方向的跨度
    public float deltaY;
    // 上一帧的deltaX
    public float previousDeltaX;
    public float previousDeltaY;
    // 当前跨度
    public float currentSpan;
    // 上一帧的跨度
    public float previousSpan;
    // 手势开始时的跨度
    public float spanDelta;
    // 缩放操作的焦点
    public float focusX;
    public float focusY;

    // 是否允许手写笔按键缩放
    public boolean scaleEnabled;
    public boolean doubleTapEnabled;

    public TouchTracker(Context context, TouchTrackerListener listener) {
        this(context, listener, null);
    }

    public TouchTracker(Context context, TouchTrackerListener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        // The scale thresholds use twice the platform touch slop.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        context.getResources();
        this.q = 1;
        // The handler argument is not kept: the field is null, and setDoubleTapEnabled passes that
        // null to GestureDetector.
        this.handler = null;
        // Double tap is enabled when the target SDK is above 18, and stylus-button scaling when it
        // is above 22.
        final int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion > 18) {
            this.setDoubleTapEnabled(true);
        }
        if (targetSdkVersion > 22) {
            scaleEnabled = true;
        }
    }

    // 锚点缩放是否进行中
    public final boolean isScaling() {
        // Any nonzero touchMode, from a double tap or a stylus, counts as anchored scaling.
        return touchMode != TOUCH_MODE_INVALID;
    }

    /**
     * The double-tap detector is created once, on the first enable; a later disable keeps it.
     */
    public final void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
        if (doubleTapEnabled && doubleTapDetector == null) {
            GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
                    new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    // The tap point becomes the anchor from which the span is then measured
                    // vertically.
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchMode = TOUCH_MODE_SWIPE;

                    return true;
                }
            };
            doubleTapDetector = new GestureDetector(context, simpleOnGestureListener, handler);
        }
    }
}
