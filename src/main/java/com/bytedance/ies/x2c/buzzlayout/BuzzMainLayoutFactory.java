/*
 * Builds a screen's view tree in code and returns its root, a full-size FrameLayout that stacks,
 * in add order, a content container, a hidden ConstraintLayout title bar with four children, a
 * bottom tab strip holding four hidden tab slots, and a 2dp divider. The single create method
 * makes each view, sets its id, look and layout params, adds it to its parent and, for
 * ConstraintLayout children, validates the params afterwards. Fixed sizes come either from
 * dimension resources or from dp values converted with the current display metrics. Once the tree
 * is complete, finishInflate runs over a fixed list of views before the root is returned.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.application.article.feed.view.FeedTabItemView;
import com.ss.android.application.article.feed.view.FeedTabLayout;
import com.ss.android.uilib.base.SSImageView;

/**
 * The class holds no fields, so every call to create builds a new, independent tree and calls
 * share no state.
 */
public final class BuzzMainLayoutFactory implements ViewCreator {

	/**
	 * The container only decides the root's layout params and whether the root is attached; every
	 * other view is built and wired the same way on each call.
	 */
	@Override
	public final View create(final Context context, final ViewGroup container,
	        final boolean attachToContainer) throws Exception {
		// All dimensions, colors, strings and drawables below are read through this object; a
		// missing resource makes the lookup throw, and create lets that exception reach its
		// caller.
		final Resources res = context.getResources();
		// 根布局
		final FrameLayout view_root = new FrameLayout(context);
		// The root fills the container in both directions.
		final MarginLayoutParams layout_root = android.view.X2CHelper.layoutParams(container,
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view_root.setId(R.id.buzz_main_root_view);
		view_root.setClipChildren(false);
		// With a null container the root gets no layout params here and is never attached; with a
		// container but attachToContainer false it gets the params, and adding it stays the
		// caller's job.
		if (container != null) {
			view_root.setLayoutParams(layout_root);
			if (attachToContainer) {
				container.addView(view_root);
			}
		}
		// A FrameLayout draws later children over earlier ones, so this container, added first,
		// lies beneath the title bar, the tab strip and the divider.
		final FrameLayout view_container = new FrameLayout(context);
		final MarginLayoutParams h_container = new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view_container.setId(R.id.container);
		// layout:marginBottom
		if (MarginLayoutParams.class.isInstance(h_container)) {
			// The cast truncates toward zero, so a 10.8px dimension gives a 10px margin; the
			// divider below reads the same resource as its bottom margin, so its bottom edge lines
			// up with this container's bottom edge.
			h_container.bottomMargin =
			        (int) res.getDimension(R.dimen.c6);
		}
		view_container.setLayoutParams(h_container);
		if (view_container.getParent() == null) {
			view_root.addView(view_container);
		}
		final androidx.constraintlayout.widget.ConstraintLayout view_title_bar =
		        new androidx.constraintlayout.widget.ConstraintLayout(context);
		final FrameLayout.LayoutParams h_title_bar =
		        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		view_title_bar.setId(R.id.title_bar);
		// Starting GONE, the title bar takes no space and hides all four children built next until
		// it is made visible.
		view_title_bar.setVisibility(View.GONE);
		view_title_bar.setLayoutParams(h_title_bar);
		if (view_title_bar.getParent() == null) {
			view_root.addView(view_title_bar);
		}
		final SSImageView view_language_switch = new SSImageView(context);
		// Square icon whose width and height both come from the lc dimension, the same resource
		// that sets the tab strip's height.
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_language_switch =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        (int) res.getDimension(R.dimen.lc),
		                        (int) res.getDimension(R.dimen.lc));
		view_language_switch.setId(R.id.language_switch);
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_language_switch)) {
			// At a density of 2.0 this 4dp becomes 8 pixels; with only a left constraint and no
			// vertical one, ConstraintLayout places the icon at the title bar's top edge.
			h_language_switch.leftMargin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 4f, res.getDisplayMetrics());
		}
		view_language_switch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view_language_switch.setImageResource(R.drawable.aet);
		// layout:layout_constraintLeft_toLeftOf
		h_language_switch.leftToLeft =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_language_switch.setLayoutParams(h_language_switch);
		if (view_language_switch.getParent() == null) {
			view_title_bar.addView(view_language_switch);
		}
		// validate recomputes the params' internal state from the constraint fields assigned
		// above, so it has to come after those assignments; the same pattern closes each
		// ConstraintLayout child below.
		h_language_switch.validate();
		final TextView view_debug_text_view =
		        new TextView(context);
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_debug_text_view =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        ViewGroup.LayoutParams.WRAP_CONTENT,
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_DIP, 48f,
		                                res.getDisplayMetrics()));
		view_debug_text_view.setId(R.id.debug_text_view);
		// The text sits centered in its 48dp-tall box.
		view_debug_text_view.setGravity(Gravity.CENTER);
		view_debug_text_view.setText(R.string.j6);
		view_debug_text_view.setTextColor(res.getColorStateList(R.color.ex));
		view_debug_text_view.setTypeface(Typeface.DEFAULT_BOLD);
		// layout:marginLeft
		if (MarginLayoutParams.class.isInstance(h_debug_text_view)) {
			// The left margin is set on every platform, so versions older than API 17, which lack
			// setMarginStart, still get the 64dp offset; on newer ones the start margin set next
			// takes effect too, and in a left-to-right layout both give the same 64dp.
			h_debug_text_view.leftMargin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 64f, res.getDisplayMetrics());
		}
		// layout:marginLeft or layout:layout_marginStart
		if (MarginLayoutParams.class.isInstance(h_debug_text_view)
		        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			h_debug_text_view.setMarginStart((int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 64f, res.getDisplayMetrics()));
		}
		// GONE here as well, so even when the title bar is shown this text neither draws nor takes
		// space until it is made visible.
		view_debug_text_view.setVisibility(View.GONE);
		// layout:layout_constraintLeft_toLeftOf
		h_debug_text_view.leftToLeft =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_debug_text_view.setLayoutParams(h_debug_text_view);
		if (view_debug_text_view.getParent() == null) {
			view_title_bar.addView(view_debug_text_view);
		}
		h_debug_text_view.validate();
		final SSImageView view_invite_contact =
		        new SSImageView(context);
		// Worked layout: 20dp wide and 48dp tall, pinned only to the right edge, so with the 13dp
		// margin below its right edge sits 13dp in from the title bar's right side, and with no
		// vertical constraint its top is the title bar's top.
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_invite_contact =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_DIP, 20f,
		                                res.getDisplayMetrics()),
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_DIP, 48f,
		                                res.getDisplayMetrics()));
		view_invite_contact.setId(R.id.invite_contact);
		// layout:marginRight
		if (MarginLayoutParams.class.isInstance(h_invite_contact)) {
			h_invite_contact.rightMargin = (int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 13f, res.getDisplayMetrics());
		}
		// layout:marginRight or layout:layout_marginEnd
		if (MarginLayoutParams.class.isInstance(h_invite_contact)
		        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The same 13dp again as an end margin, applied only on API 17 and later, where
			// setMarginEnd exists.
			h_invite_contact.setMarginEnd((int) TypedValue.applyDimension(
			        TypedValue.COMPLEX_UNIT_DIP, 13f, res.getDisplayMetrics()));
		}
		view_invite_contact.setVisibility(View.VISIBLE);
		// layout:layout_constraintRight_toRightOf
		h_invite_contact.rightToRight =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_invite_contact.setImageResource(R.drawable.v5);
		view_invite_contact.setLayoutParams(h_invite_contact);
		if (view_invite_contact.getParent() == null) {
			view_title_bar.addView(view_invite_contact);
		}
		h_invite_contact.validate();
		final SSImageView view_invite_contact_icon_badge =
		        new SSImageView(context);
		// Worked layout: this 6dp badge ends 10dp from the right and starts 11dp down, so it
		// covers 10 to 16dp from the right and 11 to 17dp down, inside the icon's 13 to 33dp by 0
		// to 48dp box except for a 3dp strip; added after the icon, it draws on top of it.
		final androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
		        h_invite_contact_icon_badge =
		                new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_DIP, 6f,
		                                res.getDisplayMetrics()),
		                        (int) TypedValue.applyDimension(
		                                TypedValue.COMPLEX_UNIT_DIP, 6f,
		                                res.getDisplayMetrics()));
		view_invite_contact_icon_badge.setId(R.id.invite_contact_icon_badge);
		// layout:marginTop
		if (MarginLayoutParams.class
		        .isInstance(h_invite_contact_icon_badge)) {
			h_invite_contact_icon_badge.topMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f,
			                res.getDisplayMetrics());
		}
		// layout:marginRight
		if (MarginLayoutParams.class
		        .isInstance(h_invite_contact_icon_badge)) {
			h_invite_contact_icon_badge.rightMargin =
			        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
			                res.getDisplayMetrics());
		}
		view_invite_contact_icon_badge.setImageResource(R.drawable.d8);
		// The badge is hidden but still measured and placed, so showing it shifts nothing.
		view_invite_contact_icon_badge.setVisibility(View.INVISIBLE);
		// layout:layout_constraintRight_toRightOf
		h_invite_contact_icon_badge.rightToRight =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		// layout:layout_constraintTop_toTopOf
		h_invite_contact_icon_badge.topToTop =
		        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
		view_invite_contact_icon_badge.setLayoutParams(
		        h_invite_contact_icon_badge);
		if (view_invite_contact_icon_badge.getParent() == null) {
			view_title_bar.addView(view_invite_contact_icon_badge);
		}
		h_invite_contact_icon_badge.validate();
		// Added after the container and the title bar, the strip draws above them wherever they
		// overlap.
		final FeedTabLayout view_bottom_tab = new FeedTabLayout(context);
		// Gravity BOTTOM pins the strip to the root's bottom edge at height lc.
		final FrameLayout.LayoutParams h_bottom_tab =
		        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                (int) res.getDimension(R.dimen.lc));
		view_bottom_tab.setId(R.id.bottom_tab);
		// layout:layout_gravity
		h_bottom_tab.gravity = Gravity.BOTTOM;
		view_bottom_tab.setBackgroundColor(res.getColor(R.color.sx));
		view_bottom_tab.setLayoutParams(h_bottom_tab);
		if (view_bottom_tab.getParent() == null) {
			view_root.addView(view_bottom_tab);
		}
		// Four tab slots, all GONE and without ids, reachable only as children of the tab layout.
		// Gravity CENTER_VERTICAL centers each slot in the strip's height.
		final FeedTabItemView view_tab_item_1 = new FeedTabItemView(context);
		final LinearLayout.LayoutParams h_tab_item_1 =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		// layout:layout_gravity
		h_tab_item_1.gravity = Gravity.CENTER_VERTICAL;
		view_tab_item_1.setVisibility(View.GONE);
		view_tab_item_1.setLayoutParams(h_tab_item_1);
		if (view_tab_item_1.getParent() == null) {
			view_bottom_tab.addView(view_tab_item_1);
		}
		final FeedTabItemView view_tab_item_2 = new FeedTabItemView(context);
		final LinearLayout.LayoutParams h_tab_item_2 =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		// layout:layout_gravity
		h_tab_item_2.gravity = Gravity.CENTER_VERTICAL;
		view_tab_item_2.setVisibility(View.GONE);
		view_tab_item_2.setLayoutParams(h_tab_item_2);
		if (view_tab_item_2.getParent() == null) {
			view_bottom_tab.addView(view_tab_item_2);
		}
		final FeedTabItemView view_tab_item_3 = new FeedTabItemView(context);
		final LinearLayout.LayoutParams h_tab_item_3 =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		// layout:layout_gravity
		h_tab_item_3.gravity = Gravity.CENTER_VERTICAL;
		view_tab_item_3.setVisibility(View.GONE);
		view_tab_item_3.setLayoutParams(h_tab_item_3);
		if (view_tab_item_3.getParent() == null) {
			view_bottom_tab.addView(view_tab_item_3);
		}
		final FeedTabItemView view_tab_item_4 = new FeedTabItemView(context);
		final LinearLayout.LayoutParams h_tab_item_4 =
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		                ViewGroup.LayoutParams.WRAP_CONTENT);
		// layout:layout_gravity
		h_tab_item_4.gravity = Gravity.CENTER_VERTICAL;
		view_tab_item_4.setVisibility(View.GONE);
		view_tab_item_4.setLayoutParams(h_tab_item_4);
		if (view_tab_item_4.getParent() == null) {
			view_bottom_tab.addView(view_tab_item_4);
		}
		// A full-width bar 2dp tall, which at a density of 3.0 is 6 pixels; added last, it draws
		// above the tab strip wherever the two overlap.
		final View view_bottom_tab_divider = new View(context);
		final FrameLayout.LayoutParams h_bottom_tab_divider =
		        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                (int) TypedValue.applyDimension(
		                        TypedValue.COMPLEX_UNIT_DIP, 2f, res.getDisplayMetrics()));
		view_bottom_tab_divider.setId(R.id.bottom_tab_divider);
		// layout:layout_gravity
		h_bottom_tab_divider.gravity = Gravity.BOTTOM;
		// layout:marginBottom
		if (MarginLayoutParams.class.isInstance(h_bottom_tab_divider)) {
			h_bottom_tab_divider.bottomMargin =
			        (int) res.getDimension(R.dimen.c6);
		}
		view_bottom_tab_divider.setBackgroundResource(R.drawable.a6c);
		view_bottom_tab_divider.setLayoutParams(h_bottom_tab_divider);
		if (view_bottom_tab_divider.getParent() == null) {
			view_root.addView(view_bottom_tab_divider);
		}
		// finishInflate runs only after every child is attached, so each listed view already has
		// its parent and its children; the tab slots come before the strip that holds them, and
		// the root, container, title bar, debug text and divider are not passed to it.
		android.view.X2CHelper.finishInflate(view_language_switch);
		android.view.X2CHelper.finishInflate(view_invite_contact);
		android.view.X2CHelper.finishInflate(view_invite_contact_icon_badge);
		android.view.X2CHelper.finishInflate(view_tab_item_1);
		android.view.X2CHelper.finishInflate(view_tab_item_2);
		android.view.X2CHelper.finishInflate(view_tab_item_3);
		android.view.X2CHelper.finishInflate(view_tab_item_4);
		android.view.X2CHelper.finishInflate(view_bottom_tab);
		// The root is returned whether or not it was attached to the container.
		return view_root;
	}
}
