/*
 * Builds icon-font Drawables for the back, search, close and comment-menu icons through
 * IconDrawableBuilder. Every method except createCloseIcon delegates to createIconWithColor, so
 * those icons share one glyph resource and differ only by colour resource. Each result is the
 * builder's glyph, sized at 18 dip.
 */
package com.ss.android.application.app.f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.buzz.share.lite.R;

import com.ss.android.iconfont.IconDrawableBuilder;

public final class IconFontDrawables {
    public static Drawable createBackIcon(Context context) {
        // The back icon differs from the search and menu icons only by its colour resource.
        return createIconWithColor(context, R.color.ex, 18);
    }

    public static Drawable createSearchIcon(Context context) {
        return createIconWithColor(context, R.color.f8, 18);
    }

    /**
     * The icons of a comment's long-press menu (delete, report, remove) draw the same glyph.
     */
    public static Drawable getDeleteIcon(Context context) {
        return createIconWithColor(context, R.color.f8, 18);
    }

    public static Drawable getReportIcon(Context context) {
        return createIconWithColor(context, R.color.f8, 18);
    }

    public static Drawable getRemoveIcon(Context context) {
        return createIconWithColor(context, R.color.f8, 18);
    }

    /**
     * Builds its own chain with a separate glyph resource, so this is the one icon here not drawn
     * with createIconWithColor's glyph.
     */
    public static Drawable createCloseIcon(Context context) {
        return new IconDrawableBuilder(context).setIconRes(R.string.a_y).setColorRes(R.color.ex).setSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, -1.0f, 18.0f).glyph;
    }

    public static Drawable createIconWithColor(Context context, int colorRes, int size) {
        return new IconDrawableBuilder(context).setIconRes(R.string.a89).setColorRes(colorRes).setSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, -1.0f, 18.0f).glyph;
    }
}
