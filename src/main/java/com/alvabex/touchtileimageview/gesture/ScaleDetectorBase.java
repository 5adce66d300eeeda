package com.alvabex.touchtileimageview.gesture;

import android.view.MotionEvent;

/**
 * A scale gesture detector: the platform's (ScaleDetectorCompat) or the view's own
 * (CustomScaleDetector), each reporting itself to its {@link ScaleListener}.
 */
public abstract class ScaleDetectorBase {
    public interface ScaleListener {
        boolean onScaleBegin(ScaleDetectorBase detector);

        boolean onScale(ScaleDetectorBase detector);

        void onScaleEnd(ScaleDetectorBase detector);
    }

    public abstract float getScaleFactor();

    public abstract float getFocusX();

    public abstract float getFocusY();

    public abstract boolean onTouchEvent(MotionEvent event);
}
