/*
 * Linear container that wires window attach, detach and visibility callbacks into a
 * SearchWordHelper. The helper marks a bound search word as shown on attach while VISIBLE and on
 * any visibility change reported as VISIBLE.
 */
package com.ss.android.article.searchwordsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SearchWordLinearLayout extends LinearLayout {
    public SearchWordHelper searchWordHelper = new SearchWordHelper(this);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach sets the helper's flag and shows the word only if this view's own visibility is
        // VISIBLE.
        searchWordHelper.onAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag is the only effect of detaching; no hide event is sent.
        searchWordHelper.attached = false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so the value passed here is that view's new visibility,
        // not necessarily this one's.
        searchWordHelper.onVisibilityChanged(visibility);
    }

    public SearchWordLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
