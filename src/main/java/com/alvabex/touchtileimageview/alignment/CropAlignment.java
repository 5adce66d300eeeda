/*
 * Builds one matrix that scales a source rect uniformly so it covers the destination and puts its
 * center on the destination center; getMatrix returns that same mutable instance.
 */
package com.alvabex.touchtileimageview.alignment;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class CropAlignment implements Alignment {
    public final Matrix matrix;

    @Override
    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public CropAlignment(@NonNull RectF dstRect, @NonNull RectF srcRect) {
        final float fitScale = Math.min(
                1.0f * dstRect.width() / srcRect.width(),
                1.0f * dstRect.height() / srcRect.height()
        );

        final float fitTransX = dstRect.centerX() - srcRect.centerX();
        final float fitTransY = dstRect.centerY() - srcRect.centerY();

        matrix = new Matrix();

        // The larger ratio wins: dst 200x100 and src 100x100 give 2 and 1, so the 200x200 result
        // overflows the destination vertically.
        final float cropScale = Math.max(1.0f * dstRect.width() / srcRect.width(), 1.0f * dstRect.height() / srcRect.height());

        matrix.setScale(cropScale, cropScale, srcRect.centerX(), srcRect.centerY());
        matrix.postTranslate(fitTransX, fitTransY);


    }

}
