package com.alvabex.touchtileimageview.utils;

import android.graphics.Matrix;

/** The scale of a matrix: how much it stretches the x axis, rotation included. */
public final class MatrixScale {
    private MatrixScale() {
    }

    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
