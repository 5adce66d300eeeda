/*
 * Holds decoded bitmaps keyed by tile for a single scale, which must be at least 1; a scale of 0
 * or below throws.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

public final class TileCache {
    @NonNull
    public final ArrayMap<Tile, Bitmap> cache = new ArrayMap<>();
    public final int scale;

    public TileCache(int scale) {
        if (scale <= 0) {
            throw new IllegalArgumentException("scale must >= 1");
        }

        this.scale = scale;
    }
}
