/*
 * Holds shared image-filter state: two mutable static ints and one color filter.
 */
package com.ss.android.application.app.core.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public final class ImageFilters {
    public static int defaultValue = -1;
    /**
     * Each channel is kept as it is, and -90 is added to red, green and blue, which darkens the
     * image; alpha is unchanged.
     */
    public static final ColorFilter offsetColorFilter = new ColorMatrixColorFilter(new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
    public static int mode = 0;
}
