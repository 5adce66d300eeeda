/*
 * Puts the platform GestureDetector and a scale detector chosen by Android version behind one
 * listener. GestureListenerAdapter gives no-op defaults for every tap, scroll, fling and scale
 * callback, so callers override only what they need. Gesture and scale callbacks pass through
 * forwarding objects that read the listener field on each call. Double-tap callbacks go straight
 * to the adapter given to the constructor.
 */
package com.alvabex.touchtileimageview.gesture;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureHandler {

    /**
     * Each callback here does nothing or returns false unless a subclass overrides it.
     */
    public static class GestureListenerAdapter
                implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
                ScaleDetectorBase.ScaleListener {

        public void onDragStart() {
        }

        public void onTapEvent(int eventType) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(
                MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2,
                               float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleDetectorBase scaleDetectorBase) {
            return false;
        }

        @Override
        public boolean onScale(ScaleDetectorBase scaleDetectorBase) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleDetectorBase scaleDetectorBase) {
        }
    }

    public GestureDetector gestureDetector;
    public ScaleDetectorBase scaleDetector;
    public boolean isScaleEnabled = false;
    public GestureListenerAdapter listener;

    public boolean isLongPressEnabled;
    public boolean isDoubleTapEnabled = false;

    /**
     * Java runs the field initialisers for gestureListener and scaleListener before this body, so
     * both are non-null when handed to the detectors.
     */
    public GestureHandler(Context context, GestureListenerAdapter onGestureListener) {
        listener = onGestureListener;

        // Gesture events go through gestureListener, but the double-tap listener is the adapter
        // object itself, so later changes to the listener field do not redirect double taps.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setOnDoubleTapListener(onGestureListener);
        // Android 10 and later use CustomScaleDetector; older versions wrap the platform
        // ScaleGestureDetector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.scaleDetector = new CustomScaleDetector(context, scaleListener);
        } else {
            this.scaleDetector = new ScaleDetectorCompat(context, scaleListener);
        }
    }

    /**
     * Forwards each call to the current value of the listener field, read at call time.
     */
    public final GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return listener.onDown(event);
                }

                @Override
                public void onShowPress(MotionEvent event) {
                    listener.onShowPress(event);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return listener.onSingleTapUp(event);
                }

                @Override
                public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
                    return listener.onScroll(event1, event2, distanceX, distanceY);
                }

                @Override
                public void onLongPress(MotionEvent event) {
                    listener.onLongPress(event);
                }

                @Override
                public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                    return listener.onFling(event1, event2, velocityX, velocityY);
                }
            };

    /**
     * The same forwarding for scale callbacks; whichever detector was chosen passes itself as the
     * ScaleDetectorBase argument.
     */
    public final ScaleDetectorBase.ScaleListener scaleListener =
            new ScaleDetectorBase.ScaleListener() {

                @Override
                public boolean onScaleBegin(ScaleDetectorBase scaleDetectorBase) {
                    return listener.onScaleBegin(scaleDetectorBase);
                }

                @Override
                public boolean onScale(ScaleDetectorBase scaleDetectorBase) {
                    return listener.onScale(scaleDetectorBase);
                }

                @Override
                public void onScaleEnd(ScaleDetectorBase scaleDetectorBase) {
                    listener.onScaleEnd(scaleDetectorBase);
                }
            };
}
