/*
 * Custom RelativeLayout for one bottom-tab cell. Every constructor path ends in the three-argument
 * constructor, which inflates a layout into this view. It then caches references to the icon, the
 * label, several badge variants and the refreshing progress bars in public fields.
 */
package com.ss.android.application.article.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.buzz.share.lite.R;

import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.SSTextView;
import com.ss.android.uilib.tablayout.widget.MsgView;

public class FeedTabItemView extends RelativeLayout {
    public ViewGroup rootView;
    public ViewGroup refreshingStub;
    public ProgressBar refreshingProgressBar;
    public ProgressBar refreshingHighlightBar;
    public SSImageView iconView;
    public SSTextView textView;
    public SSTextView badgeView;
    public   MsgView msgBadgeView;
    public SSTextView shareBadgeView;
    public SSImageView dotBadgeView;

    public FeedTabItemView(Context context) {
        this(context, null);
    }

    public FeedTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as the root attaches the layout's content to it and returns the
        // root, so rootView is this view itself and the lookups below search its children.
        rootView = ((ViewGroup)inflate(getContext(), R.layout.bu, this));
        // Each lookup returns null if the inflated layout lacks that id. A view of the wrong type
        // makes the cast throw ClassCastException during construction.
        iconView = ((SSImageView)rootView.findViewById(R.id.bottom_tab_icon));
        textView = ((SSTextView)rootView.findViewById(R.id.bottom_tab_text));
        badgeView = ((SSTextView)rootView.findViewById(R.id.bottom_tab_badge));
        msgBadgeView = ((MsgView)rootView.findViewById(R.id.bottom_tab_badge_v2));
        shareBadgeView = ((SSTextView)rootView.findViewById(R.id.bottom_tab_badge_for_buzz_share));
        dotBadgeView = ((SSImageView)rootView.findViewById(R.id.bottom_tab_badge_dot));
        refreshingStub = ((ViewGroup)rootView.findViewById(R.id.refreshing_viewstub));
        refreshingProgressBar = ((ProgressBar)rootView.findViewById(R.id.refreshing_progress_bar));
        refreshingHighlightBar = ((ProgressBar)rootView.findViewById(R.id.refreshing_progress_bar_highlight));
    }
}
