/*
 * Replaces a link's characters with an icon followed by displayText, reserving the icon width plus
 * the label padded by a space on each side. draw optionally fills a background rectangle first,
 * then positions the icon by its vertical alignment and paints the label from the icon's right
 * edge on the baseline. value holds the link text itself; the edit text compares its length with
 * the span's length to detect partial deletion.
 */
package com.ss.android.uilib.edittext.mention;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

/**
 * Image span with a text label drawn after it.
 *
 */
public class MentionLinkSpan extends ImageSpan {

    public String displayText;
    /**
     * Fill color for the rectangle behind the span, used only when hasBackground is set.
     */
    public int backgroundColor;
    public boolean hasBackground;
    public String value = "";
    public int textColor = Color.BLUE;
    public boolean underlined;

    public MentionLinkSpan(Drawable drawable, int verticalAlignment) {
        // always centred, the given alignment is ignored
        super(drawable, 2);
        displayText = "";
    }

    /**
     * Unlike the two-argument constructor, this one keeps the given vertical alignment.
     */
    public MentionLinkSpan(Drawable drawable, int verticalAlignment, boolean underlined) {
        super(drawable, verticalAlignment);
        this.underlined = underlined;
        displayText = "";
    }


    /**
     * Constructor.
     *
     * @param context               The context.
     * @param drawableResourceId    The ID of the drawable to use for the image.
     * @param textColorId           Unused.
     */
    public MentionLinkSpan(Context context, int drawableResourceId, int textColorId) {
        super(resolveDrawable(context, drawableResourceId), 2);
        this.displayText = "";
    }

    /**
     * Prefers a vector drawable and falls back to a regular one.
     */
    private static Drawable resolveDrawable(Context context, int drawableResourceId) {
        Drawable d = VectorDrawableCompat.create(
                context.getResources(), drawableResourceId, context.getTheme());

        if (d == null) {
            d = ContextCompat.getDrawable(context, drawableResourceId);
        }
        // Bounds are three quarters of the intrinsic size. Example: a 32 by 32 drawable gets 24 by
        // 24 bounds.
        d.setBounds(0, 0, d.getIntrinsicWidth() * 3 / 4, d.getIntrinsicHeight() * 3 / 4);
        return d;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Must match the width used by draw for the background and label, or the label would
        // overlap following text.
        return (int) (getDrawable().getBounds().width() + paint.measureText(" " + displayText + " "));
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {

        final Drawable drawable = getDrawable();


        // The rectangle runs from ascent to bottom plus leading vertically and across the icon and
        // padded label horizontally; it is drawn first so the icon and text sit on top.
        if (hasBackground) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(x,
                    y + paint.getFontMetrics().ascent,
                    x + drawable.getBounds().right + paint.measureText(" " + displayText + " "),
                    y + paint.getFontMetrics().bottom + paint.getFontMetrics().leading,
                    paint);
        }

        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float transY = 0;
        // Baseline alignment puts the icon's bottom on the text baseline y.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = y - drawable.getBounds().bottom;
        } else if (mVerticalAlignment == 2) {
            // centred on the text line
            transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        }


        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

        paint.setColor(textColor);
        if (underlined) {

            float x_ = x + drawable.getBounds().right;
            // Flags are restored after drawing, so the underline flag does not carry over to later
            // text drawn with this paint.
            int flags = paint.getFlags();
            paint.setFlags(flags | Paint.UNDERLINE_TEXT_FLAG);
            canvas.drawText(" " + displayText, x_, y, paint);
            paint.setFlags(flags);

        } else {
            float x_ = x + drawable.getBounds().right;
            canvas.drawText(" " + displayText, x_, y, paint);
        }

    }
}
