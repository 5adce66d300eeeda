/*
 * Picks a BitmapFactory sample factor from the bounds in options, raising it one step at a time;
 * zero or negative bounds return 1.
 */
package com.ss.android.buzz.bridge.module.image.impl;

import android.graphics.BitmapFactory;

public final class ImageSampler {
    public static final ImageSampler instance = new ImageSampler();
    public static String TAG = ImageSampler.class.getSimpleName();

    // Raises the sample size until the sampled pixel count is below 2100 x 2100.
    public final int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > 0 && outWidth > 0) {
            // Each axis uses integer division: 4200 x 4200 fails at 1 and at 2 (2100 x 2100 is not
            // below the limit), then stops at 3.
            while (outHeight / inSampleSize * (outWidth / inSampleSize) >= 2100 * 2100) {
                ++inSampleSize;
            }
        }
        return inSampleSize;
    }
}
