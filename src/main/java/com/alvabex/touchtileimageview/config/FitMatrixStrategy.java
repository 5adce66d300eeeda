/*
 * Builds display matrices for an image in a view from eight alignments that setBounds derives from
 * the view and image rectangles. Each getter combines a pair of them with a rotation through
 * MatrixFactory.mapMatrix. getMatrix, getFillMatrix, getMatrices and getRenderer all use the
 * centerTransform and cropTransform pair, so they agree for a given rotation. rescale rewrites
 * rotatedStart and rotatedFit from the current zoom, which changes the third candidate in
 * getBestMatrix and findMatchingMatrix. Unlike FillMatrixStrategy, it keeps no per-rotation
 * presets.
 */
package com.alvabex.touchtileimageview.config;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.core.util.Pair;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.alignment.Alignment;
import com.alvabex.touchtileimageview.alignment.CropAlignment;
import com.alvabex.touchtileimageview.alignment.FitAlignment;
import com.alvabex.touchtileimageview.alignment.TranslateAlignment;
import com.alvabex.touchtileimageview.utils.FloatUtil;
import com.alvabex.touchtileimageview.utils.MatrixFactory;
import com.alvabex.touchtileimageview.utils.MatrixScale;
import com.alvabex.touchtileimageview.utils.TileRenderer;
import com.alvabex.touchtileimageview.utils.renderer.DefaultTileRenderer;
import com.alvabex.touchtileimageview.utils.renderer.MatrixTileRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FitMatrixStrategy implements ImageConfiguration {

    /**
     * Copy of the image rectangle; it is the pivot for rescale and an input to every mapMatrix
     * call.
     */
    public RectF bounds;

    public Alignment centerTransform;
    public Alignment startTransform;

    public Alignment cropTransform;
    public Alignment cropStart;

    /**
     * rotatedCenter and rotatedCrop are the unscaled sources; rescale writes scaled copies of them
     * into rotatedStart and rotatedFit.
     */
    public Alignment rotatedFit;
    public Alignment rotatedCrop;

    public Alignment rotatedStart;
    public Alignment rotatedCenter;

    public FitMatrixStrategy() {
    }

    @Override
    public TileRenderer[] getRenderers() {
        return new TileRenderer[]{new DefaultTileRenderer()};
    }

    /**
     * Not a per-rotation lookup: the same pair and mapping as getFillMatrix.
     */
    @Override
    public Matrix getMatrix(ImageRotateDegrees imageRotateDegrees) {
        return MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), cropTransform.getMatrix(), bounds, imageRotateDegrees);
    }

    @Override
    public Matrix getFillMatrix(ImageRotateDegrees imageRotateDegrees) {
        return MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), cropTransform.getMatrix(), bounds, imageRotateDegrees);
    }

    /**
     * A one-element array holding the same combination as getMatrix.
     */
    @Override
    public Matrix[] getMatrices(ImageRotateDegrees imageRotateDegrees) {
        return new Matrix[]{MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), cropTransform.getMatrix(), bounds, imageRotateDegrees)};
    }

    @Override
    public TileRenderer getRenderer(ImageRotateDegrees imageRotateDegrees) {
        return new MatrixTileRenderer(MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), cropTransform.getMatrix(), bounds, imageRotateDegrees));
    }

    /**
     * Picks the larger-scale matrix of the start/cropStart candidate and the
     * rotatedStart/rotatedFit candidate that rescale last rewrote; a tie keeps the first.
     */
    @Override
    public Matrix getBestMatrix(ImageRotateDegrees imageRotateDegrees) {
        Matrix centerCropMatrix =
                MatrixFactory.mapMatrix(
                        startTransform.getMatrix(), cropStart.getMatrix(), bounds, imageRotateDegrees);
        Matrix fitMatrix =
                MatrixFactory.mapMatrix(
                        rotatedStart.getMatrix(), rotatedFit.getMatrix(), bounds, imageRotateDegrees);

        return MatrixScale.getScale(centerCropMatrix) >= MatrixScale.getScale(fitMatrix)
                ? centerCropMatrix : fitMatrix;
    }

    /**
     * Divides the given matrix's zoom out of both sources about the image center; with scale 4,
     * the sources are pre-scaled by 0.25. The scale must be nonzero.
     */
    @Override
    public void rescale(Matrix matrix) {
        float scale = MatrixScale.getScale(matrix);

        Matrix matrix1 = new Matrix(rotatedCenter.getMatrix());
        matrix1.preScale(1 / scale, 1 / scale, bounds.centerX(), bounds.centerY());
        rotatedStart.getMatrix().set(matrix1);
        matrix1 = new Matrix(rotatedCrop.getMatrix());
        matrix1.preScale(1 / scale, 1 / scale, bounds.centerX(), bounds.centerY());
        rotatedFit.getMatrix().set(matrix1);
    }

    /**
     * Assigns every field, so it must run before the other matrix methods; it also drops any
     * earlier rescale result.
     */
    @Override
    public void setBounds(RectF viewBounds, RectF imageBounds) {
        bounds = new RectF(imageBounds);
        centerTransform = new FitAlignment(viewBounds, imageBounds);
        startTransform = new CropAlignment(viewBounds, imageBounds);
        rotatedStart = new TranslateAlignment(viewBounds, imageBounds);
        rotatedCenter = new TranslateAlignment(viewBounds, imageBounds);

        // rotatedFit starts as a stretch alignment and keeps those values until rescale replaces
        // them.
        cropTransform = MatrixFactory.createFitAlignment(viewBounds, imageBounds);
        cropStart =  MatrixFactory.createCropAlignment(viewBounds, imageBounds);
        rotatedFit = MatrixFactory.createStretchAlignment(viewBounds, imageBounds);
        rotatedCrop = MatrixFactory.createStretchAlignment(viewBounds, imageBounds);
    }

    /**
     * Sorts two or three candidates by ascending scale and returns the one whose scale matches the
     * given matrix, or the smallest if none match. The rescaled candidate is added only when its
     * scale exceeds matrix1's. Example: scales 2.0, 1.0 and 3.0 give [1.0, 2.0, 3.0], and a matrix
     * at 3.0 gets matrix3.
     */
    @Override
    public Matrix findMatchingMatrix(Matrix matrix, ImageRotateDegrees imageRotateDegrees) {
        Matrix matrix1 = MatrixFactory.mapMatrix(
                this.centerTransform.getMatrix(), this.cropTransform.getMatrix(), this.bounds, imageRotateDegrees);
        Matrix matrix2 = MatrixFactory.mapMatrix(
                startTransform.getMatrix(), cropStart.getMatrix(), this.bounds, imageRotateDegrees);
        Matrix matrix3 = MatrixFactory.mapMatrix(
                rotatedStart.getMatrix(), rotatedFit.getMatrix(), this.bounds, imageRotateDegrees);

        float scale = MatrixScale.getScale(matrix1);
        float scale2 = MatrixScale.getScale(matrix2);
        float scale3 = MatrixScale.getScale(matrix3);

        List<Pair<Float, Matrix>> matrices = new ArrayList<>();
        matrices.add(Pair.create(scale, matrix1));
        matrices.add(Pair.create(scale2, matrix2));
        if (scale3 > scale) {
            matrices.add(Pair.create(scale3, matrix3));
        }

        // Ascending by scale; Collections.sort is stable, so ties keep insertion order.
        Collections.sort(
                matrices,
                new Comparator<Pair<Float, Matrix>>() {
                    @Override
                    public int compare(Pair<Float, Matrix> floatMatrixPair, Pair<Float, Matrix> t1) {
                        return floatMatrixPair.first > t1.first ? +1 : floatMatrixPair.first < t1.first ? -1 : 0;
                    }
                });

        // scale3 now holds the target scale; FloatUtil.isEqual decides the match rather than ==.
        scale3 = MatrixScale.getScale(matrix);
        for (int i = 0; i < matrices.size(); ++i) {
            Pair<Float, Matrix> floatMatrixPair2 = matrices.get(i);
            if (FloatUtil.isEqual(floatMatrixPair2.first, scale3)) {
                return floatMatrixPair2.second;
            }
        }
        // No match, so fall back to the lowest-scale candidate.
        return matrices.get(0).second;
    }
}
