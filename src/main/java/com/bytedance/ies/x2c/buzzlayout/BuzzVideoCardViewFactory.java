/*
 * Builds a feed card's view tree in code and returns its root, a vertical BuzzVideoCardView that
 * stacks a hidden progress tip, two ViewStubs, a user header and a ConstraintLayout video block in
 * add order. Inside the block a media area holds a content view, two hidden media covers chained
 * below it and a double-click overlay stretched over the whole area; under the area follow a
 * hidden meta-info row, a tag cell, a 1px line and an action bar container, each constrained by id
 * to the bottom of the one before. Each view is created, given params, added to its parent and,
 * inside a ConstraintLayout, validated, in that order. After the tree is complete, finishInflate
 * runs over a fixed list of views ending with the root.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.feed.card.videocard.view.BuzzVideoCardView;
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView;
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView;
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaView;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoRepostMediaView;
import com.ss.android.uilib.base.SSTextView;

/**
 * The class holds no fields, so every call to create builds a new, independent tree and calls
 * share no state.
 */
public final class BuzzVideoCardViewFactory implements ViewCreator {

	@Override
	public final View create(final Context context, final ViewGroup container,
	        final boolean attachToContainer) throws Exception {
		// Every resource below is read through this object; a missing one makes the lookup throw,
		// and create lets that exception reach its caller.
		final Resources res = context.getResources();
		// 根布局
		final BuzzVideoCardView view_root = new BuzzVideoCardView(context);
		// The card takes the full width, and its height comes from its content.
		final MarginLayoutParams layout_root = android.view.X2CHelper.layoutParams(container,
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The card's background uses the sx color resource, the same one the main layout's tab
		// strip uses.
		view_root.setBackgroundColor(res.getColor(R.color.sx));
		// Clipping is off on the root, the video block and the media area alike, so a child
		// drawing past its bounds is not cut at any of those three levels.
		view_root.setClipChildren(false);
		view_root.setClipToPadding(false);
		// Children stack top to bottom in the order they are added: tip, warning stub, fans stub,
		// header, then the video block.
		view_root.setOrientation(LinearLayout.VERTICAL);
		// With a null container the root gets no layout params and is never attached; with a
		// container but attachToContainer false it gets the params, and adding it stays the
		// caller's job.
		if (container != null) {
			view_root.setLayoutParams(layout_root);
			if (attachToContainer) {
				container.addView(view_root);
			}
		}
		final SSTextView view_empty = new SSTextView(context);
		final MarginLayoutParams h_progresstip = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view_empty.setId(R.id.progress_tip);
		// layout:marginLeft or layout:layout_marginStart
		if (MarginLayoutParams.class.isInstance(h_progresstip)
		        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The start margin is set before the left margin here; both are 16dp, so left-to-right
			// layouts get 16dp either way, and platforms below API 17, where setMarginStart is
			// missing, get only the left margin.
			h_progresstip.setMarginStart((int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 16.0f, res.getDisplayMetrics()));
		}
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_progresstip)) {
			h_progresstip.leftMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
			                res.getDisplayMetrics());
		}
		// layout:marginTop
		if (MarginLayoutParams.class.isInstance(h_progresstip)) {
			// 14dp above the tip, which at a density of 3.0 is 42 pixels.
			h_progresstip.topMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f,
			                res.getDisplayMetrics());
		}
		// style:android:textStyle
		view_empty.setTypeface(Typeface.DEFAULT_BOLD);
		// The tip takes no space in the column until it is shown.
		view_empty.setVisibility(View.GONE);
		view_empty.setLayoutParams(h_progresstip);
		if (view_empty.getParent() == null) {
			view_root.addView(view_empty);
		}
		// A ViewStub is GONE and measures as zero until inflated; then it removes itself from the
		// root and puts the cb layout in its place, with the id warning_layout and these params.
		final ViewStub view_stub_warning_view = new ViewStub(context);
		final LinearLayout.LayoutParams h_stub_warning_view =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		view_stub_warning_view.setId(R.id.stub_warning_view);
		view_stub_warning_view.setInflatedId(R.id.warning_layout);
		view_stub_warning_view.setLayoutResource(R.layout.cb);
		view_stub_warning_view.setLayoutParams(h_stub_warning_view);
		if (view_stub_warning_view.getParent() == null) {
			view_root.addView(view_stub_warning_view);
		}
		// Until inflated this stub takes no space; once inflated, the 36dp height passes to the
		// fans layout that replaces it, so that layout is 36dp tall whatever height it declares
		// itself.
		final ViewStub view_stub_fans_view = new ViewStub(context);
		final LinearLayout.LayoutParams h_stub_fans_view = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f,
		                res.getDisplayMetrics()));
		view_stub_fans_view.setId(R.id.stub_fans_view);
		view_stub_fans_view.setInflatedId(R.id.fans_layout);
		view_stub_fans_view.setLayoutResource(R.layout.c3);
		view_stub_fans_view.setLayoutParams(h_stub_fans_view);
		if (view_stub_fans_view.getParent() == null) {
			view_root.addView(view_stub_fans_view);
		}
		// The header follows both stubs, so inflating either stub pushes it down in the column.
		final BuzzUserHeadView view_video_head_view = new BuzzUserHeadView(context);
		final MarginLayoutParams h_video_head_view = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view_video_head_view.setId(R.id.video_head_view);
		// layout:marginBottom
		if (MarginLayoutParams.class.isInstance(h_video_head_view)) {
			// At a density of 2.625 this 10dp gap under the header is 26.25 pixels, which the cast
			// truncates to 26.
			h_video_head_view.bottomMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
			                res.getDisplayMetrics());
		}
		view_video_head_view.setLayoutParams(h_video_head_view);
		if (view_video_head_view.getParent() == null) {
			view_root.addView(view_video_head_view);
		}
		// The block has no id; the rows added to it below are constrained to each other by id, so
		// each referenced id has to belong to a sibling in the same ConstraintLayout.
		final androidx.constraintlayout.widget.ConstraintLayout view_video_root_view =
		        new androidx.constraintlayout.widget.ConstraintLayout(context);
		final MarginLayoutParams h_video_root_view = new LinearLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view_video_root_view.setClipChildren(false);
		view_video_root_view.setClipToPadding(false);
		view_video_root_view.setLayoutParams(h_video_root_view);
		if (view_video_root_view.getParent() == null) {
			view_root.addView(view_video_root_view);
		}
		final androidx.constraintlayout.widget.ConstraintLayout view_media_area_view =
		        new androidx.constraintlayout.widget.ConstraintLayout(context);
		final androidx.constraintlayout.widget.ConstraintLayout.
		        LayoutParams h_media_area_view =
		        new androidx.constraintlayout.widget.ConstraintLayout.
		        	LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        	        ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pinned to the block's top, the media area heads the column that the meta-info row, tag
		// cell, line and action bar hang below.
		view_media_area_view.setId(R.id.media_area_view);
		// layout:layout_constraintTop_toTopOf
		h_media_area_view.topToTop =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_media_area_view.setClipChildren(false);
		view_media_area_view.setClipToPadding(false);
		view_media_area_view.setLayoutParams(h_media_area_view);
		if (view_media_area_view.getParent() == null) {
			view_video_root_view.addView(view_media_area_view);
		}
		// validate follows the constraint assignment, as it does for every ConstraintLayout child
		// in this method.
		h_media_area_view.validate();
		final BuzzFeedContentView view_video_content_view =
		        new BuzzFeedContentView(context);
		final androidx.constraintlayout.widget.ConstraintLayout.
		        LayoutParams h_video_content_view =
		        new androidx.constraintlayout.widget.ConstraintLayout.
		        	LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        	        ViewGroup.LayoutParams.WRAP_CONTENT);
		// First in the media area and pinned to its top with 16dp on each side; the two covers
		// chain down from its bottom.
		view_video_content_view.setId(R.id.video_content_view);
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_video_content_view)) {
			h_video_content_view.leftMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
			                res.getDisplayMetrics());
		}
		// layout:marginRight
		if (MarginLayoutParams.class.isInstance(h_video_content_view)) {
			h_video_content_view.rightMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
			                res.getDisplayMetrics());
		}
		// layout:layout_constraintTop_toTopOf
		h_video_content_view.topToTop =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_video_content_view.setLayoutParams(h_video_content_view);
		if (view_video_content_view.getParent() == null) {
			view_media_area_view.addView(view_video_content_view);
		}
		h_video_content_view.validate();
		final BuzzVideoMediaView view_video_media_cover =
		        new BuzzVideoMediaView(context);
		final androidx.constraintlayout.widget.ConstraintLayout.
		        LayoutParams h_video_media_cover =
		        new androidx.constraintlayout.widget.ConstraintLayout.
		        	LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        	        ViewGroup.LayoutParams.WRAP_CONTENT);
		view_video_media_cover.setId(R.id.video_media_cover);
		// layout:marginTop
		if (MarginLayoutParams.class.isInstance(h_video_media_cover)) {
			h_video_media_cover.topMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			                10f, res.getDisplayMetrics());
		}
		// Starts GONE; while hidden, ConstraintLayout collapses it to a point at its resolved
		// place and treats its margins as zero, which decides where the repost cover below lands.
		view_video_media_cover.setVisibility(View.GONE);
		// layout:layout_constraintTop_toBottomOf
		h_video_media_cover.topToBottom = R.id.video_content_view;
		view_video_media_cover.setLayoutParams(h_video_media_cover);
		if (view_video_media_cover.getParent() == null) {
			view_media_area_view.addView(view_video_media_cover);
		}
		h_video_media_cover.validate();
		final BuzzVideoRepostMediaView view_video_repost_media_cover =
		        new BuzzVideoRepostMediaView(context);
		final androidx.constraintlayout.widget.ConstraintLayout.
		        LayoutParams h_video_repost_media_cover =
		        new androidx.constraintlayout.widget.ConstraintLayout.
		        	LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        	        ViewGroup.LayoutParams.WRAP_CONTENT);
		view_video_repost_media_cover.setId(R.id.video_repost_media_cover);
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_video_repost_media_cover)) {
			// These side margins come from the c_ dimension rather than the fixed 16dp used by the
			// content view, and the cast truncates each to whole pixels.
			h_video_repost_media_cover.leftMargin =
			        (int) res.getDimension(R.dimen.c_);
		}
		// layout:marginRight
		if (MarginLayoutParams.class
		        .isInstance(h_video_repost_media_cover)) {
			h_video_repost_media_cover.rightMargin =
			        (int) res.getDimension(R.dimen.c_);
		}
		// layout:marginTop
		if (MarginLayoutParams.class
		        .isInstance(h_video_repost_media_cover)) {
			h_video_repost_media_cover.topMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			                10f, res.getDisplayMetrics());
		}
		// Worked case: with the media cover GONE its collapsed point sits at the content view's
		// bottom, so a shown repost cover starts just 10dp, its own top margin, below the content
		// view; with both covers shown it starts 10dp below the media cover.
		view_video_repost_media_cover.setVisibility(View.GONE);
		// layout:layout_constraintTop_toBottomOf
		h_video_repost_media_cover.topToBottom = R.id.video_media_cover;
		view_video_repost_media_cover.setLayoutParams(
		        h_video_repost_media_cover);
		if (view_video_repost_media_cover.getParent() == null) {
			view_media_area_view.addView(view_video_repost_media_cover);
		}
		h_video_repost_media_cover.validate();
		final BuzzDoubleClickLikeView view_double_click_like =
		        new BuzzDoubleClickLikeView(context);
		// A 0dp height with both top and bottom constrained to the parent is match-constraint in
		// ConstraintLayout: the overlay stretches from the media area's top to its bottom,
		// whatever height the content and covers give it, and being added last there it draws over
		// them.
		final androidx.constraintlayout.widget.ConstraintLayout.
		        LayoutParams h_double_click_like =
		        new androidx.constraintlayout.widget.ConstraintLayout.
		        	LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        	        (int) TypedValue.applyDimension(
		        	                TypedValue.COMPLEX_UNIT_DIP, 0f, res.getDisplayMetrics()));
		view_double_click_like.setId(R.id.double_click_like);
		// layout:layout_constraintBottom_toBottomOf
		h_double_click_like.bottomToBottom =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		// layout:layout_constraintTop_toTopOf
		h_double_click_like.topToTop =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_double_click_like.setLayoutParams(h_double_click_like);
		if (view_double_click_like.getParent() == null) {
			view_media_area_view.addView(view_double_click_like);
		}
		h_double_click_like.validate();
		final com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
		        view_meta_info_view =
		                new com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup(
		                        context);
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_meta_info_view =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.WRAP_CONTENT);
		view_meta_info_view.setId(R.id.meta_info_view);
		// layout:marginTop
		if (MarginLayoutParams.class.isInstance(h_meta_info_view)) {
			h_meta_info_view.topMargin =
			        (int) res.getDimension(R.dimen.bp);
		}
		// Starts GONE; while it stays hidden the tag cell, constrained to its bottom, lands
		// directly under the media area with only its own br top margin between them.
		view_meta_info_view.setVisibility(View.GONE);
		// layout:layout_constraintTop_toBottomOf
		h_meta_info_view.topToBottom = R.id.media_area_view;
		view_meta_info_view.setLayoutParams(h_meta_info_view);
		if (view_meta_info_view.getParent() == null) {
			view_video_root_view.addView(view_meta_info_view);
		}
		h_meta_info_view.validate();
		final com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
		        view_tag_view =
		                new com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView(
		                        context);
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_tag_view =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.WRAP_CONTENT);
		// The tag cell spans the block inside 16dp side margins, which at a density of 2.0 are 32
		// pixels each.
		view_tag_view.setId(R.id.tag_view);
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_tag_view)) {
			h_tag_view.leftMargin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 16f, res.getDisplayMetrics());
		}
		// layout:marginTop
		if (MarginLayoutParams.class.isInstance(h_tag_view)) {
			h_tag_view.topMargin =
			        (int) res.getDimension(R.dimen.br);
		}
		// layout:marginRight
		if (MarginLayoutParams.class.isInstance(h_tag_view)) {
			h_tag_view.rightMargin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 16f, res.getDisplayMetrics());
		}
		// layout:layout_constraintTop_toBottomOf
		h_tag_view.topToBottom = R.id.meta_info_view;
		view_tag_view.setLayoutParams(h_tag_view);
		if (view_tag_view.getParent() == null) {
			view_video_root_view.addView(view_tag_view);
		}
		h_tag_view.validate();
		final View view_line_view = new View(context);
		// Height is exactly 1 pixel: COMPLEX_UNIT_PX returns the value unscaled, so this line
		// stays 1px thick at any density while its 10dp and 16dp margins scale.
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_line_view =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_PX, 1f, res.getDisplayMetrics()));
		view_line_view.setId(R.id.line_view);
		// layout:marginTop
		if (MarginLayoutParams.class.isInstance(h_line_view)) {
			h_line_view.topMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
			                res.getDisplayMetrics());
		}
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_line_view)) {
			h_line_view.leftMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
			                res.getDisplayMetrics());
		}
		// layout:marginRight
		if (MarginLayoutParams.class.isInstance(h_line_view)) {
			h_line_view.rightMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,
			                res.getDisplayMetrics());
		}
		view_line_view.setBackgroundColor(res.getColor(R.color.f_));
		// layout:layout_constraintTop_toBottomOf
		h_line_view.topToBottom = R.id.tag_view;
		view_line_view.setLayoutParams(h_line_view);
		if (view_line_view.getParent() == null) {
			view_video_root_view.addView(view_line_view);
		}
		h_line_view.validate();
		final FrameLayout view_buzz_action_bar_container =
		        new FrameLayout(context);
		// Last link of the chain, under the line view; as the lowest child it sets where the
		// wrap-content video block, and so the card, ends.
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_buzz_action_bar_container =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.WRAP_CONTENT);
		view_buzz_action_bar_container.setId(R.id.buzz_action_bar_container);
		// layout:layout_constraintTop_toBottomOf
		h_buzz_action_bar_container.topToBottom = R.id.line_view;
		view_buzz_action_bar_container.setLayoutParams(h_buzz_action_bar_container);
		if (view_buzz_action_bar_container.getParent() == null) {
			view_video_root_view.addView(view_buzz_action_bar_container);
		}
		h_buzz_action_bar_container.validate();
		// finishInflate runs only once the whole tree is attached, over children in the order they
		// were added and the root last; the stubs, the video block, the media area, the line and
		// the action bar container are not passed to it.
		android.view.X2CHelper.finishInflate(view_empty);
		android.view.X2CHelper.finishInflate(view_video_head_view);
		android.view.X2CHelper.finishInflate(view_video_content_view);
		android.view.X2CHelper.finishInflate(view_video_media_cover);
		android.view.X2CHelper.finishInflate(view_video_repost_media_cover);
		android.view.X2CHelper.finishInflate(view_double_click_like);
		android.view.X2CHelper.finishInflate(view_meta_info_view);
		android.view.X2CHelper.finishInflate(view_tag_view);
		android.view.X2CHelper.finishInflate(view_root);
		// The root is returned whether or not it was attached to the container.
		return view_root;
	}
}
