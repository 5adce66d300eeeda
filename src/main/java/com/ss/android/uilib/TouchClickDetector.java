/*
 * Detects taps from a raw touch stream. ACTION_DOWN records the time and position. ACTION_MOVE
 * marks the gesture as moved once either axis drifts past the scaled touch slop. ACTION_UP fires
 * OnTapCallback only if the touch never moved, lasted no longer than the long-press timeout and
 * ended within the slop of the down point. Any other action, such as cancel or a second pointer,
 * also marks the gesture as moved. onTouch returns the callback's result, and false in every other
 * case.
 */
package com.ss.android.uilib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class TouchClickDetector {

    public final int touchSlop;
    public boolean moved;
    public float[] downPoint;
    public long downTime;
    public OnTapCallback listener;

    public TouchClickDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downTime = System.currentTimeMillis();
                downPoint = new float[]{event.getX(), event.getY()};
                moved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchSlop < Math.abs(event.getX() - downPoint[0]) || touchSlop < Math.abs(event.getY() - downPoint[1])) {
                    moved = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Example: with a slop of 8 px and a down at (100,100), an up at (105,107) within
                // the timeout counts as a tap, while an up at (109,100) does not.
                if (!moved && System.currentTimeMillis() - downTime <= ViewConfiguration.getLongPressTimeout() && touchSlop >= Math.abs(event.getX() - downPoint[0]) && touchSlop >= Math.abs(event.getY() - downPoint[1])) {
                    OnTapCallback callback = listener;
                    if (callback != null) {
                        return callback.onTap(view);
                    }
                }
                break;
            }
            default:
                moved = true;
                break;
        }

        return false;
    }

    public interface OnTapCallback {
        boolean onTap(View view);
    }
}
