package com.ss.android.buzz.feed.ad.view;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A view that shows one native ad: its call-to-action button, the container its media is pinned
 * to, and a reset that frees it for the next ad.
 */
public interface AdView {
    TextView getCallToActionButton();

    ViewGroup getPinView();

    void reset(boolean forced);
}
