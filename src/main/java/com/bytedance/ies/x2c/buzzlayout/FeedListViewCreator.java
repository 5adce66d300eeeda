/*
 * Builds in code a full-size FrameLayout that holds a pull-to-refresh layout wrapping the feed
 * list, followed by a hidden empty-state RelativeLayout. Each child fills its parent. The root
 * gets layout params from X2CHelper, using the given parent and MATCH_PARENT in both directions.
 * Once the whole tree exists, finishInflate is called on the list first and then on the refresh
 * layout, so a child is finished before its parent.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.feed.biz.MainFeedRecView;
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom;

public final class FeedListViewCreator implements ViewCreator {
    @Override
    public final View create(Context context, ViewGroup viewGroup, boolean attachToParent) throws Exception {
        Resources resources = context.getResources();
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.MarginLayoutParams marginLayoutParams = android.view.X2CHelper.layoutParams(viewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout params apply only when a parent is given. The root is returned whether or not
        // it was attached.
        if (viewGroup != null) {
            frameLayout.setLayoutParams(marginLayoutParams);
            if (attachToParent) {
                viewGroup.addView(frameLayout);
            }
        }
        SwipeRefreshLayoutCustom swipeRefreshLayoutCustom = new SwipeRefreshLayoutCustom(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayoutCustom.setId(R.id.article_list_refresh_layout);
        // The background is the color resource s7.
        swipeRefreshLayoutCustom.setBackgroundColor(resources.getColor(R.color.s7));
        swipeRefreshLayoutCustom.setLayoutParams(layoutParams);
        // addView rejects a child that already has a parent. These views are new, so each of these
        // checks passes.
        if (swipeRefreshLayoutCustom.getParent() == null) {
            frameLayout.addView(swipeRefreshLayoutCustom);
        }
        MainFeedRecView mainFeedRecView = new MainFeedRecView(context);
        // Plain ViewGroup params are used because the list's parent is the refresh layout, not a
        // FrameLayout.
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainFeedRecView.setId(R.id.feed_list);
        // Lets the list take focus when touched and shows a vertical scroll bar.
        mainFeedRecView.setFocusableInTouchMode(true);
        mainFeedRecView.setVerticalScrollBarEnabled(true);
        mainFeedRecView.setLayoutParams(layoutParams2);
        if (mainFeedRecView.getParent() == null) {
            swipeRefreshLayoutCustom.addView(mainFeedRecView);
        }
        // This layout is added after the refresh layout, so it draws above the list. It starts
        // GONE and takes no clicks or focus.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setId(R.id.empty_layout);
        relativeLayout.setClickable(false);
        relativeLayout.setFocusable(false);
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.setLayoutParams(layoutParams3);
        if (relativeLayout.getParent() == null) {
            frameLayout.addView(relativeLayout);
        }
        android.view.X2CHelper.finishInflate(mainFeedRecView);
        android.view.X2CHelper.finishInflate(swipeRefreshLayoutCustom);
        return frameLayout;
    }
}
