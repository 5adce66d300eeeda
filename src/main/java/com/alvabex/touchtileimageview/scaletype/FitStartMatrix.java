package com.alvabex.touchtileimageview.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class FitStartMatrix implements ListItemScaleType {
    public static final FitStartMatrix INSTANCE = new FitStartMatrix();

    /**
     * Both axes scale by the parent/dstRect width ratio about the dstRect left-top, so height is never fitted. The
     * shift uses the unscaled left-top difference.
     */
    @NonNull
    @Override
    public Matrix computeMatrix(@NonNull RectF dstRect, @NonNull Rect parentRect) {
        Matrix matrix = new Matrix();
        float scaleWidth = 1.0f * parentRect.width() / dstRect.width();
        matrix.setScale(scaleWidth, scaleWidth, dstRect.left, dstRect.top);
        matrix.postTranslate(parentRect.left - dstRect.left, parentRect.top - dstRect.top);
        return matrix;
    }
}
