/*
 * Custom view that draws a white disc with a slightly smaller coloured disc on top, which leaves a
 * 1dp white rim. onMeasure derives both radii from the measured width. onDraw paints the two
 * circles from those radii and skips drawing while either radius is 0.
 */
package com.ss.android.buzz.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

public class TipsView extends View {

    public Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public Paint outerPaint;

    public int radius;
    public int innerRadius;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        innerPaint.setColor(ContextCompat.getColor(context, R.color.np));
        innerPaint.setStyle(Paint.Style.FILL);

        // The outer paint is created here, but innerPaint is built at its declaration; both use
        // anti-aliasing and dithering.
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setColor(Color.WHITE);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses width only. The centre (radius, radius) puts the circle in the top-left square when
        // the height is larger than the width.
        radius = getMeasuredWidth() / 2;
        // For example, a width of 48px at density 2 gives radius 24 and innerRadius 24 - 2 = 22.
        // The int cast truncates any fractional pixel.
        innerRadius = (int) (radius - ScreenUtils.dpToPx(getContext(), 1.0F));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both radii are still 0 before the first measure pass, so nothing is drawn then.
        if (radius == 0 || innerRadius == 0) {
            return;
        }
        // Draws the white disc first so the inner fill covers all of it except the rim.
        canvas.drawCircle(radius, radius, radius, outerPaint);
        canvas.drawCircle(radius, radius, innerRadius, innerPaint);
    }
}
