/*
 * Builds GlyphDrawable icons from characters of a font asset held in a static Typeface shared by
 * every builder. Each builder creates one GlyphDrawable; its setters configure it and return the
 * builder for chaining, and callers read the result from the public glyph field. setIcon or
 * setIconRes should run before a size with one side -1, because that side is derived from the
 * ratio they store. fromResourceWithSize reads the IconFontImageView styleable and combines a
 * default glyph with an optional checked or pressed glyph in a StateListDrawable.
 */
package com.ss.android.iconfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import app.buzz.share.lite.R;

/**
 * Fluent builder for the icon drawable.
 */
public class IconDrawableBuilder {

    public GlyphDrawable glyph;
    public Context context;
    /**
     * Width-to-height ratio from the last setGlyph call; it is 0 until setIcon or setIconRes runs.
     */
    public float ratio;

    /**
     * Shared by all builders; the volatile field and the class-locked double check let the font
     * asset load at most once.
     */
    public static volatile Typeface typeface;

    public IconDrawableBuilder(Context context) {
        // Reassigns the parameter, so the font load and the context field both use the application
        // context.
        context = context.getApplicationContext();

        if (typeface == null) {
            synchronized (IconDrawableBuilder.class) {
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
                }
            }
        }

        this.glyph = new GlyphDrawable(typeface);
        this.context = context;
    }

    public final IconDrawableBuilder setIcon(char character) {
        ratio = glyph.setGlyph(character);
        return this;
    }

    public final IconDrawableBuilder setIconRes(int strRes) {
        final String str = context.getString(strRes);
        // Only the first char of the resolved string is used; an empty string makes charAt throw.
        ratio = glyph.setGlyph(str.charAt(0));
        return this;
    }

    public final IconDrawableBuilder setSize(int width, int height) {
        return setSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, width, height);
    }

    public final IconDrawableBuilder setSizeWithUnit(int unit, float width, float height) {
        //at least one of width and height must be given
        if (-1.0f == width && -1.0f == height) {
            throw new RuntimeException("invalid width and height");
        }
        //derive the missing side from the glyph ratio
        if (-1.0f == width) {
            // Example: ratio 2 and height 10 give width 20; with ratio 2 and width 10 the other
            // branch gives height 5.
            width = ratio * height;
        } else if (-1.0f == height) {
            height = width / ratio;
        }
        // Pixel values are taken unchanged.
        if (unit != TypedValue.COMPLEX_UNIT_PX) {
            // Conversion runs after derivation, so the ratio is applied in the caller's unit; for
            // example 24 dp at display density 2 becomes 48 px.
            width = TypedValue.applyDimension(unit, width,
                    context.getResources().getDisplayMetrics());
            height = TypedValue.applyDimension(unit, height,
                    context.getResources().getDisplayMetrics());
        }
        // Rounds to the nearest pixel, so 10.5 becomes 11.
        glyph.setSize(Math.round(width), Math.round(height));
        return this;
    }

    public final IconDrawableBuilder setPadding(int left, int right, int top, int bottom) {
        return setPaddingWithUnit(TypedValue.COMPLEX_UNIT_PX, left, right, top, bottom);
    }

    /**
     * Arguments run left, right, top, bottom, not Android's usual left, top, right, bottom, and
     * are passed to setPadding in that same order.
     */
    public final IconDrawableBuilder setPaddingWithUnit(int unit, float left, float right, float top, float bottom) {
        if (unit != TypedValue.COMPLEX_UNIT_PX) {
            left = TypedValue.applyDimension(unit, left, context.getResources().getDisplayMetrics());
            right = TypedValue.applyDimension(unit, right, context.getResources().getDisplayMetrics());
            top = TypedValue.applyDimension(unit, top, context.getResources().getDisplayMetrics());
            bottom = TypedValue.applyDimension(unit, bottom, context.getResources().getDisplayMetrics());
        }
        glyph.setPadding(Math.round(left), Math.round(right), Math.round(top), Math.round(bottom));
        return this;
    }

    public final IconDrawableBuilder setColor(int color) {
        glyph.setColor(color);
        return this;
    }

    public final IconDrawableBuilder setColorRes(int colorRes) {
        final int color = context.getResources().getColor(colorRes);
        glyph.setColor(color);
        return this;
    }

    public final IconDrawableBuilder setAlpha(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        // The clamped value is scaled with truncation to the 0..255 alpha range, so 0.5 becomes
        // 127.
        glyph.setAlpha((int) (alpha * 255f));
        return this;
    }

    public static Drawable fromResource(Context context, int styleId) {
        // Width and height of -1 defer both sizes to the style attributes.
        return fromResourceWithSize(context, styleId, -1, -1);
    }

    public static Drawable fromResourceWithSize(Context context, int styleId, int width, int height) {
        // Returns null without reading the styleable when there is no context or the style id is
        // not positive.
        if (context == null || styleId <= 0) {
            return null;
        }
        // The numeric indices below address entries of the IconFontImageView styleable array and
        // must follow its order.
        TypedArray styles = context.obtainStyledAttributes(styleId, R.styleable.IconFontImageView);
        try {
            //Icon character unicode
            String iconChar = styles.getString(3);
            if (iconChar == null || iconChar.length() <= 0) {
                return null;
            }

            char charUnicode = iconChar.charAt(0);
            //Icon width/height/padding
            int iconHeight;
            // A positive caller size overrides the style; otherwise the style value or -1 is used,
            // and if both sides end up -1 setSizeWithUnit throws.
            if (height > 0) {
                iconHeight = height;
            } else {
                iconHeight = styles.getDimensionPixelSize(9, -1);
            }
            int iconWidth;
            if (width > 0) {
                iconWidth = width;
            } else {
                iconWidth = styles.getDimensionPixelSize(15, -1);
            }
            // The general padding is the fallback for each side that is not set on its own.
            int iconPadding = styles.getDimensionPixelSize(10, 0);
            int paddingLeft = styles.getDimensionPixelSize(12, iconPadding);
            int paddingRight = styles.getDimensionPixelSize(14, iconPadding);
            int paddingTop = styles.getDimensionPixelSize(13, iconPadding);
            int paddingBottom = styles.getDimensionPixelSize(11, iconPadding);
            //Icon color/alpha
            int iconColor = styles.getColor(6, 0xFFFFFFFF);
            float iconAlpha = styles.getFloat(0, 1f);
            // Clamps the alpha into 0..1 before it is compared with the state variants.
            iconAlpha = Math.min(1, iconAlpha);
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
            // The pressed variant inherits char, color and alpha from the default when they are
            // unset.
            char pressedCharUnicode = charUnicode;
            if (pressedIconChar != null && pressedIconChar.length() > 0) {
                pressedCharUnicode = pressedIconChar.charAt(0);
            }
            int pressedColor = styles.getColor(7, iconColor);
            float pressedAlpha = styles.getFloat(1, iconAlpha);
            pressedAlpha = Math.min(Math.max(0, pressedAlpha), 1);
            GlyphDrawable pressedDrawable = null;
            // A pressed glyph is built only if it differs from the default in char, color or
            // alpha; otherwise no state list is needed.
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
            // Checked wins over pressed: when both exist the pressed glyph is dropped. The empty
            // state set comes last because a StateListDrawable uses the first matching entry, so
            // it catches every other state.
            if (checkedDrawable != null) {
                StateListDrawable state = new StateListDrawable();
                state.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                state.addState(new int[]{android.R.attr.state_focused}, checkedDrawable);
                state.addState(new int[]{}, defaultDrawable);
                drawable = state;
            } else if (pressedDrawable != null) {
                StateListDrawable state = new StateListDrawable();
                state.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                state.addState(new int[]{}, defaultDrawable);
                drawable = state;
            } else {
                drawable = defaultDrawable;
            }
            return drawable;
        } finally {
            // Recycles in finally so the array is returned on the early null return as well.
            styles.recycle();
        }
    }
}
