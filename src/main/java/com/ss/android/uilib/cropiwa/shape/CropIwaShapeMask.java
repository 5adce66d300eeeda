package com.ss.android.uilib.cropiwa.shape;

import android.graphics.Bitmap;

/**
 * Cuts a cropped image to its crop shape.
 */
public interface CropIwaShapeMask {
    Bitmap applyMaskTo(Bitmap image);
}
