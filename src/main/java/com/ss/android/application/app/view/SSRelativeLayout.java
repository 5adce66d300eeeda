/*
 * A RelativeLayout that catches any Exception thrown while dispatching touch events or
 * window-visibility changes, reports it through ExceptionReporter and carries on instead of
 * letting it propagate.
 */
package com.ss.android.application.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ss.android.utils.ExceptionReporter;

public class SSRelativeLayout extends RelativeLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            ExceptionReporter.report(e);
            // Returning false tells the parent the event was not consumed; on a down event this
            // means the rest of that gesture is not sent here.
            return false;
        }
    }

    @Override
    public void dispatchWindowVisibilityChanged(int i) {
        try {
            super.dispatchWindowVisibilityChanged(i);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public SSRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
