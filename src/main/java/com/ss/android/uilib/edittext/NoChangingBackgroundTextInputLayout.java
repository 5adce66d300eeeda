/*
 * Text input layout that keeps the inner edit text's background color filter when drawable state
 * or the error changes. drawableStateChanged and setError both read the current filter from the
 * edit text's background before calling the superclass, then reapply it afterwards. Reapplying it
 * also marks the edit text activated whenever a non-empty error text is stored.
 */
package com.ss.android.uilib.edittext;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

public class NoChangingBackgroundTextInputLayout extends TextInputLayout {
    public CharSequence errorText;

    public NoChangingBackgroundTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        final ColorFilter backgroundColorFilter = getBackgroundDefaultColorFilter();
        // backup
        super.drawableStateChanged();
        applyBackgroundColorFilter(backgroundColorFilter);
    }

    private ColorFilter getBackgroundDefaultColorFilter() {
        if (getEditText() != null && getEditText().getBackground() != null) {
            return DrawableCompat
                    .getColorFilter(getEditText().getBackground());
        }
        return null;
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        // Stored first because applyBackgroundColorFilter derives the activated state from this
        // field.
        errorText = error;
        ColorFilter colorFilter = getBackgroundDefaultColorFilter();

        super.setError(error);
        // A null error turns error display off; any non-null text keeps it on, so empty text shows
        // the error area but leaves the edit text not activated.
        setErrorEnabled(error != null);

        applyBackgroundColorFilter(colorFilter);
    }

    private void applyBackgroundColorFilter(ColorFilter colorFilter) {
        if (getEditText() == null || getEditText().getBackground() == null) {
            return;
        }
        getEditText().getBackground()
                .setColorFilter(colorFilter);
        getEditText().setActivated(!TextUtils.isEmpty(errorText));
    }
}
