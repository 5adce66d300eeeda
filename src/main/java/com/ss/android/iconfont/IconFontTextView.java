/*
 * Text view whose four compound drawables are icon-font glyphs, and whose text color can change
 * with pressed or checked state, all read from the IconFontTextView styleable in the constructor.
 * Shared attributes fill a default IconTextStyle; then for each slot the parallel index arrays
 * select that slot's attributes, falling back to the shared values. createIconDrawable turns a
 * slot's style and a state code into a GlyphDrawable, and the constructor wraps a differing
 * pressed or checked glyph in a StateListDrawable before setting the compound drawables and then
 * the text colors.
 */
package com.ss.android.iconfont;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.buzz.share.lite.R;

/**
 * A view that wraps android's TextView by extending it.
 * <p>
 * Layout composition is the same as TextView
 * <p>
 * The compound drawables are icon font glyphs read from the IconFontTextView styleable.
 */
public class IconFontTextView extends AppCompatTextView {

    public static final String TAG = "IconFontTextView";

    /**
     * Resolved glyph attributes for one compound-drawable slot; chars are held as ints and cast
     * back to char in createIconDrawable.
     */
    public final class IconTextStyle {
        public int iconChar;
        public int height;
        public int width;
        public int padding;
        public int leftPadding;
        public int topPadding;
        public int rightPadding;
        public int bottomPadding;
        public int color;
        public float alpha;

        public int pressedIconChar;
        public int pressedColor;
        public float pressedAlpha;

        public int checkedIconChar;
        public int checkedColor;
        public float checkedAlpha;

        private IconTextStyle() {
        }
    }

    /**
     * Parallel styleable index tables: entry i of every array belongs to slot i, so all must keep
     * four entries in the same slot order, since charAttrs.length sizes both loops.
     */
    public int[] charAttrs = {26, 47, 66, 6};
    public int[] pressedCharAttrs = {27, 48, 67, 7};
    public int[] checkedCharAttrs = {28, 49, 68, 8};

    public int[] widthAttrs = {38, 59, 78, 18};
    public int[] heightAttrs = {32, 53, 72, 12};
    public int[] paddingAttrs = {33, 54, 73, 13};
    public int[] leftAttrs = {35, 56, 75, 15};
    public int[] topAttrs = {36, 57, 76, 16};
    public int[] rightAttrs = {37, 58, 77, 17};
    public int[] bottomAttrs = {34, 55, 74, 14};

