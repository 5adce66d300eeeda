/*
 * Builds in code the view tree for one language choice: a VisibleConstraintLayout root holding
 * three single-line centred text views and a 20dp selection icon, and returns the root. The root's
 * params come from X2CHelper.layoutParams for the given parent. They are applied, and the root is
 * attached, only when a parent is given; with attachToParent set, the root is added to the parent
 * before any child exists. Each child follows one order: create it, set its id and style, fill its
 * ConstraintLayout params, set them, add it to the root if it has no parent yet, then validate the
 * params.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.selectlanguage.view.VisibleConstraintLayout;
import com.ss.android.uilib.base.SSImageView;

public final class SelectLanguageViewBuilder implements ViewCreator {
    @Override
    public final View create(Context context, ViewGroup parent, boolean attachToParent)
            throws Exception {
        Resources resources = context.getResources();

        VisibleConstraintLayout layout = new VisibleConstraintLayout(context);
        ViewGroup.MarginLayoutParams layoutParams = android.view.X2CHelper.layoutParams(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setBackgroundResource(R.drawable.n2);
        // The centering rule is added only when the parent yields RelativeLayout params; other
        // parents get no centering.
        if (RelativeLayout.LayoutParams.class.isInstance(layoutParams)) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        // With a null parent the params are neither set nor used and attachToParent is ignored, so
        // the returned root carries no params from this method.
        if (parent != null) {
            layout.setLayoutParams(layoutParams);
            if (attachToParent) {
                parent.addView(layout);
            }
        }
        // Spans the full width and is pinned to the parent's top, bottom and left, so while
        // visible it can set the row height with its 10dp margins above and below.
        ConstraintLayout.LayoutParams subLanguageParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView subLanguageText = new TextView(context);
        subLanguageText.setId(R.id.sub_language_text_view);
        subLanguageText.setTextColor(resources.getColorStateList(R.color.l9));
        subLanguageText.setGravity(Gravity.CENTER);
        subLanguageText.setSingleLine(true);
        // Starts GONE, so it takes no space until made visible; the selection icon below
        // starts the same way.
        subLanguageText.setVisibility(View.GONE);
        // ConstraintLayout.LayoutParams extends MarginLayoutParams, so this check passes and the
        // margin is set; applyDimension turns dp into pixels by density, so 10dp at density 2.0
        // gives 20px, and the int cast truncates, so 10dp at 1.33 gives 13px.
        if (ViewGroup.MarginLayoutParams.class.isInstance(subLanguageParams)) {
            subLanguageParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(subLanguageParams)) {
            subLanguageParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        }
        subLanguageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // Pinning both the top and the bottom to the parent centres the text vertically in the
        // row.
        subLanguageParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        subLanguageParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        subLanguageParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        subLanguageText.setLayoutParams(subLanguageParams);
        if (subLanguageText.getParent() == null) {
            layout.addView(subLanguageText);
        }
        // validate() runs after the constraint fields were written directly, so the params
        // recompute their derived state from those fields before layout.
        subLanguageParams.validate();
        ConstraintLayout.LayoutParams displayTextParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView displayText = new TextView(context);
        displayText.setId(R.id.display_text_view);
        displayText.setTextColor(resources.getColorStateList(R.color.l9));
        if (ViewGroup.MarginLayoutParams.class.isInstance(displayTextParams)) {
            displayTextParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displayTextParams)) {
            displayTextParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics());
        }
        displayText.setGravity(Gravity.CENTER);
        displayText.setSingleLine(true);
        displayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        displayTextParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        displayTextParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        displayText.setLayoutParams(displayTextParams);
        if (displayText.getParent() == null) {
            layout.addView(displayText);
        }
        displayTextParams.validate();
        // The secondary label goes under the main label by id and is pinned to the parent's
        // bottom, so the stacked labels with 12dp, 6dp and 12dp gaps set the row height while the
        // full-width label is hidden.
        ConstraintLayout.LayoutParams displaySubParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView displaySubText = new TextView(context);
        displaySubText.setId(R.id.display_text_sub_view);
        displaySubText.setTextColor(resources.getColorStateList(R.color.l9));
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.getDisplayMetrics());
        }
        displaySubText.setGravity(Gravity.CENTER);
        displaySubText.setSingleLine(true);
        displaySubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        displaySubParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        displaySubParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The constraint is stored as an id and resolved at layout, so the main label must keep
        // the display_text_view id or this label loses its vertical anchor.
        displaySubParams.topToBottom = R.id.display_text_view;
        displaySubText.setLayoutParams(displaySubParams);
        if (displaySubText.getParent() == null) {
            layout.addView(displaySubText);
        }
        displaySubParams.validate();
        // The icon is a fixed 20dp square, for example 60 by 60 px at density 3.0, pinned 14dp in
        // from the parent's right and centred vertically by its top and bottom constraints.
        ConstraintLayout.LayoutParams selectedIconParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, resources.getDisplayMetrics()));
        SSImageView selectedIcon = new SSImageView(context);
        selectedIcon.setId(R.id.is_select);
        selectedIcon.setVisibility(View.GONE);
        if (ViewGroup.MarginLayoutParams.class.isInstance(selectedIconParams)) {
            selectedIconParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, resources.getDisplayMetrics());
        }
        selectedIcon.setImageResource(R.drawable.ae6);
        selectedIconParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        selectedIconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        selectedIconParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        selectedIcon.setLayoutParams(selectedIconParams);
        if (selectedIcon.getParent() == null) {
            layout.addView(selectedIcon);
        }
        selectedIconParams.validate();
        // finishInflate runs on the icon and then on the root, after every child has been added;
        // the three text views are not passed to it.
        android.view.X2CHelper.finishInflate(selectedIcon);
        android.view.X2CHelper.finishInflate(layout);
        return layout;
    }
}
