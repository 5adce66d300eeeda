/*
 * Overlay frame that inflates its own content and sets its own background color; show and hide
 * switch it between visible and gone.
 */
package com.ss.android.application.article.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

public class DeleteView extends FrameLayout {
    public View contentView;

    public final void show() {
        setVisibility(View.VISIBLE);
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        contentView = inflate(getContext(), R.layout.qk, this);
        setBackgroundColor(getResources().getColor(R.color.h));
    }

    /**
     * Returns true for every event after the superclass has seen it, so touches on the overlay
     * never reach the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        return true;
    }
}
