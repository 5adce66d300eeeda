/*
 * Image view that shows an icon-font glyph built from IconFontImageView styleable attributes, read
 * either from layout attributes at construction or from a style resource through
 * setImageViewIcSrc. Both paths pass a TypedArray to applyIconAttributes, which builds a default
 * glyph plus optional pressed and checked glyphs with IconDrawableBuilder, sets either a
 * StateListDrawable or the plain glyph as the image, and recycles the array. Stateful icons also
 * make the view clickable, and focusable for the checked variant.
 */
package com.ss.android.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.buzz.share.lite.R;

/**
 * A view that wraps android's ImageView by extending it.
 * <p>
 * The icon character, size, padding, color and alpha are read from the IconFontImageView styleable,
 * with optional pressed and checked variants.
 */
public class IconFontImageView extends AppCompatImageView {

    public IconFontImageView(Context context) {
        this(context, null);
    }

    public IconFontImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout previews skip glyph building, so the font asset is not loaded there.
        if (isInEditMode())
            return;
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.IconFontImageView, defStyle, 0);
        applyIconAttributes(context, styles);
    }

    /**
     * Applies a style resource's icon attributes; if the style has no icon char the current image
     * stays in place.
     */
    public void setImageViewIcSrc(int styleId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        TypedArray styles = context.obtainStyledAttributes(styleId, R.styleable.IconFontImageView);
        applyIconAttributes(context, styles);
    }

    /**
     * Converts dp to px with +0.5 so the caller's int cast rounds to nearest: 22 dp at density
     * 2.75 gives 60.5 + 0.5 = 61.
     */
    private float getIconSize(Context context, float size) {
        //the dp => px depends on device
        return size * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    private void applyIconAttributes(Context context, TypedArray styles) {
        if (styles == null)
            return;

        try {
            //Icon character unicode
            String iconChar = styles.getString(3);
            if (iconChar == null || iconChar.length() <= 0) {
                return;
            }

            float DEFAULT_SIZE_DP = 22f;
            char charUnicode = iconChar.charAt(0);
            //Icon width/height/padding
            int iconHeight = styles.getDimensionPixelSize(9, -1);
            int iconWidth = styles.getDimensionPixelSize(15, -1);
            int defaultSize = (int) getIconSize(context, DEFAULT_SIZE_DP);
            if (iconWidth == -1 && iconHeight == -1) {
                iconWidth = iconHeight = defaultSize;
            }
            int iconPadding = styles.getDimensionPixelSize(10, 0);
            // Each side falls back to the general padding, which itself defaults to 0.
            int paddingLeft = styles.getDimensionPixelSize(12, iconPadding);
            int paddingRight = styles.getDimensionPixelSize(14, iconPadding);
            int paddingTop = styles.getDimensionPixelSize(13, iconPadding);
            int paddingBottom = styles.getDimensionPixelSize(11, iconPadding);

            //Icon color/alpha
            int iconColor = styles.getColor(6, 0xFFFFFFFF);
            float iconAlpha = styles.getFloat(0, 1f);
            iconAlpha = Math.min(1, iconAlpha);
            // Alpha is clamped to 0..1 so the state comparisons below use the same range as the
            // variants.
            iconAlpha = Math.max(0, iconAlpha);

            GlyphDrawable defaultDrawable = new IconDrawableBuilder(context)
                    .setIcon(charUnicode)
                    .setSize(iconWidth, iconHeight)
                    .setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom)
                    .setColor(iconColor)
                    .setAlpha(iconAlpha)
                    .glyph;

            //pressed
            String pressedIconChar = styles.getString(4);
            // Unset pressed and checked attributes inherit the default char, color and alpha, so
            // an unset variant matches the default and is not built.
            char pressedCharUnicode = charUnicode;
            if (pressedIconChar != null && pressedIconChar.length() > 0) {
                pressedCharUnicode = pressedIconChar.charAt(0);
            }
            int pressedColor = styles.getColor(7, iconColor);
            float pressedAlpha = styles.getFloat(1, iconAlpha);
            pressedAlpha = Math.min(Math.max(0, pressedAlpha), 1);
            GlyphDrawable pressedDrawable = null;
            if (charUnicode != pressedCharUnicode || iconColor != pressedColor || iconAlpha != pressedAlpha) {
                pressedDrawable = new IconDrawableBuilder(context)
                        .setIcon(pressedCharUnicode)
                        .setSize(iconWidth, iconHeight)
                        .setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom)
                        .setColor(pressedColor)
                        .setAlpha(pressedAlpha)
                        .glyph;
            }

            //checked
            String checkedIconChar = styles.getString(5);
            char checkedCharUnicode = charUnicode;
            if (checkedIconChar != null && checkedIconChar.length() > 0) {
                checkedCharUnicode = checkedIconChar.charAt(0);
            }
            int checkedColor = styles.getColor(8, iconColor);
            float checkedAlpha = styles.getFloat(2, iconAlpha);
            checkedAlpha = Math.min(Math.max(0, checkedAlpha), 1);
            GlyphDrawable checkedDrawable = null;
            if (charUnicode != checkedCharUnicode || iconColor != checkedColor || iconAlpha != checkedAlpha) {
                checkedDrawable = new IconDrawableBuilder(context)
                        .setIcon(checkedCharUnicode)
                        .setSize(iconWidth, iconHeight)
                        .setPadding(paddingLeft, paddingRight, paddingTop, paddingBottom)
                        .setColor(checkedColor)
                        .setAlpha(checkedAlpha)
                        .glyph;
            }

            //any state is valid?
            Drawable drawable;
            // Checked takes priority over pressed, and the empty state set is added last because
            // the first matching entry wins; making the view focusable lets the focused entry
            // apply.
            if (checkedDrawable != null) {
                StateListDrawable state = new StateListDrawable();
                state.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                state.addState(new int[]{android.R.attr.state_focused}, checkedDrawable);
                state.addState(new int[]{}, defaultDrawable);
                drawable = state;
                setClickable(true);
                setFocusable(true);
                setImageDrawable(drawable);
            } else if (pressedDrawable != null) {
                StateListDrawable state = new StateListDrawable();
                state.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                state.addState(new int[]{}, defaultDrawable);
                drawable = state;
                setClickable(true);
                // Clickable so the view can enter the pressed state this list reacts to.
                setImageDrawable(drawable);
            } else {
                // Neither variant differs, so the plain glyph is shown and clickability is left as
                // it was.
                setImageDrawable(defaultDrawable);
            }
        } finally {
            // Recycled in finally, which also covers the early return when no icon char is set.
            styles.recycle();
        }
    }

}
