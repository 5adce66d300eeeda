/*
 * Plain holder for one tab's enabled flag, text, icon, badge views, refreshing container and
 * position. The constructor sets only enabled.
 */
package com.ss.android.application.article.feed.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.uilib.tablayout.widget.MsgView;

public final   class FeedTabViewHolder {
    public boolean enabled;
    public String text;
    public ImageView icon;
    public TextView textView;
    public ViewGroup iconContainer;
    public MsgView msgView;
    public ImageView dotView;
    public ViewGroup refreshingContainer;
    public int position;

    public FeedTabViewHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
