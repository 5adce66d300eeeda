package com.alvabex.touchtileimageview.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.alignment.Alignment;
import com.alvabex.touchtileimageview.alignment.CropAlignment;
import com.alvabex.touchtileimageview.alignment.FitAlignment;
import com.alvabex.touchtileimageview.alignment.TranslateAlignment;

/**
 * The configurations keep each alignment twice: for the image as it is, and for the image turned
 * a quarter (width and height swapped, at the origin; the create methods here). mapMatrix picks
 * the pair's matrix for a rotation and puts the rotation in front of it.
 */
public final class MatrixFactory {
    private MatrixFactory() {
    }

    public static Alignment createFitAlignment(RectF viewBounds, RectF imageBounds) {
        return new FitAlignment(viewBounds, turned(imageBounds));
    }

    public static Alignment createCropAlignment(RectF viewBounds, RectF imageBounds) {
        return new CropAlignment(viewBounds, turned(imageBounds));
    }

    /** The turned image at its own size, centered (the pair of TranslateAlignment). */
    public static Alignment createStretchAlignment(RectF viewBounds, RectF imageBounds) {
        return new TranslateAlignment(viewBounds, turned(imageBounds));
    }

    /**
     * The image rotated about the origin and moved back to it, then placed by normal (upright or
     * upside down) or turned (a quarter either way).
     */
    public static Matrix mapMatrix(Matrix normal, Matrix turned, RectF bounds, ImageRotateDegrees rotation) {
        int degrees;
        switch (rotation) {
            case ROTATE_90:
                degrees = 90;
                break;
            case ROTATE_180:
                degrees = 180;
                break;
            case ROTATE_270:
                degrees = 270;
                break;
            default:
                return new Matrix(normal);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        RectF rect = new RectF(bounds);
        matrix.mapRect(rect);
        matrix.postTranslate(-rect.left, -rect.top);
        matrix.postConcat(degrees == 180 ? normal : turned);
        return matrix;
    }

    private static RectF turned(RectF imageBounds) {
        return new RectF(0, 0, imageBounds.height(), imageBounds.width());
    }
}
