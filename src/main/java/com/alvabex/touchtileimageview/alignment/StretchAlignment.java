/*
 * Builds one matrix that scales the source uniformly by the destination/source width ratio about
 * the coordinate origin, with no translation; getMatrix returns that same instance.
 */
package com.alvabex.touchtileimageview.alignment;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class StretchAlignment implements Alignment {
    public final Matrix matrix;

    @Override
    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public StretchAlignment(@NonNull RectF dstRect, @NonNull RectF srcRect) {
        final float h = Math.min(
                1.0f * dstRect.width() / srcRect.width(),
                1.0f * dstRect.height() / srcRect.height()
        );

        final float transX = dstRect.centerX() - srcRect.centerX();
        final float transY = dstRect.centerY() - srcRect.centerY();

        matrix = new Matrix();

        // Both axes take the width ratio about (0,0), so dst width 300 over src width 100 gives 3x
        // on each axis.
        matrix.setScale(1.0f * dstRect.width() / srcRect.width(), 1.0f * dstRect.width() / srcRect.width(), 0, 0);

    }

}
