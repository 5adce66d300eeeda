package com.alvabex.touchtileimageview.utils;

import android.animation.TypeEvaluator;

/** Interpolates the nine values of a matrix one by one, into the array it is given. */
public final class MatrixEvaluator implements TypeEvaluator<float[]> {
    private final float[] values;

    public MatrixEvaluator(float[] values) {
        this.values = values;
    }

    @Override
    public float[] evaluate(float fraction, float[] start, float[] end) {
        for (int i = 0; i < values.length; i++) {
            values[i] = start[i] + (end[i] - start[i]) * fraction;
        }
        return values;
    }
}
