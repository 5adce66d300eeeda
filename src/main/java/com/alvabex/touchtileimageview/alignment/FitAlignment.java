/*
 * Builds one matrix that scales a source rect uniformly to fit inside the destination and centers
 * it there; getMatrix returns that same mutable instance.
 */
package com.alvabex.touchtileimageview.alignment;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class FitAlignment implements Alignment {
    public final Matrix matrix;

    @Override
    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public FitAlignment(@NonNull RectF dstRect, @NonNull RectF srcRect) {
        // The smaller ratio wins: dst 200x100 and src 100x100 give 2 and 1, so scale 1 leaves 50
        // free on each side.
        final float fitScale = Math.min(
                1.0f * dstRect.width() / srcRect.width(),
                1.0f * dstRect.height() / srcRect.height()
        );

        final float fitTransX = dstRect.centerX() - srcRect.centerX();
        final float fitTransY = dstRect.centerY() - srcRect.centerY();

        matrix = new Matrix();
        matrix.setScale(fitScale, fitScale, srcRect.centerX(), srcRect.centerY());
        matrix.postTranslate(fitTransX, fitTransY);


    }

}
