/*
 * Recognises scale gestures from raw MotionEvents, keeping all state in a TouchTracker.
 * onTouchEvent handles a multi-finger pinch, whose span is twice the mean distance of the fingers
 * from their centroid. It also handles an anchored scale, where a held stylus button or a double
 * tap fixes the focus and vertical distance from it sets the span. It calls onScaleBegin, onScale
 * and onScaleEnd as the span crosses thresholds and resets the reference span when the pointer set
 * changes. getScaleFactor turns the current and previous spans into a factor.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 替代{@link android.view.ScaleGestureDetector}的缩放识别
 */
public final class CustomScaleDetector extends ScaleDetectorBase {

    @Override
    public final float getFocusX() {
        return this.tracker.focusX;
    }

    @Override
    public final float getFocusY() {
        return this.tracker.focusY;
    }

    /**
     * Pinch mode gives current over previous span, e.g. 120 / 100 = 1.2. Anchored mode adds half
     * the relative span change to 1 or subtracts it: with previousSpan 100 and currentSpan 80,
     * progress is 0.1, giving 1.1 when the pointer is above the anchor and 0.9 below it. A zero
     * previous span yields 1 in both modes.
     */
    @Override
    public final float getScaleFactor() {
        TouchTracker tracker = this.tracker;
        if (tracker.isScaling()) {
            // 是否外拉
            float scale = 1.0F;
            // isScaleOut is 1 when the pointer is above the anchor and the span shrinks, or below
            // it and the span grows; otherwise it is 0.
            int isScaleOut = (!tracker.isVerticalGesture || !(tracker.currentSpan < tracker.previousSpan))
                    && (tracker.isVerticalGesture || !(tracker.currentSpan > tracker.previousSpan)) ? 0 : 1;
            float progress = Math.abs(1f - (tracker.currentSpan / tracker.previousSpan)) * 0.5f;

            // progress may be infinite or NaN when previousSpan is zero; returning here keeps that
            // value out of the result.
            if (tracker.previousSpan <= 0.0F) {
                return scale;
            }

            if (isScaleOut != 0) {
                scale += progress;
                return scale;
            }

            return 1f - progress;
        } else if (tracker.previousSpan > 0.0F) {
            return tracker.currentSpan / tracker.previousSpan;
        }

        return 1f;
    }

