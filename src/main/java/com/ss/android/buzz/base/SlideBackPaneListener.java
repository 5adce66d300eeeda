/*
 * Listener type for slide-back panes that adds no members of its own.
 */
package com.ss.android.buzz.base;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public interface SlideBackPaneListener extends SlidingPaneLayout.e {
}
