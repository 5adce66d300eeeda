/*
 * Builds one unscaled matrix that moves the source center onto the destination center; getMatrix
 * returns that same instance.
 */
package com.alvabex.touchtileimageview.alignment;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class TranslateAlignment implements Alignment {
    public final Matrix matrix;

    @Override
    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public TranslateAlignment(@NonNull RectF dstRect, @NonNull RectF srcRect) {
        // Example: dst center (50,50) and src center (20,10) give a shift of (30,40).
        final float transX = dstRect.centerX() - srcRect.centerX();
        final float transY = dstRect.centerY() - srcRect.centerY();

        matrix = new Matrix();
        matrix.postTranslate(transX, transY);

    }

}
