/*
 * Text view that reports its bound search word as shown through a SearchWordHelper on attach and
 * on VISIBLE changes, and reports a click to the word on every tap. It installs its own click
 * listener once in the constructor and keeps any caller-supplied listener in a field, so taps
 * reach both.
 */
package com.ss.android.article.searchwordsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SearchWordTextView extends TextView {
    public SearchWordHelper searchWordHelper = new SearchWordHelper(this);
    public OnClickListener clickListener;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        searchWordHelper.onAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        searchWordHelper.attached = false;
    }

    /**
     * Stores the listener instead of replacing the internal one, so later calls swap only the
     * caller's listener and the word-click reporting stays in place.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        searchWordHelper.onVisibilityChanged(visibility);
    }

    public SearchWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's override would only store the listener; order
        // per tap is caller listener first, then searchWord.click().
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passes this text view as the source, matching what a normally registered
                    // listener would receive.
                    clickListener.onClick(SearchWordTextView.this);
                }
                SearchWordHelper helper = searchWordHelper;
                if (helper.searchWord != null) {
                    helper.searchWord.click();
                }
            }
        });
    }
}
