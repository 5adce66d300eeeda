package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class TileCache {
    @NonNull
    public final androidx.b.a_2<Tile, Bitmap> cache = new androidx.b.a_2<>();
    public final int scale;

    /**
     * A zero or negative scale throws, and scale cannot change afterward.
     */
    public TileCache(int scale) {
        if (scale <= 0) {
            throw new IllegalArgumentException("scale must >= 1");
        }

        this.scale = scale;
    }
}
