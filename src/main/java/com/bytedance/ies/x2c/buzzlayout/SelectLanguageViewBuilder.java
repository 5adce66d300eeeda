package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;
import com.ss.android.buzz.selectlanguage.view.VisibleConstraintLayout;
import com.ss.android.uilib.base.SSImageView;

/**
 * Builds the language row in code: a VisibleConstraintLayout root holding three single-line texts
 * and a 20dp selection icon, all colored from state-dependent color lists.
 */
public final class SelectLanguageViewBuilder implements ViewCreator {
    @Override
    public final View create(Context context, ViewGroup parent, boolean attachToParent)
            throws Exception {
        Resources resources = context.getResources();

        VisibleConstraintLayout layout = new VisibleConstraintLayout(context);
        // Width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2).
        ViewGroup.MarginLayoutParams layoutParams = android.view.X2CHelper.layoutParams(parent, -1, -2);
        layout.setBackgroundResource(R.drawable.n2);
        // The centering rule (13 is CENTER_IN_PARENT, -1 means true) is added only when the parent
        // yields RelativeLayout params; other parents get no centering.
        if (RelativeLayout.LayoutParams.class.isInstance(layoutParams)) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(13, -1);
        }
        // Params are applied only when a parent is given; with a null parent the root keeps no
        // params and attachToParent has no effect.
        if (parent != null) {
            layout.setLayoutParams(layoutParams);
            if (attachToParent) {
                parent.addView(layout);
            }
        }
        ConstraintLayout.LayoutParams subLanguageParams = new ConstraintLayout.LayoutParams(-1, -2);
        TextView subLanguageText = new TextView(context);
        subLanguageText.setId(R.id.sub_language_text_view);
        subLanguageText.setTextColor(resources.getColorStateList(R.color.l9));
        subLanguageText.setGravity(17);
        subLanguageText.setSingleLine(true);
        // Starts GONE (8), so it takes no space until made visible; the selection icon below
        // starts the same way.
        subLanguageText.setVisibility(8);
        if (ViewGroup.MarginLayoutParams.class.isInstance(subLanguageParams)) {
            // 10dp in DIP units is 20px at density 2.0; the int cast truncates, so at density 1.33
            // the 13.3px result becomes 13px.
            subLanguageParams.topMargin = (int) TypedValue.applyDimension(1, 10.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(subLanguageParams)) {
            subLanguageParams.bottomMargin = (int) TypedValue.applyDimension(1, 10.0f, resources.getDisplayMetrics());
        }
        subLanguageText.setTextSize(2, 14f);
        subLanguageParams.topToTop = 0;
        subLanguageParams.bottomToBottom = 0;
        subLanguageParams.leftToLeft = 0;
        // Params are set before addView because addView(View) keeps the child's existing params
        // and only creates default ones when none are set.
        subLanguageText.setLayoutParams(subLanguageParams);
        // A freshly created view has no parent, so this add always runs here.
        if (subLanguageText.getParent() == null) {
            layout.addView(subLanguageText);
        }
        subLanguageParams.validate();
        ConstraintLayout.LayoutParams displayTextParams = new ConstraintLayout.LayoutParams(-2, -2);
        TextView displayText = new TextView(context);
        displayText.setId(R.id.display_text_view);
        displayText.setTextColor(resources.getColorStateList(R.color.l9));
        if (ViewGroup.MarginLayoutParams.class.isInstance(displayTextParams)) {
            displayTextParams.leftMargin = (int) TypedValue.applyDimension(1, 12.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displayTextParams)) {
            displayTextParams.topMargin = (int) TypedValue.applyDimension(1, 12.0f, resources.getDisplayMetrics());
        }
        displayText.setGravity(17);
        displayText.setSingleLine(true);
        displayText.setTextSize(2, 14f);
        displayTextParams.leftToLeft = 0;
        displayTextParams.topToTop = 0;
        displayText.setLayoutParams(displayTextParams);
        if (displayText.getParent() == null) {
            layout.addView(displayText);
        }
        displayTextParams.validate();
        ConstraintLayout.LayoutParams displaySubParams = new ConstraintLayout.LayoutParams(-2, -2);
        TextView displaySubText = new TextView(context);
        displaySubText.setId(R.id.display_text_sub_view);
        displaySubText.setTextColor(resources.getColorStateList(R.color.l9));
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.topMargin = (int) TypedValue.applyDimension(1, 6.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.leftMargin = (int) TypedValue.applyDimension(1, 12.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(displaySubParams)) {
            displaySubParams.bottomMargin = (int) TypedValue.applyDimension(1, 12.0f, resources.getDisplayMetrics());
        }
        displaySubText.setGravity(17);
        displaySubText.setSingleLine(true);
        // 12sp, smaller than the 14sp used by the two texts above it.
        displaySubText.setTextSize(2, 12f);
        displaySubParams.leftToLeft = 0;
        displaySubParams.bottomToBottom = 0;
        displaySubParams.topToBottom = R.id.display_text_view;
        displaySubText.setLayoutParams(displaySubParams);
        if (displaySubText.getParent() == null) {
            layout.addView(displaySubText);
        }
        displaySubParams.validate();
        // Fixed 20dp square, which is 60 by 60 px at density 3.0.
        ConstraintLayout.LayoutParams selectedIconParams = new ConstraintLayout.LayoutParams((int) TypedValue.applyDimension(1, 20.0f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(1, 20.0f, resources.getDisplayMetrics()));
        SSImageView selectedIcon = new SSImageView(context);
        selectedIcon.setId(R.id.is_select);
        selectedIcon.setVisibility(8);
        if (ViewGroup.MarginLayoutParams.class.isInstance(selectedIconParams)) {
            selectedIconParams.rightMargin = (int) TypedValue.applyDimension(1, 14.0f, resources.getDisplayMetrics());
        }
        selectedIcon.setImageResource(R.drawable.ae6);
        selectedIconParams.rightToRight = 0;
        selectedIconParams.topToTop = 0;
        selectedIconParams.bottomToBottom = 0;
        selectedIcon.setLayoutParams(selectedIconParams);
        if (selectedIcon.getParent() == null) {
            layout.addView(selectedIcon);
        }
        selectedIconParams.validate();
        android.view.X2CHelper.finishInflate(selectedIcon);
        android.view.X2CHelper.finishInflate(layout);
        return layout;
    }
}
