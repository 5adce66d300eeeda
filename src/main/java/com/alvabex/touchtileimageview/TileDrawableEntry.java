package com.alvabex.touchtileimageview;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.drawable.DrawableWrapper;
import com.alvabex.touchtileimageview.drawable.TileDrawable;

/** The tiles of the image file, fitted into the image rect like a {@link DrawableEntry}. */
public final class TileDrawableEntry {
    public final DrawableWrapper<TileDrawable> wrapper;
    public final Matrix matrix = new Matrix();

    public TileDrawableEntry(TileDrawable drawable, TouchBaseImageView view, RectF imageRect) {
        wrapper = new DrawableWrapper<>(drawable);
        wrapper.setCallback(view);
        DrawableEntry.fit(matrix, drawable, imageRect);
    }

    /** Stops its decoders and frees its tiles. */
    public void release() {
        wrapper.drawable.release();
    }
}
