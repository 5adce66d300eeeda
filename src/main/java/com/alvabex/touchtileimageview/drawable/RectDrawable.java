/*
 * Draws its stored RectF with a paint whose color is set once in the constructor; the RectF is the
 * caller's own object, so edits to it show on the next draw, and the intrinsic size is derived
 * from it.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fills the given rect with a single color.
 */
public final class RectDrawable extends Drawable {
    public final Paint paint = new Paint();
    /**
     * Only read in the constructor; assigning it later does not change the paint.
     */
    public int color = Color.TRANSPARENT;
    public RectF bounds;

    public RectDrawable(int color, @NonNull RectF bounds) {
        this.color = color;
        paint.setColor(this.color);
        this.bounds = bounds;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounds by adding 0.5 before truncating: height 10.6 gives 11, height 10.4 gives 10.
        return (int) (bounds.height() + 0.5f);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (bounds.width() + 0.5f);
    }
}
