/*
 * Builds in code a ConstraintLayout block with a header row and a content area below it, and
 * returns the root. The header chains, from left to right, a bold one-line title, a "more" text
 * and a small icon, each tied to the next by id. Below the header, a LottieAnimLayout holds a
 * RecyclerView and a LottieAnimationView, both placed with FrameLayout params. The root gets
 * params, and is attached, only when a parent is given. Each ConstraintLayout child is added to
 * the root if it has no parent yet, and then its params are validated.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.userrecommend.view.LottieAnimLayout;
import com.ss.android.uilib.base.SSTextView;

public final class TopicRecommendViewBuilder implements ViewCreator {
    @Override
    public final View create(Context context, ViewGroup parent, boolean attachToParent)
            throws Exception {
        Resources resources = context.getResources();
        ConstraintLayout layout = new ConstraintLayout(context);
        ViewGroup.MarginLayoutParams layoutParams = android.view.X2CHelper.layoutParams(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the bottom padding changes, to 12dp; the other three values are read back and kept.
        layout.setPadding(layout.getPaddingLeft(),
                layout.getPaddingTop(), layout.getPaddingRight(),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics()));
        if (parent != null) {
            layout.setLayoutParams(layoutParams);
            if (attachToParent) {
                parent.addView(layout);
            }
        }
        // A width of 0dp, which applyDimension leaves at 0, means MATCH_CONSTRAINT in
        // ConstraintLayout: the title stretches between the parent's left edge and the more text's
        // left edge, and the end ellipsis trims it when space runs short.
        ConstraintLayout.LayoutParams titleParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
        SSTextView titleView = new SSTextView(context);
        titleView.setId(R.id.topic_recommend_item_title);
        titleView.setText(R.string.a4b);
        titleParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        // This refers to a view added later; ConstraintLayout resolves ids at layout time, so the
        // order of the addView calls does not matter, but the ids must match.
        titleParams.rightToLeft = R.id.topic_recommend_item_more;
        titleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        if (ViewGroup.MarginLayoutParams.class.isInstance(titleParams)) {
            titleParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(titleParams)) {
            titleParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(resources.getColorStateList(R.color.ex));
        titleView.setLayoutParams(titleParams);
        if (titleView.getParent() == null) {
            layout.addView(titleView);
        }
        titleParams.validate();
        ConstraintLayout.LayoutParams moreParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        SSTextView moreView = new SSTextView(context);
        moreView.setId(R.id.topic_recommend_item_more);
        moreView.setText(R.string.atp);
        moreView.setTextColor(resources.getColorStateList(R.color.mc));
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        moreView.setGravity(Gravity.CENTER);
        if (ViewGroup.MarginLayoutParams.class.isInstance(moreParams)) {
            moreParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.getDisplayMetrics());
        }
        // Sits 6dp left of the icon and is centred on the title by matching its top and bottom to
        // the title's top and bottom.
        moreParams.rightToLeft = R.id.topic_recommend_item_icon;
        moreParams.topToTop = R.id.topic_recommend_item_title;
        moreParams.bottomToBottom = R.id.topic_recommend_item_title;
        // Dropping the font's extra top and bottom padding brings the 12sp text's bounds closer to
        // its glyphs, so centring it on the 14sp title lines up the visible text.
        moreView.setIncludeFontPadding(false);
        moreView.setLayoutParams(moreParams);
        if (moreView.getParent() == null) {
            layout.addView(moreView);
        }
        moreParams.validate();
        // The icon is 4dp by 8dp, for example 12 by 24 px at density 3.0; it is pinned 16dp from
        // the parent's right and centred on the more text, which closes the chain at the right
        // edge.
        ConstraintLayout.LayoutParams iconParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, resources.getDisplayMetrics()));
        AppCompatImageView iconView = new AppCompatImageView(context);
        iconView.setId(R.id.topic_recommend_item_icon);
        if (ViewGroup.MarginLayoutParams.class.isInstance(iconParams)) {
            iconParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
        }
        iconParams.topToTop = R.id.topic_recommend_item_more;
        iconParams.bottomToBottom = R.id.topic_recommend_item_more;
        iconParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        iconView.setImageResource(R.drawable.a9u);
        iconView.setLayoutParams(iconParams);
        if (iconView.getParent() == null) {
            layout.addView(iconView);
        }
        iconParams.validate();
        // The content area starts 12dp below the icon and reaches the parent's bottom, so this gap
        // is measured from the icon, which is centred on the header row, not from the title.
        ConstraintLayout.LayoutParams lottieLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LottieAnimLayout lottieLayout = new LottieAnimLayout(context);
        lottieLayout.setId(R.id.lottie_layout);
        lottieLayoutParams.topToBottom = R.id.topic_recommend_item_icon;
        lottieLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        if (ViewGroup.MarginLayoutParams.class.isInstance(lottieLayoutParams)) {
            lottieLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics());
        }
        lottieLayout.setLayoutParams(lottieLayoutParams);
        if (lottieLayout.getParent() == null) {
            layout.addView(lottieLayout);
        }
        lottieLayoutParams.validate();
        // FrameLayout params are built for both children of the lottie layout; the list spans the
        // full width with a 6dp left margin.
        ViewGroup.MarginLayoutParams recyclerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.topic_recommend_item_recycler);
        // No overscroll effect at the list edges.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (ViewGroup.MarginLayoutParams.class.isInstance(recyclerParams)) {
            recyclerParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.getDisplayMetrics());
        }
        recyclerView.setLayoutParams(recyclerParams);
        if (recyclerView.getParent() == null) {
            lottieLayout.addView(recyclerView);
        }
        // The animation view is added after the list, so in the default drawing order it is drawn
        // over the list.
        FrameLayout.LayoutParams lottieAnimParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LottieAnimationView lottieAnimView = new LottieAnimationView(context);
        lottieAnimView.setId(R.id.lottie_anim_view);
        lottieAnimParams.gravity = 21;
        lottieAnimView.setLayoutParams(lottieAnimParams);
        if (lottieAnimView.getParent() == null) {
            lottieLayout.addView(lottieAnimView);
        }
        // finishInflate is called on the two texts and the animation view, then on the animation
        // view's container, so children come before their parent; the icon, the list and the root
        // are not passed to it.
        android.view.X2CHelper.finishInflate(titleView);
        android.view.X2CHelper.finishInflate(moreView);
        android.view.X2CHelper.finishInflate(lottieAnimView);
        android.view.X2CHelper.finishInflate(lottieLayout);
        return layout;
    }
}