    public int[] colorAttrs = {29, 50, 69, 9};
    public int[] pressedColorAttrs = {30, 51, 70, 10};
    public int[] checkedColorAttrs = {31, 52, 71, 11};
    public int[] alphaAttrs = {23, 44, 63, 3};
    public int[] pressedAlphaAttrs = {24, 45, 64, 4};
    public int[] checkedAlphaAttrs = {25, 46, 65, 5};

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Layout previews skip the glyph and text-color setup.
        if (isInEditMode())
            return;
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView, defStyle, 0);
        try {
            IconTextStyle defaultStyle = null;
            if (styles != null) {
                defaultStyle = new IconTextStyle();
                // These shared values are the per-slot fallbacks; a slot with an icon char but no
                // size from either source keeps width and height -1, and setSizeWithUnit then
                // throws.
                defaultStyle.height = styles.getDimensionPixelSize(22, -1);
                defaultStyle.width = styles.getDimensionPixelSize(79, -1);
                defaultStyle.padding = styles.getDimensionPixelSize(39, 0);
                defaultStyle.leftPadding = styles.getDimensionPixelSize(41, defaultStyle.padding);
                defaultStyle.rightPadding = styles.getDimensionPixelSize(43, defaultStyle.padding);
                defaultStyle.topPadding = styles.getDimensionPixelSize(42, defaultStyle.padding);
                defaultStyle.bottomPadding = styles.getDimensionPixelSize(40, defaultStyle.padding);
                defaultStyle.color = styles.getColor(19, 0xFFFFFFFF);
                defaultStyle.alpha = styles.getFloat(0, 1f);
                defaultStyle.alpha = Math.min(Math.max(0, defaultStyle.alpha), 1);
                // 0xFFFFFFFF is -1 as an int, and the per-slot step reads -1 as unset, so both an
                // absent attribute and explicit opaque white make a slot's pressed color follow
                // its normal color; the checked color works the same way.
                defaultStyle.pressedColor = styles.getColor(20, 0xFFFFFFFF);
                // A shared pressed alpha of 1, whether unset or given, likewise makes each slot's
                // pressed alpha default to its own normal alpha.
                defaultStyle.pressedAlpha = styles.getFloat(1, 1f);
                defaultStyle.pressedAlpha = Math.min(Math.max(0, defaultStyle.pressedAlpha), 1);
                defaultStyle.checkedColor = styles.getColor(21, 0xFFFFFFFF);
                defaultStyle.checkedAlpha = styles.getFloat(2, 1f);
                defaultStyle.checkedAlpha = Math.min(Math.max(0, defaultStyle.checkedAlpha), 1);
            }

            IconTextStyle[] tvStyles = new IconTextStyle[charAttrs.length];
            for (int i = 0; i < tvStyles.length; ++i) {
                IconTextStyle style = null;
                if (styles != null && defaultStyle != null) {
                    style = new IconTextStyle();
                    String value = styles.getString(charAttrs[i]);
                    // A slot without an icon char stays null and gets no drawable.
                    if (value == null || value.length() == 0) {
                        style = null;
                    }
                    if (style != null) {
                        style.iconChar = value.charAt(0);
                        //Icon size
                        style.height = styles.getDimensionPixelSize(heightAttrs[i], defaultStyle.height);
                        style.width = styles.getDimensionPixelSize(widthAttrs[i], defaultStyle.width);

                        //Icon padding
                        style.padding = styles.getDimensionPixelSize(paddingAttrs[i], defaultStyle.padding);
                        // Example: shared padding 4 and shared left 6 with nothing set on the slot
                        // give slot padding 4, so left is 4; with shared padding 0 the shared left
                        // of 6 is used.
                        style.leftPadding = styles.getDimensionPixelSize(leftAttrs[i], (style.padding > 0) ? style.padding : defaultStyle.leftPadding);
                        style.rightPadding = styles.getDimensionPixelSize(rightAttrs[i], (style.padding > 0) ? style.padding : defaultStyle.rightPadding);
                        style.topPadding = styles.getDimensionPixelSize(topAttrs[i], (style.padding > 0) ? style.padding : defaultStyle.topPadding);
                        style.bottomPadding = styles.getDimensionPixelSize(bottomAttrs[i], (style.padding > 0) ? style.padding : defaultStyle.bottomPadding);

                        //normal state color and alpha
                        style.color = styles.getColor(colorAttrs[i], defaultStyle.color);
                        style.alpha = styles.getFloat(alphaAttrs[i], defaultStyle.alpha);
                        style.alpha = Math.min(Math.max(0, style.alpha), 1);

                        //pressed state
                        value = styles.getString(pressedCharAttrs[i]);
                        if (value != null && value.length() > 0) {
                            style.pressedIconChar = value.charAt(0);
                        } else {
                            // An unset pressed char reuses the normal char, so only color or alpha
                            // can make the pressed glyph differ.
                            style.pressedIconChar = style.iconChar;
                        }
                        style.pressedColor = styles.getColor(pressedColorAttrs[i], (defaultStyle.pressedColor == -1) ? style.color : defaultStyle.pressedColor);
                        style.pressedAlpha = styles.getFloat(pressedAlphaAttrs[i], (defaultStyle.pressedAlpha == 1.0f) ? style.alpha : defaultStyle.pressedAlpha);
                        style.pressedAlpha = Math.min(Math.max(0, style.pressedAlpha), 1);

                        //checked state
                        value = styles.getString(checkedCharAttrs[i]);
                        if (value != null && value.length() > 0) {
                            style.checkedIconChar = value.charAt(0);
                        } else {
                            style.checkedIconChar = style.iconChar;
                        }
                        // Checked color and alpha follow the same fallback rule as the pressed
                        // ones.
                        style.checkedColor = styles.getColor(checkedColorAttrs[i], (defaultStyle.checkedColor == -1) ? style.color : defaultStyle.checkedColor);
                        style.checkedAlpha = styles.getFloat(checkedAlphaAttrs[i], defaultStyle.checkedAlpha == 1.0f ? style.alpha : defaultStyle.checkedAlpha);
                        style.checkedAlpha = Math.min(Math.max(0, style.checkedAlpha), 1);
                    }
                }
                tvStyles[i] = style;
            }
            Drawable[] drawables = new Drawable[tvStyles.length];
            for (int i = 0; i < drawables.length; ++i) {
                IconTextStyle tvStyle = tvStyles[i];

                Drawable dr = null;
                if (tvStyle != null) {
                    // State code 1 builds the normal glyph; 2 and 3 pick the pressed and checked
                    // values.
                    dr = createIconDrawable(context, tvStyle, 1);
                    Drawable pressedDr = null;
                    // A variant glyph is built only if its char, color or alpha differs from the
                    // normal one.
                    if (tvStyle.iconChar != tvStyle.pressedIconChar || tvStyle.color != tvStyle.pressedColor || tvStyle.alpha != tvStyle.pressedAlpha) {
                        pressedDr = createIconDrawable(context, tvStyle, 2);
                    }

                    Drawable checkedDr = null;
                    if (tvStyle.iconChar != tvStyle.checkedIconChar || tvStyle.color != tvStyle.checkedColor || tvStyle.alpha != tvStyle.checkedAlpha) {
                        checkedDr = createIconDrawable(context, tvStyle, 3);
                    }

                    // Pressed takes priority over checked here, and the empty state set goes last
                    // because a StateListDrawable uses the first matching entry.
                    if (pressedDr != null) {
                        StateListDrawable stateList = new StateListDrawable();
                        stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDr);
                        stateList.addState(new int[]{}, dr);
                        dr = stateList;
                        // Clickable so the view can enter the pressed state.
                        setClickable(true);
                    } else if (checkedDr != null) {
                        StateListDrawable stateList = new StateListDrawable();
                        stateList.addState(new int[]{android.R.attr.state_checked}, checkedDr);
                        stateList.addState(new int[]{android.R.attr.state_focused}, checkedDr);
                        stateList.addState(new int[]{}, dr);
                        dr = stateList;
                        // Focusable lets the focused entry of this list apply; clickable lets the
                        // view take touches.
                        setClickable(true);
                        setFocusable(true);
                    }
                }
                drawables[i] = dr;
            }
            // Slots 0 to 3 map to left, right, top and bottom: slot 2 goes to the top argument and
            // slot 1 to the right.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[2], drawables[1], drawables[3]);
            // Runs before the finally block recycles styles, since it still reads from the array.
            setTextIcColor(styles);
        } finally {
            styles.recycle();
        }
    }

    private void setTextIcColor(TypedArray styles) {
        if (styles == null) {
            return;
        }
        // The text color defaults to the current one, and the pressed and checked colors default
        // to that text color.
        int currentColor = getCurrentTextColor();
        int textColor = styles.getColor(60, currentColor);
        int inPressedColor = styles.getColor(61, textColor);
        int inCheckedColor = styles.getColor(62, textColor);
        // A differing checked color wins and any pressed color is then ignored; a single color
        // yields a plain setTextColor. The state entry is listed first because ColorStateList uses
        // the first matching spec.
        if (textColor != inCheckedColor) {
            setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{0}}, new int[]{inCheckedColor, textColor}));
            setFocusable(true);
        } else if (textColor != inPressedColor) {
            setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{0}}, new int[]{inPressedColor, textColor}));
            setFocusable(true);
        } else {
            setTextColor(textColor);
        }
    }

    /**
     * State 2 selects the pressed values, 3 the checked values, and any other code the normal
     * ones; size and padding are shared by all states.
     */
    private Drawable createIconDrawable(Context context, IconTextStyle tvStyle, int state) {
        if (tvStyle == null) {
            return null;
        }
        int charUnicode = tvStyle.iconChar;
        int iconColor = tvStyle.color;
        float iconAlpha = tvStyle.alpha;
        switch (state) {
            case 2:
                charUnicode = tvStyle.pressedIconChar;
                iconColor = tvStyle.pressedColor;
                iconAlpha = tvStyle.pressedAlpha;
                break;
            case 3:
                charUnicode = tvStyle.checkedIconChar;
                iconColor = tvStyle.checkedColor;
                iconAlpha = tvStyle.checkedAlpha;
                break;
        }

        // Chars were stored as ints, so the cast restores the char; a fresh builder yields a
        // separate glyph per call.
        return new IconDrawableBuilder(context).setIcon((char) charUnicode)
                .setSize(tvStyle.width, tvStyle.height)
                .setPadding(tvStyle.leftPadding, tvStyle.rightPadding, tvStyle.topPadding, tvStyle.bottomPadding)
                .setColor(iconColor)
                .setAlpha(iconAlpha)
                .glyph;
    }

}
