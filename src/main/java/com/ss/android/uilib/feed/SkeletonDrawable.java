/*
 * Paints a placeholder feed: a white background, one large card, then repeating rows of bars down
 * the height, all filled with a horizontal grey gradient. Shapes are laid out in a design space
 * 360 units wide. setBounds derives the scale from the real width and the height in design units,
 * and draw relies on both, so bounds must be set before drawing.
 */
package com.ss.android.uilib.feed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 骨架屏Drawable
 */
public final class SkeletonDrawable extends Drawable {

    // 白色填充
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 渐变色
    public Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gradient coordinates live in the scaled design space, so the colour runs from x 24 to x 700
     * and is clamped outside that range.
     */
    public LinearGradient gradientShader = new LinearGradient(24, 24, 700, 24, 0xfff0f0f0, 0xffd8d8d8, Shader.TileMode.CLAMP);
    // 伪数据
    public static final Rect cardRect = new Rect(14, 12, 344, 203);
    public static final Rect titleRect = new Rect(14, 12, 180, 20);
    public static final Rect subtitleRect = new Rect(14, 32, 212, 40);
    public static final Rect shortRect = new Rect(14, 52, 109, 60);
    public static final Rect imageRect = new Rect(238, 12, 346, 86);
    public float scale;
    public int contentHeight;
    public int alpha;

    public SkeletonDrawable() {
        fillPaint.setColor(Color.WHITE);
        gradientPaint.setShader(gradientShader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        // Empty bounds skip drawing, so a zero scale is never applied to the canvas.
        if (bound.width() <= 0 || bound.height() <= 0) {
            return;
        }
        canvas.save();
        canvas.drawRect(bound, fillPaint);
        canvas.translate(bound.left, bound.top);
        canvas.scale(scale, scale);
        canvas.drawRect(cardRect, gradientPaint);
        canvas.translate(0, cardRect.bottom + 10);
        int drawY = cardRect.bottom;
        // With contentHeight 640, the loop checks drawY at 203, 301, 399, 497 and 595, so five
        // rows are drawn. Each row sits 98 units below the last, and the first starts 10 units
        // below the card.
        while (drawY < contentHeight) {
            canvas.drawRect(titleRect, gradientPaint);
            canvas.drawRect(subtitleRect, gradientPaint);
            canvas.drawRect(shortRect, gradientPaint);
            canvas.drawRect(imageRect, gradientPaint);
            drawY += 98;
            canvas.translate(0, 98);
        }
        canvas.restore();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Example: bounds 1080 px wide and 1920 px tall give scale 3.0 and contentHeight 640
        // design units.
        scale = (right - left) / 360f;
        contentHeight = (int) ((bottom - top) / scale);

    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        // The gradient fades faster than the fill: alpha 128 gives 128*128/255 = 64.
        gradientPaint.setAlpha(alpha * alpha / 255);
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
