/*
 * Builds the view tree for an image feed card in code and returns its root. create() makes each
 * view, sets its id, size, margins and constraints, and then attaches it to a parent, so each
 * parent must exist before its children. The root stacks five children vertically: a progress tip,
 * two ViewStub placeholders, a user header and a ConstraintLayout content area. The content area
 * holds a media area, which contains the title, a cover container and a double-click layer. Below
 * the media area it chains meta info, tags, a divider and an action bar container by sibling id.
 * Once the tree is complete, selected views are passed to X2CHelper.finishInflate.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.feed.card.imagecard.view.BuzzImageCardView;
import com.ss.android.buzz.feed.component.content.BuzzFeedContentView;
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView;
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadView;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageRepostMediaView;
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup;
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView;
import com.ss.android.uilib.base.SSTextView;

/**
 * Holds no fields, so each call to create builds a new, independent tree.
 */
final public class BuzzImageCardInflater implements ViewCreator {

    /**
     * If root is null, the card gets no layout params and is returned detached. attachToRoot takes
     * effect only when root is non-null.
     */
    @Override
    public final View create(Context context, ViewGroup root, boolean attachToRoot) throws Exception {
        Resources res = context.getResources();
        BuzzImageCardView buzzImageCard = new BuzzImageCardView(context);
        // The card fills the width and wraps its height.
        MarginLayoutParams buzzImageCard_marginParams = android.view.X2CHelper.layoutParams(root,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With child clipping and padding clipping off, children may draw past the card's bounds
		// and into its padding.
		buzzImageCard.setBackgroundColor(res.getColor(R.color.sx));
		buzzImageCard.setClipChildren(false);
		buzzImageCard.setClipToPadding(false);
		buzzImageCard.setOrientation(LinearLayout.VERTICAL);
		// The params from X2CHelper.layoutParams are always computed, but they are applied only
		// when a root is given.
		if(root != null) {
			buzzImageCard.setLayoutParams(buzzImageCard_marginParams);
			if(attachToRoot) {
				root.addView(buzzImageCard);
			}
		}
		// The card lays out its children top to bottom in the order they are added: progress tip,
		// warning stub, fans stub, header, content area. Changing the order of the addView calls
		// changes the order on screen.
		SSTextView progressTip = new SSTextView(context);
		MarginLayoutParams progressTip_marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		progressTip.setId(R.id.progress_tip);
        // setMarginStart exists only from API 17. leftMargin is also set just below, so older
        // versions get the same 16 dp inset. On API 17 and later, the start margin is resolved
        // against the layout direction. Example: at density 1.33, 16 dp is 21.28 px, and the int
        // cast truncates it to 21.
        if(MarginLayoutParams.class.isInstance(progressTip_marginParams) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			progressTip_marginParams.setMarginStart((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()));
		}
        if(MarginLayoutParams.class.isInstance(progressTip_marginParams)) {
			progressTip_marginParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
        if(MarginLayoutParams.class.isInstance(progressTip_marginParams)) {
			progressTip_marginParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, res.getDisplayMetrics());
		}
		progressTip.setTypeface(Typeface.DEFAULT_BOLD);
		// Starts GONE, so it takes no space in the vertical stack until it is shown.
		progressTip.setVisibility(View.GONE);
		progressTip.setLayoutParams(progressTip_marginParams);
		// A freshly created view has no parent, so this check passes and the view is added; the
		// same guard precedes every addView below.
		if(progressTip.getParent() == null) {
			buzzImageCard.addView(progressTip);
		}
		// A ViewStub takes no space until it is inflated. On inflation it is replaced at this
		// position by R.layout.cb, which gets the id warning_layout and the stub's layout params.
		ViewStub warningView = new ViewStub(context);
		LinearLayout.LayoutParams warningView_marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		warningView.setId(R.id.stub_warning_view);
		warningView.setInflatedId(R.id.warning_layout);
		warningView.setLayoutResource(R.layout.cb);
		warningView.setLayoutParams(warningView_marginParams);
		if(warningView.getParent() == null) {
			buzzImageCard.addView(warningView);
		}
		ViewStub fansEntranceView = new ViewStub(context);
		// The fixed 36 dp height is handed to the inflated R.layout.c3 together with the rest of
		// these params. Until inflation the stub occupies nothing.
		LinearLayout.LayoutParams fansEntranceView_marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, res.getDisplayMetrics()));
		fansEntranceView.setId(R.id.stub_fans_view);
		fansEntranceView.setInflatedId(R.id.fans_layout);
		fansEntranceView.setLayoutResource(R.layout.c3);
		fansEntranceView.setLayoutParams(fansEntranceView_marginParams);
		if(fansEntranceView.getParent() == null) {
			buzzImageCard.addView(fansEntranceView);
		}
		BuzzUserHeadView mHeadView = new BuzzUserHeadView(context);
		MarginLayoutParams mHeadView_marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeadView.setId(R.id.single_img_head_view);
        if(MarginLayoutParams.class.isInstance(mHeadView_marginParams)) {
			// Leaves 10 dp between the header and the content area below it.
			mHeadView_marginParams.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
		}
		mHeadView.setLayoutParams(mHeadView_marginParams);
		if(mHeadView.getParent() == null) {
			buzzImageCard.addView(mHeadView);
		}
		// Has no id. Its children position themselves against one another by their ids.
		ConstraintLayout mContentView = new ConstraintLayout(context);
		LinearLayout.LayoutParams mContentView_marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mContentView.setClipChildren(false);
		mContentView.setClipToPadding(false);
		mContentView.setLayoutParams(mContentView_marginParams);
		if(mContentView.getParent() == null) {
			buzzImageCard.addView(mContentView);
		}
		ConstraintLayout mediaArea = new ConstraintLayout(context);
		ConstraintLayout.LayoutParams mediaArea_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mediaArea.setId(R.id.media_area_view);
		mediaArea.setClipChildren(false);
		mediaArea.setClipToPadding(false);
		// Pins the media area to the top of the content area. The meta info, tag, divider and
		// action bar views each hang below the previous one.
		mediaArea_marginParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		mediaArea.setLayoutParams(mediaArea_marginParams);
		if(mediaArea.getParent() == null) {
			mContentView.addView(mediaArea);
		}
		// Called after the constraint fields are written directly, so the params reflect them.
		// Every ConstraintLayout child below follows the same order: set the fields, then
		// validate.
		mediaArea_marginParams.validate();
		BuzzFeedContentView mTitleView = new BuzzFeedContentView(context);
		ConstraintLayout.LayoutParams mTitleView_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mTitleView.setId(R.id.single_img_content_view);
        if(MarginLayoutParams.class.isInstance(mTitleView_marginParams)) {
			mTitleView_marginParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
        if(MarginLayoutParams.class.isInstance(mTitleView_marginParams)) {
			mTitleView_marginParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
		mTitleView_marginParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		mTitleView.setLayoutParams(mTitleView_marginParams);
		if(mTitleView.getParent() == null) {
			// The title is a child of mediaArea, not mContentView, so only other children of
			// mediaArea can constrain to its id.
			mediaArea.addView(mTitleView);
		}
		mTitleView_marginParams.validate();
		FrameLayout coverContainer = new FrameLayout(context);
		ConstraintLayout.LayoutParams coverContainer_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		coverContainer.setId(R.id.image_cover_container);
        if(MarginLayoutParams.class.isInstance(coverContainer_marginParams)) {
			coverContainer_marginParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
		}
		// Places the cover container 10 dp below the title. This works only because the title
		// carries single_img_content_view and shares its parent.
		coverContainer_marginParams.topToBottom = R.id.single_img_content_view;
		coverContainer.setLayoutParams(coverContainer_marginParams);
		if(coverContainer.getParent() == null) {
			mediaArea.addView(coverContainer);
		}
		coverContainer_marginParams.validate();
		BuzzGalleryCoverView mMediaCover = new BuzzGalleryCoverView(context);
		FrameLayout.LayoutParams mMediaCover_marginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mMediaCover.setId(R.id.gallery_media_cover);
		// Both cover views start GONE and overlap inside the same FrameLayout. Until one is shown,
		// the wrap-content container measures no content height and contributes only its 10 dp top
		// margin.
		mMediaCover.setVisibility(View.GONE);
		mMediaCover.setLayoutParams(mMediaCover_marginParams);
		if(mMediaCover.getParent() == null) {
			coverContainer.addView(mMediaCover);
		}
		BuzzImageRepostMediaView reportMediaGrid = new BuzzImageRepostMediaView(context);
		MarginLayoutParams reportMediaGrid_marginParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		reportMediaGrid.setId(R.id.report_media_cover);
        if(MarginLayoutParams.class.isInstance(reportMediaGrid_marginParams)) {
			// getDimension returns a float pixel size and the cast drops the fraction, so 15.75 px
			// becomes 15.
			reportMediaGrid_marginParams.leftMargin = (int)res.getDimension(R.dimen.c_);
		}
        if(MarginLayoutParams.class.isInstance(reportMediaGrid_marginParams)) {
			reportMediaGrid_marginParams.rightMargin = (int)res.getDimension(R.dimen.c_);
		}
		reportMediaGrid.setVisibility(View.GONE);
		reportMediaGrid.setLayoutParams(reportMediaGrid_marginParams);
		if(reportMediaGrid.getParent() == null) {
			coverContainer.addView(reportMediaGrid);
		}
		BuzzDoubleClickLikeView doubleClickLikeView = new BuzzDoubleClickLikeView(context);
		// A value of 0 dp gives a height of 0 px at every density.
		ConstraintLayout.LayoutParams doubleClickLikeView_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, res.getDisplayMetrics()));
		doubleClickLikeView.setId(R.id.double_click_like);
		// In a ConstraintLayout a size of 0 means match constraints. With top and bottom both
		// pinned to the parent, this layer stretches over the full height of mediaArea. Because it
		// is added last, it draws above the title and cover.
		doubleClickLikeView_marginParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		doubleClickLikeView_marginParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		doubleClickLikeView.setLayoutParams(doubleClickLikeView_marginParams);
		if(doubleClickLikeView.getParent() == null) {
			mediaArea.addView(doubleClickLikeView);
		}
		doubleClickLikeView_marginParams.validate();
		BuzzArticleMetaInfoViewGroup mArticleMetaInfoView = new BuzzArticleMetaInfoViewGroup(context);
		ConstraintLayout.LayoutParams mArticleMetaInfoView_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		mArticleMetaInfoView.setId(R.id.meta_info_view);
        if(MarginLayoutParams.class.isInstance(mArticleMetaInfoView_marginParams)) {
			mArticleMetaInfoView_marginParams.topMargin = (int)res.getDimension(R.dimen.bp);
		}
		// Refers to mediaArea, a sibling in mContentView. The two views must stay in the same
		// ConstraintLayout for the id to resolve.
		mArticleMetaInfoView_marginParams.topToBottom = R.id.media_area_view;
		mArticleMetaInfoView.setLayoutParams(mArticleMetaInfoView_marginParams);
		if(mArticleMetaInfoView.getParent() == null) {
			mContentView.addView(mArticleMetaInfoView);
		}
		mArticleMetaInfoView_marginParams.validate();
		BuzzArticleTagCellView mTagView = new BuzzArticleTagCellView(context);
		ConstraintLayout.LayoutParams mTagView_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mTagView.setId(R.id.tag_view);
        if(MarginLayoutParams.class.isInstance(mTagView_marginParams)) {
			mTagView_marginParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
        if(MarginLayoutParams.class.isInstance(mTagView_marginParams)) {
			mTagView_marginParams.topMargin = (int)res.getDimension(R.dimen.br);
		}
        if(MarginLayoutParams.class.isInstance(mTagView_marginParams)) {
			mTagView_marginParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
		// Continues the chain below the meta info. Its top gap comes from R.dimen.br, and its side
		// insets are 16 dp.
		mTagView_marginParams.topToBottom = R.id.meta_info_view;
		mTagView.setLayoutParams(mTagView_marginParams);
		if(mTagView.getParent() == null) {
			mContentView.addView(mTagView);
		}
		mTagView_marginParams.validate();
		View mLineView = new View(context);
		// The divider is 1 px at every density, while its margins are in dp.
		ConstraintLayout.LayoutParams mLineView_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, res.getDisplayMetrics()));
		mLineView.setId(R.id.line_view);
        if(MarginLayoutParams.class.isInstance(mLineView_marginParams)) {
			mLineView_marginParams.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, res.getDisplayMetrics());
		}
        if(MarginLayoutParams.class.isInstance(mLineView_marginParams)) {
			mLineView_marginParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
        if(MarginLayoutParams.class.isInstance(mLineView_marginParams)) {
			mLineView_marginParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics());
		}
		mLineView.setBackgroundColor(res.getColor(R.color.f_));
		// The divider sits under the tag view. At density 3.0 its 10 dp top gap is 30 px and its
		// 16 dp side insets are 48 px, while its height stays 1 px.
		mLineView_marginParams.topToBottom = R.id.tag_view;
		mLineView.setLayoutParams(mLineView_marginParams);
		if(mLineView.getParent() == null) {
			mContentView.addView(mLineView);
		}
		mLineView_marginParams.validate();
		FrameLayout actionBarRoot = new FrameLayout(context);
		ConstraintLayout.LayoutParams actionBarRoot_marginParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		// Given no children here. It sits last in the chain, below the divider.
		actionBarRoot.setId(R.id.buzz_action_bar_container);
		actionBarRoot_marginParams.topToBottom = R.id.line_view;
		actionBarRoot.setLayoutParams(actionBarRoot_marginParams);
		if(actionBarRoot.getParent() == null) {
			mContentView.addView(actionBarRoot);
		}
		actionBarRoot_marginParams.validate();
		// Only the progress tip, the custom views and the card go through finishInflate, children
		// first and the card last. The plain layouts, stubs, divider and action bar container do
		// not.
		android.view.X2CHelper.finishInflate(progressTip);
		android.view.X2CHelper.finishInflate(mHeadView);
		android.view.X2CHelper.finishInflate(mTitleView);
		android.view.X2CHelper.finishInflate(mMediaCover);
		android.view.X2CHelper.finishInflate(reportMediaGrid);
		android.view.X2CHelper.finishInflate(doubleClickLikeView);
		android.view.X2CHelper.finishInflate(mArticleMetaInfoView);
		android.view.X2CHelper.finishInflate(mTagView);
		android.view.X2CHelper.finishInflate(buzzImageCard);
        return buzzImageCard;
    }
}
