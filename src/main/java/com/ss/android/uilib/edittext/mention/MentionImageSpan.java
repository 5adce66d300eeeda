/*
 * Replaces the characters it covers with a drawable followed by a space and displayText. getSize
 * reserves the drawable's width plus the label padded by a space on each side. draw positions the
 * drawable by its vertical alignment, then paints the label in textColor from the drawable's right
 * edge on the baseline, underlined when requested.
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
public final class MentionImageSpan extends ImageSpan {

    public String displayText;
    public String value = "";
    public int textColor = Color.BLUE;
    public boolean underlined;

    public MentionImageSpan(Drawable drawable, int verticalAlignment) {
        // always centred, the given alignment is ignored
        super(drawable, 2);
        displayText = "";
    }

    /**
     * Constructor.
     *
     * @param context               The context.
     * @param drawableResourceId    The ID of the drawable to use for the image.
     * @param textColorId           Unused.
     */
    public MentionImageSpan(Context context, int drawableResourceId, int textColorId) {
        super(resolveDrawable(context, drawableResourceId), 2);
        this.displayText = "";
    }

    /**
     * Prefers a vector drawable and falls back to a regular one, then uses its intrinsic size as
     * bounds.
     */
    private static Drawable resolveDrawable(Context context, int drawableResourceId) {
        Drawable d = VectorDrawableCompat.create(
                context.getResources(), drawableResourceId, context.getTheme());

        if (d == null) {
            d = ContextCompat.getDrawable(context, drawableResourceId);
        }
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Example: a 24 px drawable, a 50 px label and spaces of 5 px each reserve 24 + 60 = 84
        // px.
        return (int) (getDrawable().getBounds().width() + paint.measureText(" " + displayText + " "));
    }

    @Override
    public final void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {

        final Drawable drawable = getDrawable();


        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float transY = 0;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Baseline alignment puts the drawable's bottom on the text baseline y.
            transY = y - drawable.getBounds().bottom;
        } else if (mVerticalAlignment == 2) {
            // centred on the text line
            transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        }


        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

        // The label uses textColor regardless of the color the paint arrived with.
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
