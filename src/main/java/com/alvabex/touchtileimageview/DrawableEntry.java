package com.alvabex.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.alvabex.touchtileimageview.drawable.DrawableWrapper;

/**
 * A drawable the view shows over the image rect, and the matrix that fits its intrinsic size
 * into that rect at the given position. Its invalidations reach the view.
 */
public final class DrawableEntry {
    public final DrawableWrapper<Drawable> wrapper;
    public final Matrix matrix = new Matrix();

    public DrawableEntry(Drawable drawable, TouchBaseImageView view, RectF imageRect, ThumbnailRelativePositionType position) {
        wrapper = new DrawableWrapper<>(drawable);
        wrapper.setCallback(view);
        fit(matrix, drawable, imageRect);
    }

    /** A drawable without a size (a color) covers the rect. */
    static void fit(Matrix matrix, Drawable drawable, RectF imageRect) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        RectF source = width > 0 && height > 0 ? new RectF(0, 0, width, height) : new RectF(imageRect);
        matrix.setRectToRect(source, imageRect, Matrix.ScaleToFit.CENTER);
    }
}
