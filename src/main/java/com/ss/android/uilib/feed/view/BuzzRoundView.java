/*
 * Draws an image clipped to a circle by painting a circle with a BitmapShader built from the
 * current bitmap; when circle is false, it draws the bitmap centered at its own size. Each image
 * setter turns its input into a bitmap and calls updateShader, which recomputes the radius, bounds
 * and shader matrix from the view size; onSizeChanged runs it again. Updates that arrive before
 * initPaints sets ready are deferred and replayed there. The scale type is pinned to CENTER_CROP.
 */
package com.ss.android.uilib.feed.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.buzz.share.lite.R;

public class BuzzRoundView extends SimpleRoundView {
    public static final String TAG = "BuzzRoundView";
    public static final ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    /**
     * A square of side 2 × radius2 centered in the view; onDraw draws the drawable into it when
     * there is no bitmap.
     */
    public final Rect bounds = new Rect();
    public boolean circle;
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;
    public ColorFilter colorFilter;
    /**
     * Set when updateShader runs before ready, and cleared after initPaints replays the update.
     */
    public boolean pendingUpdate;

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();
    public float radius2;
    public boolean ready;

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
    }

    /**
     * Ignored so the scale type cannot leave CENTER_CROP; initPaints sets it through super
     * instead.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    public BuzzRoundView(Context context) {
        this(context, null);
    }

    public BuzzRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuzzRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Defaults to true, a circular shape, when the attribute is absent.
        this.circle = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    @Override
    public final void initPaints() {
        super.initPaints();
        super.setScaleType(SCALE_TYPE);
        this.ready = true;
        if (this.pendingUpdate) {
            updateShader();
            this.pendingUpdate = false;
        }
    }

    /**
     * Example: radius2 50 gives a diameter of 100. A 400x200 bitmap is scaled by 0.5 about
     * (200,100), then moved by -149.5 and -49.5 in a 100x100 view, so its center lands at
     * (50.5,50.5).
     */
    private void updateShaderMatrix() {
        // This local bitmapWidth holds the circle's diameter and shadows the field.
        int bitmapWidth = (int) (this.radius2 * 2.0f);
        if (this.bitmapWidth <= bitmapWidth && this.bitmapHeight <= bitmapWidth) {
            this.matrix.set(null);
        } else {
            // Scales so that the bitmap's shorter side equals the diameter; a bitmap that already
            // fits in both dimensions gets no scaling.
            float scale = (this.bitmapWidth > this.bitmapHeight ? (float) bitmapWidth / this.bitmapHeight : (float) bitmapWidth / this.bitmapWidth);
            this.matrix.setScale(scale, scale, this.bitmapWidth / 2, this.bitmapHeight / 2);
        }
        double dx2 = getWidth() - this.bitmapWidth;
        Double.isNaN(dx2);
        double dy = getHeight() - this.bitmapHeight;
        Double.isNaN(dy);
        // Shifts the bitmap so it is centered in the view, and the extra 0.5 rounds the offset.
        this.matrix.postTranslate((float) ((dx2 / 2.0d) + 0.5d), (float) ((dy / 2.0d) + 0.5d));
        this.shader.setLocalMatrix(this.matrix);
    }

    private void updateShader() {
        // Work requested before initPaints is only flagged; a view of width 0 and height 0 is
        // skipped until onSizeChanged calls again.
        if (!this.ready) {
            this.pendingUpdate = true;
        } else if (getWidth() == 0 && getHeight() == 0) {
        } else {
            double width = getWidth();
            Double.isNaN(width);
            float cx = (float) (width / 2.0d);
            double height = getHeight();
            Double.isNaN(height);
            float cy = (float) (height / 2.0d);
            // Half the shorter side: a 120x80 view gives cx 60, cy 40, radius 40 and bounds
            // (20,0,100,80).
            this.radius2 = Math.min(cx, cy);
            // When either superclass flag is set, innerRadius replaces the size-based radius.
            if (this.drawEnabled || this.shouldDraw) {
                this.radius2 = this.innerRadius;
            }
            this.bounds.set((int) (cx - this.radius2), (int) (cy - this.radius2), (int) (this.radius2 + cx), (int) (this.radius2 + cy));
            // Without a bitmap only the bounds matter, for drawing the plain drawable.
            if (this.bitmap == null) {
                invalidate();
                return;
            }
            // The shader is rebuilt on every update, and CLAMP repeats the edge pixels beyond the
            // bitmap.
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.paint.setAntiAlias(true);
            this.paint.setShader(this.shader);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            updateShaderMatrix();
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    /**
     * A repeat of the same instance returns early; the filter goes to this class's paint, which
     * draws the bitmap.
     */
    @Override
    public void setColorFilter(ColorFilter filter) {
        if (filter == this.colorFilter) {
            return;
        }
        this.colorFilter = filter;
        this.paint.setColorFilter(this.colorFilter);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, so onDraw falls back to the drawable, if there is one.
        this.bitmap = uri != null ? drawableToBitmap(getDrawable()) : null;
        updateShader();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StringBuilder sb = new StringBuilder();
        sb.append(hashCode());
        if (this.bitmap != null) {
            // The circle path relies on the shader and matrix from updateShader; the other path
            // draws the bitmap unscaled, centered by half the size difference.
            if (this.circle) {
                canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.radius2, this.paint);
                return;
            }
            double dx = getWidth() - this.bitmapWidth;
            Double.isNaN(dx);
            double dy = getHeight() - this.bitmapHeight;
            Double.isNaN(dy);
            canvas.drawBitmap(this.bitmap, (float) (dx / 2.0d), (float) (dy / 2.0d), this.paint);
        } else if (getDrawable() != null) {
            getDrawable().setBounds(this.bounds);
            getDrawable().draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }
}
