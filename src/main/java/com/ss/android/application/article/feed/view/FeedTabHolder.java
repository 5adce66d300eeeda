/*
 * Binds one tab's item view to its owning layout and its position. holder is not set by the
 * constructor and stays null until assigned.
 */
package com.ss.android.application.article.feed.view;

public final class FeedTabHolder {
    public FeedTabLayout tabLayout;
    public FeedTabItemView itemView;
    public int index;
    public FeedTabViewHolder holder;

    public FeedTabHolder(FeedTabLayout tabLayout, FeedTabItemView itemView, int index) {
        this.tabLayout = tabLayout;
        this.itemView = itemView;
        this.index = index;
    }
}
