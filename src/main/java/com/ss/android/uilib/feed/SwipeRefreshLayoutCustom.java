/*
 * Pull-to-refresh container whose touch interception can be forced on or off, and whose check for
 * a scrollable child can be overridden by a callback. Both fields are plain state read on each
 * call, so a change takes effect on the next touch event.
 */
package com.ss.android.uilib.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCustom extends SwipeRefreshLayout {
    /**
     * A value of 1 always intercepts and 2 never does; any other value keeps the default
     * behaviour.
     */
    public int interceptType;

    public interface ListContentCallback {
        boolean canInterceptTouch();
    }

    public ListContentCallback listContentCallback;

    public SwipeRefreshLayoutCustom(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptType(int interceptType) {
        this.interceptType = interceptType;
    }

    public void setListContentCallback(ListContentCallback listContentCallback) {
        this.listContentCallback = listContentCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptType == 1) {
            return true;
        } else if (interceptType == 2) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * True only when the superclass returns true and either no callback is set or the callback
     * reports it cannot intercept; with no callback this follows the superclass.
     */
    @Override
    public final boolean canChildScrollUp() {
        // When the callback allows interception this returns false, so the layout treats the list
        // as being at its top and may begin a refresh pull.
        return super.canChildScrollUp() && (listContentCallback == null || !listContentCallback
                .canInterceptTouch());
    }
}
