/*
 * Builds a feed list screen in code: a FrameLayout that fills its parent and holds two children.
 * The first is a swipe-to-refresh layout wrapping MainFeedRecView, and the second is a hidden
 * empty-state layout added after it. create() attaches each child to its parent in order, passes
 * the list and then the refresh layout to X2CHelper.finishInflate, and returns the FrameLayout.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.feed.biz.MainFeedRecView;
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom;

final public class MainFeedListInflater implements ViewCreator {

    @Override
    public final View create(Context context, ViewGroup root, boolean attachToRoot) throws Exception {
        context.getResources();
        FrameLayout mainfeedCopyArticleListLayout = new FrameLayout(context);
        MarginLayoutParams mainfeedCopyArticleListLayout_marginParams = android.view.X2CHelper.layoutParams(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainfeedCopyArticleListLayout.setId(R.id.buzz_mainfeed_copy_article_list_layout);
		// Layout params are applied, and the frame is attached, only when root is non-null. With a
		// null root the frame is returned without params.
		if(root != null) {
			mainfeedCopyArticleListLayout.setLayoutParams(mainfeedCopyArticleListLayout_marginParams);
			if(attachToRoot) {
				root.addView(mainfeedCopyArticleListLayout);
			}
		}
		SwipeRefreshLayoutCustom articleListRefreshLayout = new SwipeRefreshLayoutCustom(context);
		FrameLayout.LayoutParams articleListRefreshLayout_marginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		articleListRefreshLayout.setId(R.id.article_list_refresh_layout);
		// FOCUS_BLOCK_DESCENDANTS lets the refresh layout take focus itself while keeping its
		// descendants, including the list, from receiving it.
		articleListRefreshLayout.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		articleListRefreshLayout.setLayoutParams(articleListRefreshLayout_marginParams);
		if(articleListRefreshLayout.getParent() == null) {
			mainfeedCopyArticleListLayout.addView(articleListRefreshLayout);
		}
		MainFeedRecView recyclerView = new MainFeedRecView(context);
		// Plain ViewGroup.LayoutParams carry only a width and a height, with no margins.
		ViewGroup.LayoutParams recyclerView_marginParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setId(R.id.feed_list);
		recyclerView.setFocusableInTouchMode(true);
		recyclerView.setVerticalScrollBarEnabled(true);
		recyclerView.setLayoutParams(recyclerView_marginParams);
		if(recyclerView.getParent() == null) {
			articleListRefreshLayout.addView(recyclerView);
		}
		// Added after the refresh layout, so within the FrameLayout it draws on top of the list.
		// It starts GONE and, being neither clickable nor focusable, does not handle taps or focus
		// itself.
		RelativeLayout emptyLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams emptyLayout_marginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyLayout.setId(R.id.empty_layout);
		emptyLayout.setClickable(false);
		emptyLayout.setFocusable(false);
		emptyLayout.setVisibility(View.GONE);
		emptyLayout.setLayoutParams(emptyLayout_marginParams);
		if(emptyLayout.getParent() == null) {
			mainfeedCopyArticleListLayout.addView(emptyLayout);
		}
		// The list is finished before the refresh layout that contains it.
		android.view.X2CHelper.finishInflate(recyclerView);
		android.view.X2CHelper.finishInflate(articleListRefreshLayout);
        return mainfeedCopyArticleListLayout;
    }
}
