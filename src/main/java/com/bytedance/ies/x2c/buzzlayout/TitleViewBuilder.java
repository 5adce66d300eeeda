/*
 * Builds a single bold title TextView in code and returns it; the view has no children. Its params
 * come from X2CHelper.layoutParams for the parent and get 20dp side margins and a 10dp bottom
 * margin. The params are applied only when a parent is given, and the view is attached to that
 * parent only if attachToParent is also set.
 */
package com.bytedance.ies.x2c.buzzlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.ViewCreator;

public final class TitleViewBuilder implements ViewCreator {
    @Override
    public final View create(Context context, ViewGroup parent, boolean attachToParent)
            throws Exception {
        Resources resources = context.getResources();
        TextView textView = new TextView(context);
        ViewGroup.MarginLayoutParams layoutParams = android.view.X2CHelper.layoutParams(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setId(R.id.title);
        // Class.isInstance returns false for null, so if the helper returns null the margins are
        // skipped instead of throwing.
        if (ViewGroup.MarginLayoutParams.class.isInstance(layoutParams)) {
            layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(layoutParams)) {
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, resources.getDisplayMetrics());
        }
        if (ViewGroup.MarginLayoutParams.class.isInstance(layoutParams)) {
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, resources.getDisplayMetrics());
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        // Shows at most two lines of 18sp centred text; any text past the second line is not
        // shown.
        textView.setMaxLines(2);
        textView.setText(R.string.pb);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(resources.getColorStateList(R.color.ex));
        // With no parent, the view is returned without any params from this method.
        if (parent != null) {
            textView.setLayoutParams(layoutParams);
            if (attachToParent) {
                parent.addView(textView);
            }
        }
        return textView;
    }
}
