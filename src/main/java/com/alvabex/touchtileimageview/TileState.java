package com.alvabex.touchtileimageview;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alvabex.touchtileimageview.drawable.DrawableWrapper;
import com.alvabex.touchtileimageview.drawable.RectDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a view shows over its image rect: a placeholder color, drawables (sorted by matrix scale,
 * so the sharpest first) and the tiles of an image file, with the tile options set on the view.
 */
public final class TileState {
    public final List<DrawableEntry> entries = new ArrayList<>();
    public TileDrawableEntry tileEntry;
    public DrawableWrapper<RectDrawable> placeholder;
    public boolean debug;
    public final Paint debugPaint = new Paint();
    public boolean useInBitmap;
    public boolean useLruCache;
    public boolean usePrefetch;

    public TileState() {
        debugPaint.setColor(Color.argb(0x36, 0, 0xFF, 0));
    }

    /** The matrix of the sharpest layer: the tiles, else the largest drawable; identity if none. */
    public Matrix getLayers() {
        if (tileEntry != null) {
            return tileEntry.matrix;
        }
        return entries.isEmpty() ? new Matrix() : entries.get(0).matrix;
    }

    public void clear() {
        entries.clear();
        placeholder = null;
        onDetached();
    }

    /** The tiles' decoders stop and their bitmaps go. */
    public void onDetached() {
        if (tileEntry != null) {
            tileEntry.release();
            tileEntry = null;
        }
    }
}
