/*
 * Builds a new matrix on each call that scales dstRect uniformly about its center and moves that
 * center onto the parent's center.
 */
package com.alvabex.touchtileimageview.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Scales the rect to fit inside the parent while keeping its aspect ratio and centers it.
 */
public final class FitCenterMatrix implements ListItemScaleType {
    public static final FitCenterMatrix INSTANCE = new FitCenterMatrix();

    @Override
    @NonNull
    public Matrix computeMatrix(@NonNull RectF dstRect, @NonNull Rect parentRect) {
        Matrix matrix = new Matrix();
        // 1 / min of the dst/parent ratios is the larger parent/dst ratio, so the result covers
        // the parent: dst 50x100 in parent 100x100 gives scale 2 and a size of 100x200.
        final float fitCenterScale = 1.0f / Math.min((1.0f * dstRect.width() / parentRect.width()),
                (1.0f * dstRect.height() / parentRect.height()));
        matrix.setScale(fitCenterScale, fitCenterScale, dstRect.centerX(), dstRect.centerY());
        matrix.postTranslate(parentRect.centerX() - dstRect.centerX(), parentRect.centerY() - dstRect.centerY());
        return matrix;
    }
}
