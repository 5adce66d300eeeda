/*
 * A renderer that keeps the matrix it was built with, the caller's own instance.
 */
package com.alvabex.touchtileimageview.utils.renderer;

import android.graphics.Matrix;

import com.alvabex.touchtileimageview.utils.TileRenderer;

/** Tiles drawn through a fixed matrix. */
public final class MatrixTileRenderer implements TileRenderer {
    public final Matrix matrix;

    public MatrixTileRenderer(Matrix matrix) {
        this.matrix = matrix;
    }
}
