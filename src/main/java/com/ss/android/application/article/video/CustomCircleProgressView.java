/*
 * Draws a circular progress indicator whose radius, stroke width, colours, starting progress and
 * label size come from the view's styleable XML attributes. Each draw can paint a filled centre, a
 * full ring, a clockwise progress arc starting at twelve o'clock, and an "N%" label. The arc
 * bounds are cached in arcRect. Measuring and the radius and stroke setters clear arcRect, and
 * onDraw rebuilds it, so those setters need no other bookkeeping. Under wrap-content or
 * unspecified measuring, the view sizes itself to the ring's outer diameter.
 */
package com.ss.android.application.article.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.buzz.share.lite.R;

public class CustomCircleProgressView extends View {
    public RectF arcRect;
    public int centerColor;
    public Paint centerPaint;
    public int innerRadius;
    /**
     * Read as a percentage, so 0 to 100 spans an empty to full arc. Setters and attributes do not
     * clamp it.
     */
    public int progress = 0;
    public int progressColor;
    public Paint progressPaint;
    public int progressStrokeColor;
    public int strokeColor;
    public int strokeWidth = 10;
    public Paint strokePaint;
    /**
     * Becomes true only when the constructor reads a non-zero text size.
     */
    public Boolean showText = false;
    public int textSize = 0;
    public Paint textPaint = new Paint();
    /**
     * The constructor overwrites this initial true with the attribute value, whose default is
     * false.
     */
    public Boolean showRing = true;

    public Paint unusedPaint;
    public int viewHeight;
    public int viewWidth;

    public int getProgress() {
        return this.progress;
    }

    public CustomCircleProgressView(Context context) {
        this(context, null);
    }

    public CustomCircleProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomCircleProgressView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.progressColor = getResources().getColor(R.color.ch);

        // The integer arguments to the get* calls below are positions within this styleable array.
        // All reads must happen before recycle() is called.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomCircleProgressView);
        this.innerRadius = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        this.strokeWidth = obtainStyledAttributes.getDimensionPixelOffset(6, 10);
        this.progress = obtainStyledAttributes.getInt(4, 0);
        // The centre fill is drawn only when centerColor is non-zero. The default 0 (fully
        // transparent) skips the fill.
        this.centerColor = obtainStyledAttributes.getColor(0, 0);
        this.textSize = obtainStyledAttributes.getDimensionPixelSize(8, 0);
        this.progressColor = obtainStyledAttributes.getColor(7, getResources().getColor(R.color.ch));
        this.showRing = obtainStyledAttributes.getBoolean(2, false);
        this.strokeColor = obtainStyledAttributes.getColor(5, context.getResources().getColor(R.color.eq));
        this.progressStrokeColor = obtainStyledAttributes.getColor(1, getResources().getColor(R.color.ch));
        obtainStyledAttributes.recycle();
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke and progress paints share one width, which is why setStokeWidth updates both.
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setAntiAlias(true);
        this.centerPaint = new Paint();
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.centerPaint.setColor(this.centerColor);
        this.centerPaint.setAntiAlias(true);
        this.unusedPaint = new Paint();
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth((float) this.strokeWidth);
        this.progressPaint.setColor(this.progressStrokeColor);
        this.progressPaint.setAntiAlias(true);
        // A text size of 0, meaning the attribute is absent, leaves the label off. The paint
        // centres text horizontally, so onDraw passes the view's middle as x.
        if (this.textSize != 0) {
            this.showText = true;
            this.textPaint.setColor(this.progressColor);
            this.textPaint.setTextSize((float) this.textSize);
            this.textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            this.textPaint.setTextAlign(Paint.Align.CENTER);
            this.textPaint.setShadowLayer(3.0f, 0.0f, 1.0f, getResources().getColor(R.color.oa));
        }
    }

    /**
     * Clearing arcRect makes the next draw recompute the bounds. No new layout is requested, so a
     * wrap-content size based on the old radius stays until the view is measured again.
     */
    public void setInnerRadius(int i) {
        this.innerRadius = i;
        this.arcRect = null;
        postInvalidate();
    }

    /**
     * postInvalidate can be called from any thread; the new value appears on the next draw.
     */
    public void setProgress(int i) {
        this.progress = i;
        postInvalidate();
    }

    public void setStokeWidth(int i) {
        this.strokeWidth = i;
        this.strokePaint.setStrokeWidth((float) i);
        this.progressPaint.setStrokeWidth((float) i);
        this.arcRect = null;
        postInvalidate();
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = measureSize(widthMeasureSpec);
        this.viewHeight = measureSize(heightMeasureSpec);
        this.arcRect = null;
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    private int measureSize(int i) {
        int mode = MeasureSpec.getMode(i);
        int size = MeasureSpec.getSize(i);
        // Mode 0 is MeasureSpec.UNSPECIFIED. In that mode and in AT_MOST the size is the outer
        // diameter: for example, innerRadius 20 and strokeWidth 10 give (20 + 10) * 2 = 60 px. An
        // EXACTLY spec keeps the given size.
        if (mode == MeasureSpec.AT_MOST || mode == 0) {
            return (this.innerRadius + this.strokeWidth) * 2;
        }
        return size;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built on the first draw and rebuilt after a size, radius or stroke change.
        if (this.arcRect == null) {
            // The stroke is centred on the rectangle's edge, so the edge is pushed out by half a
            // stroke and the painted band spans innerRadius to innerRadius + strokeWidth from the
            // centre. Example: a 60x60 view with radius 20 and stroke 10 gives 30 - 20 - 5 = 5 to
            // 30 + 20 + 5 = 55 on each axis. Integer division trims odd sizes.
            this.arcRect = new RectF(((float) (((this.viewWidth / 2) - this.innerRadius) - (this.strokeWidth / 2))) + 0.0f, ((float) (((this.viewHeight / 2) - this.innerRadius) - (this.strokeWidth / 2))) + 0.0f, ((float) (((this.viewWidth / 2) + this.innerRadius) + (this.strokeWidth / 2))) + 0.0f, ((float) (((this.viewHeight / 2) + this.innerRadius) + (this.strokeWidth / 2))) + 0.0f);
        }
        // Drawn first, so the ring, arc and label are drawn over the fill.
        if (this.centerColor != 0) {
            // A radius of innerRadius + strokeWidth reaches the ring's outer edge, so the fill
            // sits under the whole ring.
            canvas.drawCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) (this.innerRadius + this.strokeWidth), this.centerPaint);
        }
        if (this.showRing.booleanValue()) {
            // Drawn with progressPaint, under the arc drawn below with strokePaint.
            canvas.drawArc(this.arcRect, -90.0f, 360.0f, false, this.progressPaint);
        }
        // The -90 start is twelve o'clock, and a positive sweep runs clockwise. The sweep uses
        // integer division: progress 33 gives 33 * 360 / 100 = 118 degrees, and progress 25 gives
        // exactly 90.
        canvas.drawArc(this.arcRect, -90.0f, (float) ((this.progress * 360) / 100), false, this.strokePaint);
        if (this.showText.booleanValue()) {
            String valueOf = String.valueOf(this.progress);
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            // The baseline is moved so the glyph box is centred on the view's middle, since ascent
            // is negative. With ascent -30 and descent 10, half the text height is 20, the offset
            // is 10 - 20 = -10, and the baseline lands 10 px below centre.
            canvas.drawText(valueOf + "%", (float) (getWidth() / 2), ((float) (getHeight() / 2)) - (fontMetrics.descent - ((-fontMetrics.ascent) + fontMetrics.descent) / 2.0f), this.textPaint);
        }
    }
}
