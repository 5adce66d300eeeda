/*
 * Horizontal strip of tab cells that creates or reuses FeedTabItemView children, numbers them in
 * order and reports clicks to a FeedTabListener. addTab gives each cell the width set by
 * setTotalCount, so setTotalCount must run before tabs are added. Clicks are mapped back to tabs
 * through each cell's FeedTabHolder tag, which decides among the reselect, unselect and select
 * callbacks.
 */
package com.ss.android.application.article.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

public class FeedTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Taking the smaller of screen width and height gives the same value in portrait and
     * landscape.
     */
    public int screenWidth;
    public int tabWidth;
    public FeedTabHolder selectedTab;
    public FeedTabListener listener;
    /**
     * Number of tabs handed out by addTab, and also the index of the next child to reuse or
     * create.
     */
    public int tabCount;
    public SparseArray<FeedTabHolder> tabs;

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getTabCount() {
        return this.tabCount;
    }

    public void setTotalCount(int count) {
        // Integer division splits the width evenly and drops the remainder. For example, 1080 / 5
        // gives 216. A count of 0 throws ArithmeticException.
        this.tabWidth = this.screenWidth / count;
    }

    public final FeedTabHolder getTab(int index) {
        return this.tabs.get(index);
    }

    public FeedTabLayout(Context context) {
        this(context, null);
    }

    public FeedTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FeedTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tabs = new SparseArray<>();
        // Tabs are laid out in a row.
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.screenWidth = Math.min(com.ss.android.uilib.blur.ScreenUtils.getScreenWidth(this.getContext()), com.ss.android.uilib.blur.ScreenUtils.getScreenHeight(this.getContext()));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without a FeedTabHolder tag are ignored. With no listener set, the selection is
        // not updated either.
        if (tag instanceof FeedTabHolder && this.listener != null) {
            FeedTabHolder tab = (FeedTabHolder) tag;
            if (tab == this.selectedTab) {
                this.listener.onTabReselected(tab);
            } else {
                // Unselect fires before select, and only when some tab was selected before.
                if (this.selectedTab != null) {
                    this.listener.onTabUnselected(this.selectedTab);
                }
                this.listener.onTabSelected(tab);
            }
            // Updated after the callbacks, so inside them selectedTab still refers to the
            // previously selected tab.
            this.selectedTab = tab;
        }
    }

    public final FeedTabHolder addTab() {
        FeedTabItemView tabRoot;
        // A child already exists past the current tab count: reuse it, make it visible and resize
        // it to the current tabWidth. Otherwise a new cell is created and appended.
        if (this.getChildCount() > this.tabCount) {
            tabRoot = (FeedTabItemView) this.getChildAt(this.tabCount);
            com.ss.android.uilib.blur.ScreenUtils.setViewVisibility(tabRoot, View.VISIBLE);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tabRoot.getLayoutParams();
            llp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            llp.width = this.tabWidth;
            tabRoot.setLayoutParams(llp);
        } else {
            tabRoot = new FeedTabItemView(this.getContext());
            this.addView(tabRoot, new LinearLayout.LayoutParams(this.tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        // Storing the holder as the view's tag lets onClick map a clicked view back to its tab.
        tabRoot.setOnClickListener(this);
        FeedTabHolder tab = new FeedTabHolder(this, tabRoot, this.tabCount);
        tabRoot.setTag(tab);
        // Indexes run densely from 0, so getTab(i) returns a holder for any i below tabCount and
        // null from the SparseArray beyond that.
        this.tabs.put(this.tabCount, tab);
        ++this.tabCount;
        return tab;
    }
}
