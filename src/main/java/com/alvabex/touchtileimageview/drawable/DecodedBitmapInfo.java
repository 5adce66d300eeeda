/*
 * Decodes rectangles of a single image with given options and reports its full size; recycle frees
 * the decoder.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/** A decoder of regions of one image. */
public abstract class DecodedBitmapInfo {
    public abstract Bitmap decodeRegion(Rect region, BitmapFactory.Options options);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void recycle();
}