    /**
     * Handles one event: it closes a running scale on down, up or cancel, may start an anchored
     * scale, computes focus and span from the pointers, then begins, continues or ends the scale.
     * Always returns true.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TouchTracker tracker = this.tracker;
        tracker.eventTime = event.getEventTime();
        int action = event.getActionMasked();
        // 双击识别
        if (tracker.doubleTapEnabled) {
            tracker.doubleTapDetector.onTouchEvent(event);
        }
        int pointerCount = event.getPointerCount();
        // 手写笔按键是否按下
        boolean anger = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (event.getButtonState() & 32) != 0;
        // 手写笔缩放中松开了按键
        boolean anchoredScaleCancelled = tracker.touchMode == TouchTracker.TOUCH_MODE_DRAG && !anger;
        // 结束条件
        // 1. 手指抬起或事件取消
        // 2. 手写笔缩放中松开按键
        boolean endGesture =
                action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || anchoredScaleCancelled;
        // A new down or a finished gesture closes any running scale; the listener gets onScaleEnd
        // only if a scale had begun.
        if (action == MotionEvent.ACTION_DOWN || endGesture) {
            // 多指缩放正在进行中
            if (tracker.inProgress) {
                tracker.listener.onScaleEnd(tracker);
                tracker.inProgress = false;
                tracker.spanDelta = 0.0F;
                tracker.touchMode = 0;
            } else if (tracker.isScaling() && endGesture) {
                tracker.inProgress = false;
                tracker.spanDelta = 0.0F;
                tracker.touchMode = 0;
            }
            // 当前点序列结束
            if (endGesture) {
                // Up, cancel and a released stylus button stop here, before focus or span are
                // computed.
                return true;
            }
        }
        // 按下手写笔按键时开始锚点缩放
        if (!tracker.inProgress && tracker.scaleEnabled && !tracker.isScaling()
                && !endGesture
                && anger
        ) {
            // 记录锚点
            tracker.touchDownX = event.getX();
            tracker.touchDownY = event.getY();
            // Setting this mode makes isScaling true, so the rest of this same event already uses
            // the anchored focus and span.
            tracker.touchMode = TouchTracker.TOUCH_MODE_DRAG;
            tracker.spanDelta = 0.0F;
        }
        // Events with action code 0, 5 or pointerUp's 6 set configChanged, which resets the
        // reference values below so the next factor starts at 1.
        boolean pointerUp = action == 6;
        // 触点变化时重置缩放参考值
        int configChanged = action == 0
                || action == 6
                || action == 5
                || anchoredScaleCancelled ? 1 : 0;
        // 抬起的触点不参与计算
        int removeIndex = action == 6 ? event.getActionIndex() : -1;
        // Divisor for the averages; it leaves out the lifted pointer, just as the loops do.
        int focusLence = pointerUp ? pointerCount - 1 : pointerCount;
        // 计算（X、Y）的平均、各个坐标的总的偏差
        float focusLessX = 0.0F;
        float focusLessY = 0.0F;

        // removeIndex is -1 unless the action is pointer-up, so only the lifted pointer is
        // skipped.
        for (int j = 0; j < pointerCount; ++j) {
            if (configChanged == 0 || removeIndex != j) {
                focusLessX += event.getX(j);
                focusLessY += event.getY(j);
            }
        }
        // 锚点缩放以锚点为焦点
        if (tracker.isScaling()) {
            // Anchored mode uses the anchor, not the centroid, as the focus; isVerticalGesture
            // records whether the first pointer is above it, and getScaleFactor reads that for
            // direction.
            focusLessX = tracker.touchDownX;
            focusLessY = tracker.touchDownY;
            if (event.getY() < focusLessY) {
                tracker.isVerticalGesture = true;
            } else {
                tracker.isVerticalGesture = false;
            }
            // 否则取均值
        } else {
            focusLessX /= focusLence;
            focusLessY /= focusLence;
        }

        // The span is twice the mean absolute offset from the focus. Fingers at x 100 and 300 have
        // centroid 200 and an offset sum of 200, so the span is 200 / 2 * 2 = 200, their distance
        // apart.
        float devSumX = 0.0F;
        float devSumY = 0.0F;

        for (int i = 0; i < pointerCount; ++i) {
            if (configChanged == 0 || removeIndex != i) {
                devSumX += Math.abs(event.getX(i) - focusLessX);
                devSumY += Math.abs(event.getY(i) - focusLessY);
            }
        }
        // 手指越分散，缩放距离越远
        devSumX = devSumX / focusLence * 2.0F;
        devSumY = devSumY  / focusLence * 2.0F;
        // Anchored mode keeps only the vertical span, so horizontal drift does not scale.
        float dist = 0.0F;
        // 锚点缩放只使用纵向跨度
        if (tracker.isScaling()) {
            dist = devSumY;
        } else {
            dist = (float) Math.hypot(devSumX, devSumY);
        }
        // Records whether a scale was running before this event; a restart below then skips the
        // slop test.
        boolean scaling = tracker.inProgress;
        tracker.focusX = focusLessX;
        tracker.focusY = focusLessY;
        // A pinch ends when the span drops below q or the pointer set changes; spanDelta keeps the
        // span at that moment as the base for the restart check.
        if (!tracker.isScaling()
                && tracker.inProgress
                && (dist < tracker.q || configChanged != 0)) {
            tracker.listener.onScaleEnd(tracker);
            tracker.inProgress = false;
            tracker.spanDelta = dist;
        }

        // Resets every reference to the current span so a changed pointer set does not make the
        // factor jump.
        if (configChanged != 0) {
            tracker.deltaX = devSumX;
            tracker.deltaY = devSumY;
            tracker.previousDeltaX = devSumX;
            tracker.previousDeltaY = devSumY;
            tracker.currentSpan = dist;
            tracker.previousSpan = dist;
            tracker.spanDelta = dist;
        }
        // Anchored mode needs at least touchSlop of span to begin, while pinch mode needs only q.
        int spanCorner;
        // 开始缩放所需的最小跨度
        if (tracker.isScaling()) {
            spanCorner = tracker.touchSlop;
        } else {
            spanCorner = tracker.q;
        }

        // Begins only once the span has moved more than touchSlop from spanDelta, unless a scale
        // was just interrupted. inProgress takes the listener's answer, so a false from
        // onScaleBegin leaves the gesture idle.
        if (!tracker.inProgress
                && dist >= (float) spanCorner
                && (scaling || Math.abs(dist - tracker.spanDelta) > (float) tracker.touchSlop)
        ) {
            tracker.deltaX = devSumX;
            tracker.deltaY = devSumY;
            tracker.previousDeltaX = devSumX;
            tracker.previousDeltaY = devSumY;
            tracker.currentSpan = dist;
            tracker.previousSpan = dist;
            tracker.previousEventTime = tracker.eventTime;
            tracker.inProgress = tracker.listener.onScaleBegin(tracker);
        }

        // Move events update the current span. The previous values advance only when onScale
        // returns true or no scale is running, so a false return lets the change build up against
        // the older span.
        if (action == MotionEvent.ACTION_MOVE) {
            tracker.deltaX = devSumX;
            tracker.deltaY = devSumY;
            tracker.currentSpan = dist;
            boolean callOnScale = true;
            if (tracker.inProgress) {
                callOnScale = tracker.listener.onScale(tracker);
            }
            if (callOnScale) {
                tracker.previousDeltaX = tracker.deltaX;
                tracker.previousDeltaY = tracker.deltaY;
                tracker.previousSpan = tracker.currentSpan;
                tracker.previousEventTime = tracker.eventTime;
            }
        }
        return true;
    }

    public TouchTracker tracker;

    /**
     * Adapts TouchTracker callbacks to the ScaleListener, passing this detector so the listener
     * can read focus and factor. The setDoubleTapEnabled(false) below only clears the flag; a
     * detector already created is kept but no longer fed events.
     */
    public CustomScaleDetector(Context context, final ScaleListener listener) {
        tracker = new TouchTracker(context, new TouchTracker.TouchTrackerListener() {
            @Override
            public void onScaleEnd(final TouchTracker touchTracker) {
                listener.onScaleEnd(CustomScaleDetector.this);
            }

            @Override
            public boolean onScale(final TouchTracker touchTracker) {
                return listener.onScale(CustomScaleDetector.this);
            }

            @Override
            public boolean onScaleBegin(final TouchTracker touchTracker) {
                return listener.onScaleBegin(CustomScaleDetector.this);
            }
        });
        // 默认禁止双击缩放
        tracker.setDoubleTapEnabled(false);
        // Sets q to 1 by field name; any reflection failure is ignored, and q keeps the 1 from the
        // TouchTracker constructor.
        try {
            Field minSpanField = TouchTracker.class.getDeclaredField("q");
            minSpanField.setAccessible(true);
            minSpanField.set(tracker, 1);
        } catch (Throwable ignored) {

        }
    }
}
