/*
 * Web view that, after drawing its content, paints in CLEAR mode over everything outside a rounded
 * rectangle matching the visible area, so the content outside the corners is erased. A nonzero
 * uniform radius set through setRadius takes priority. Otherwise four per-corner radii are used,
 * which start at 24 for the top corners and 0 for the bottom ones. Every constructor calls
 * initClipPaint after the base constructor, so the path, rectangle and paint exist before any
 * draw.
 */
package com.ss.android.framework.hybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRectWebView extends SSWebView {
    public Path clipPath;
    public RectF clipRect;
    /**
     * Read only in the branch where all corners are zero, where it decides whether the outside
     * area gets cleared.
     */
    public boolean isClipDirty;
    public Paint paint;
    /**
     * Zero means the four per-corner radii below are used instead of one shared value.
     */
    public float radius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    public RoundRectWebView(Context context) {
        super(context);
        initClipPaint();
    }

    private void initClipPaint() {
        this.clipPath = new Path();
        this.clipRect = new RectF();
        this.radius = 0.0f;
        this.topLeftRadius = 24.0f;
        this.topRightRadius = 24.0f;
        this.bottomRightRadius = 0.0f;
        this.bottomLeftRadius = 0.0f;
        this.isClipDirty = true;
        invalidate();
        // Color 0 with CLEAR mode erases pixels to transparent.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(0);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Any nonzero value overrides the per-corner radii, and 0 switches back to them.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.isClipDirty = true;
        invalidate();
    }

    // Clears everything outside the rounded rectangle of the visible area.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.radius != 0.0f) {
            // Offset by scrollX and scrollY because the WebView canvas is translated by its scroll, so the
            // rectangle follows the visible area.
            this.clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            this.clipPath.reset();
            // Inverse fill covers everything outside the rounded rectangle, so the CLEAR paint
            // erases only the corners and the area beyond them.
            this.clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            Path path = this.clipPath;
            RectF rectF = this.clipRect;
            float f = this.radius;
            path.addRoundRect(rectF, f, f, Path.Direction.CW);
            canvas.drawPath(this.clipPath, this.paint);
        } else if (this.topLeftRadius == 0.0f && this.topRightRadius == 0.0f && this.bottomRightRadius == 0.0f && this.bottomLeftRadius == 0.0f) {
            if (this.isClipDirty) {
                this.clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
                this.clipPath.reset();
                this.clipPath.setFillType(Path.FillType.INVERSE_WINDING);
                this.clipPath.addRoundRect(this.clipRect, 0.0f, 0.0f, Path.Direction.CW);
                canvas.drawPath(this.clipPath, this.paint);
            }
        } else {
            this.clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
            this.clipPath.reset();
            this.clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            float f2 = this.topLeftRadius;
            float f3 = this.topRightRadius;
            float f4 = this.bottomRightRadius;
            float f5 = this.bottomLeftRadius;
            // The eight floats are x and y radii for each corner, clockwise from top-left. With
            // the defaults this gives {24,24,24,24,0,0,0,0}, so the top is rounded and the bottom
            // is square.
            this.clipPath.addRoundRect(this.clipRect, new float[]{f2, f2, f3, f3, f4, f4, f5, f5}, Path.Direction.CW);
            canvas.drawPath(this.clipPath, this.paint);
        }
    }

    public RoundRectWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initClipPaint();
    }

    public RoundRectWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initClipPaint();
    }
}
