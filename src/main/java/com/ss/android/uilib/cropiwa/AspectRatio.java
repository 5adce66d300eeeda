package com.ss.android.uilib.cropiwa;

/**
 * The crop area's width to height, as whole numbers (45 by 17 for a profile background).
 */
public class AspectRatio {
    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
