package com.alvabex.touchtileimageview.utils;

/** A way a configuration draws the image's tiles. */
public interface TileRenderer {
}
