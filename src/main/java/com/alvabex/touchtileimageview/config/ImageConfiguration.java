package com.alvabex.touchtileimageview.config;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.utils.TileRenderer;

/**
 * How the view places the image: the matrices for each rotation, computed by setBounds from the
 * view and image rects (call it before any getter).
 */
public interface ImageConfiguration {
    TileRenderer[] getRenderers();

    Matrix[] getMatrices(ImageRotateDegrees imageRotateDegrees);

    /** The base matrix: where the image rests. */
    Matrix getMatrix(ImageRotateDegrees imageRotateDegrees);

    /** The smallest matrix the image fills the view with. */
    Matrix getFillMatrix(ImageRotateDegrees imageRotateDegrees);

    TileRenderer getRenderer(ImageRotateDegrees imageRotateDegrees);

    /** The matrix a double tap zooms to. */
    Matrix getBestMatrix(ImageRotateDegrees imageRotateDegrees);

    /** Takes the matrix of the sharpest layer, so the best matrix can show it pixel for pixel. */
    void rescale(Matrix matrix);

    /** The candidate matrix of the same scale as matrix, else the smallest. */
    Matrix findMatchingMatrix(Matrix matrix, ImageRotateDegrees imageRotateDegrees);

    void setBounds(RectF viewBounds, RectF imageBounds);
}
