/*
 * Draws a filled circle over the image, centered in the view, with a radius that scales from 0 to
 * 20 dp with progressPercent. onMeasure stores the center and onDraw reads it together with the
 * progress, so the center is set only after the first measure.
 */
package com.ss.android.uilib.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

public class CircleShadowView extends ImageView {
    public static final int DEFAULT_COLOR = R.color.g5;

    /**
     * The circle's color resource is read only in the constructor, so later changes to this field
     * do not reach the paint.
     */
    public int color = DEFAULT_COLOR;
    public Paint paint;
    public int centerX;
    public int centerY;
    public int maxRadius;

    /**
     * Percent of maxRadius, where 0 or less draws no circle. Example: 50 with a 20 dp maximum
     * gives a 10 dp radius.
     */
    public int progressPercent;

    public CircleShadowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), this.color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        maxRadius = (int) ScreenUtils.dpToPx(this.getContext(), 20.0F);
    }

    /**
     * AT_MOST and EXACTLY both take the spec size, so the view fills whatever limit it is given;
     * UNSPECIFIED gives 500 px.
     */
    private int resolveSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else {
            result = specSize;
            if (specMode != MeasureSpec.EXACTLY) {
                result = 500;
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so that the circle sits on top of it.
        super.onDraw(canvas);
        float radius = (float) maxRadius * progressPercent / 100.0F;
        if (radius > 0.0f) {
            canvas.drawCircle((float) centerX, (float) centerY, radius, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes set below replace the superclass result, and the center is taken from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.resolveSize(widthMeasureSpec);
        int height = this.resolveSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
        this.setMeasuredDimension(width, height);
    }
}
