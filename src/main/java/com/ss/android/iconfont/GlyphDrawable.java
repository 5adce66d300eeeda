/*
 * Draws a single character of the given typeface, scaled to fit the box left inside the padding
 * and centered there. setGlyph measures the character at a fixed text size of 100 and returns its
 * shape ratio; setSize and setPadding set the intrinsic size. draw measures the glyph again at
 * 100, derives a scale so the glyph's height fills the box, and shrinks that scale if the width
 * would spill over. Every setter calls invalidateSelf so the host redraws.
 */
package com.ss.android.iconfont;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws one glyph of the icon font, centered in its bounds inside the padding.
 */
public class GlyphDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect glyphBounds = new Rect();
    /**
     * Empty until setGlyph is called; draw returns early while it is empty.
     */
    private String glyph = "";
    /**
     * -1 means there is no intrinsic size, and the intrinsic getters then report -1 as well.
     */
    private int width = -1;
    private int height = -1;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    public GlyphDrawable(Typeface typeface) {
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the glyph and returns its width-to-height ratio (1 when it has no height). */
    public float setGlyph(char character) {
        glyph = String.valueOf(character);
        // Measuring at a fixed 100 keeps the ratio independent of whatever text size the last draw
        // left on the paint; bounds of 60x80 return 0.75.
        paint.setTextSize(100f);
        paint.getTextBounds(glyph, 0, 1, glyphBounds);
        invalidateSelf();
        return glyphBounds.height() > 0 ? (float) glyphBounds.width() / glyphBounds.height() : 1f;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    public void setPadding(int left, int right, int top, int bottom) {
        paddingLeft = left;
        paddingRight = right;
        paddingTop = top;
        paddingBottom = bottom;
        invalidateSelf();
    }

    public void setColor(int color) {
        // setColor also replaces the alpha, so the alpha set through setAlpha is saved and put
        // back.
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // A width of 24 with 4 px padding on each side reports 32.
        return width < 0 ? -1 : width + paddingLeft + paddingRight;
    }

    @Override
    public int getIntrinsicHeight() {
        return height < 0 ? -1 : height + paddingTop + paddingBottom;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float w = bounds.width() - paddingLeft - paddingRight;
        float h = bounds.height() - paddingTop - paddingBottom;
        if (w <= 0 || h <= 0 || glyph.isEmpty()) {
            return;
        }
        // Scales the text so the glyph fills the height of the content box.
        paint.setTextSize(100f);
        paint.getTextBounds(glyph, 0, 1, glyphBounds);
        // For example, if h is 48 and the glyph is 80 high at size 100, the scale is 0.6; if the
        // glyph is 100 wide, its scaled width of 60 is more than w of 40, so the scale drops to
        // 0.4.
        float scale = glyphBounds.height() > 0 ? h / glyphBounds.height() : 1f;
        if (glyphBounds.width() * scale > w && glyphBounds.width() > 0) {
            scale = w / glyphBounds.width();
        }
        paint.setTextSize(100f * scale);
        paint.getTextBounds(glyph, 0, 1, glyphBounds);
        float cx = bounds.left + paddingLeft + w / 2f;
        // The bounds are measured at the final size and sit relative to the baseline, so
        // subtracting their vertical center moves the baseline until the glyph's ink is centered
        // in the box.
        float cy = bounds.top + paddingTop + h / 2f - glyphBounds.exactCenterY();
        canvas.drawText(glyph, cx, cy, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
