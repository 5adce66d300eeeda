/*
 * Adapts the platform ScaleGestureDetector to ScaleDetectorBase. The getters and onTouchEvent
 * delegate to it, and its callbacks reach the ScaleListener with this wrapper as the detector
 * argument.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.lang.reflect.Field;

public final class ScaleDetectorCompat extends ScaleDetectorBase {

    public ScaleGestureDetector scaleDetector;

    @Override
    public final float getScaleFactor() {
        return scaleDetector.getScaleFactor();
    }

    @Override
    public final float getFocusX() {
        return scaleDetector.getFocusX();
    }

    @Override
    public final float getFocusY() {
        return scaleDetector.getFocusY();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    public ScaleDetectorCompat(Context context, final ScaleListener listener) {
        scaleDetector = new ScaleGestureDetector(
        context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                listener.onScaleEnd(ScaleDetectorCompat.this);
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return  listener.onScale(ScaleDetectorCompat.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return listener.onScaleBegin(ScaleDetectorCompat.this);
            }
        });
        // Quick scale (double tap, then drag) is turned off on API levels that have the setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleDetector.setQuickScaleEnabled(false);
        }
        // 将系统的最小缩放跨度设为1
        try {
            // If mMinSpan is missing or inaccessible, the error is ignored and the platform
            // minimum stays.
            Field minSpanField = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            minSpanField.setAccessible(true);
            minSpanField.set(scaleDetector, 1);
        } catch (Throwable ignored) {

        }
    }
}
