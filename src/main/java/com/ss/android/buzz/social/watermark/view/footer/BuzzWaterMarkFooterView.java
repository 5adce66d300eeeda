/*
 * FrameLayout for the watermark footer, whose content comes entirely from one inflated layout.
 */
package com.ss.android.buzz.social.watermark.view.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

public final class BuzzWaterMarkFooterView extends FrameLayout {

    public BuzzWaterMarkFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout straight into this frame, with this view as parent.
        inflate(context, R.layout.ix, this);
    }

}
