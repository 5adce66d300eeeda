package com.alvabex.touchtileimageview.drawable;

/** The tile grid range a draw shows, in image pixels, at a sample size (scale). */
public final class TileKey {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int scale;

    public TileKey(int left, int top, int right, int bottom, int scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
    }
}
