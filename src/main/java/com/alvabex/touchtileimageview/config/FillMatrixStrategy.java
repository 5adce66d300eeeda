/*
 * Builds the display matrices for an image shown in a view. setBounds derives every alignment from
 * the view and image rectangles. The getters then combine pairs of those alignments with a
 * rotation through MatrixFactory.mapMatrix, or return a per-rotation preset directly. setBounds
 * must run first, because every method except getRenderers and getMatrices reads the fields it
 * fills. rescale rewrites the crop pair from the current zoom, which changes what getBestMatrix
 * and findMatchingMatrix return afterwards.
 */
package com.alvabex.touchtileimageview.config;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.core.util.Pair;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.alignment.Alignment;
import com.alvabex.touchtileimageview.alignment.CropAlignment;
import com.alvabex.touchtileimageview.alignment.FitAlignment;
import com.alvabex.touchtileimageview.alignment.StretchAlignment;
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

public final class FillMatrixStrategy implements ImageConfiguration {

    /**
     * Copy of the image rectangle passed to setBounds; its center is the pivot for rescale, and it
     * goes into every mapMatrix call.
     */
    public RectF bounds;

    /**
     * Every Alignment field is null until setBounds assigns it.
     */
    public Alignment centerTransform;
    public Alignment startTransform;
    public Alignment normalTransform;
    public Alignment rotate90Transform;
    public Alignment rotate180Transform;
    public Alignment rotate270Transform;

    /**
     * rotatedTransform and cropCenter are the unscaled sources from which rescale rebuilds
     * cropTransform and cropStart.
     */
    public Alignment rotatedTransform;
    public Alignment cropTransform;
    public Alignment cropCenter;
    public Alignment cropStart;

    public Alignment fitTransform;
    public Alignment fitStart;

    public FillMatrixStrategy() {
    }

    /**
     * A new DefaultTileRenderer on each call; no instance state is read.
     */
    @Override
    public TileRenderer[] getRenderers() {
        return new TileRenderer[]{new DefaultTileRenderer()};
    }

    /**
     * An empty array for every rotation.
     */
    @Override
    public Matrix[] getMatrices(final ImageRotateDegrees imageRotateDegrees) {
        return new Matrix[0];
    }

    /**
     * Pairs centerTransform, a FitAlignment, with fitTransform under the given rotation;
     * getRenderer and the first candidate of findMatchingMatrix use the same combination.
     */
    @Override
    public Matrix getFillMatrix(final ImageRotateDegrees imageRotateDegrees) {
        return MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), fitTransform.getMatrix(), bounds, imageRotateDegrees);
    }

    /**
     * Same mapping as getFillMatrix, wrapped in a MatrixTileRenderer.
     */
    @Override
    public TileRenderer getRenderer(final ImageRotateDegrees imageRotateDegrees) {
        return new MatrixTileRenderer(MatrixFactory.mapMatrix(
                centerTransform.getMatrix(), fitTransform.getMatrix(), bounds, imageRotateDegrees));
    }

    /**
     * Returns each preset alignment's matrix with no mapMatrix step; a rotation outside the four
     * cases falls through to the exception.
     */
    @Override
    public Matrix getMatrix(final ImageRotateDegrees imageRotateDegrees) {
        switch (imageRotateDegrees) {
            case ROTATE_NORMAL:
                return normalTransform.getMatrix();
            case ROTATE_90:
                return rotate90Transform.getMatrix();
            case ROTATE_180:
                return rotate180Transform.getMatrix();
            case ROTATE_270:
                return rotate270Transform.getMatrix();
        }
        throw new IllegalArgumentException("unknown imageRotateDegrees");
    }

    /**
     * Builds centerCropMatrix from the start pair and fitMatrix from the crop pair, then keeps the
     * larger scale; a tie keeps centerCropMatrix. The crop pair is rewritten by rescale, so the
     * result depends on the last rescale call.
     */
    @Override
    public Matrix getBestMatrix(final ImageRotateDegrees imageRotateDegrees) {
        Matrix centerCropMatrix =
                MatrixFactory.mapMatrix(
                        startTransform.getMatrix(), fitStart.getMatrix(), bounds, imageRotateDegrees);
        Matrix fitMatrix =
                MatrixFactory.mapMatrix(
                        cropTransform.getMatrix(), cropStart.getMatrix(), bounds, imageRotateDegrees);

        return MatrixScale.getScale(centerCropMatrix) >= MatrixScale.getScale(fitMatrix)
                ? centerCropMatrix : fitMatrix;
    }

    /**
     * Divides the given matrix's zoom out of the two sources about the center of bounds. For
     * example, scale 2 applies preScale(0.5, 0.5), so the crop pair ends up at half its source
     * scale. The scale must be nonzero, because 1 / scale is applied.
     */
    @Override
    public void rescale(final Matrix matrix) {
        float scale = MatrixScale.getScale(matrix);

        // Works on a copy so the source keeps its unscaled values; set then copies the result into
        // the target's matrix.
        Matrix matrix1 = new Matrix(rotatedTransform.getMatrix());
        matrix1.preScale(1 / scale, 1 / scale, bounds.centerX(), bounds.centerY());
        cropTransform.getMatrix().set(matrix1);
        matrix1 = new Matrix(cropCenter.getMatrix());
        matrix1.preScale(1 / scale, 1 / scale, bounds.centerX(), bounds.centerY());
        cropStart.getMatrix().set(matrix1);
    }

    /**
     * Builds up to three candidates for the rotation, sorts them by ascending scale and returns
     * the first whose scale FloatUtil.isEqual finds equal to the given matrix's scale; with no
     * match it returns the smallest. The crop candidate joins only when its scale exceeds the fill
     * candidate's. Example: scales 1.0, 1.5 and 0.8 leave out the crop one, so the list is [1.0,
     * 1.5]; a matrix at 1.5 gets matrix2, and one at 1.2 gets matrix1.
     */
    @Override
    public Matrix findMatchingMatrix(Matrix matrix, final ImageRotateDegrees imageRotateDegrees) {
        Matrix matrix1 = MatrixFactory.mapMatrix(
                this.centerTransform.getMatrix(), this.fitTransform.getMatrix(), this.bounds, imageRotateDegrees);
        Matrix matrix2 = MatrixFactory.mapMatrix(
                startTransform.getMatrix(), fitStart.getMatrix(), this.bounds, imageRotateDegrees);
        Matrix matrix3 = MatrixFactory.mapMatrix(
                cropTransform.getMatrix(), cropStart.getMatrix(), this.bounds, imageRotateDegrees);

        float scale = MatrixScale.getScale(matrix1);
        float scale2 = MatrixScale.getScale(matrix2);
        float scale3 = MatrixScale.getScale(matrix3);

        List<Pair<Float, Matrix>> matrices = new ArrayList<>();
        matrices.add(Pair.create(scale, matrix1));
        matrices.add(Pair.create(scale2, matrix2));
        if (scale3 > scale) {
            matrices.add(Pair.create(scale3, matrix3));
        }

        // Ascending by scale; equal scales compare as 0 and keep insertion order, since
        // Collections.sort is stable.
        Collections.sort(
                matrices,
                new Comparator<Pair<Float, Matrix>>() {
                    @Override
                    public int compare(Pair<Float, Matrix> floatMatrixPair, Pair<Float, Matrix> t1) {
                        return floatMatrixPair.first > t1.first ? +1 : floatMatrixPair.first < t1.first ? -1 : 0;
                    }
                });

        // scale3 is reused here for the scale of the matrix being matched.
        scale3 = MatrixScale.getScale(matrix);
        for (int i = 0; i < matrices.size(); ++i) {
            Pair<Float, Matrix> floatMatrixPair2 = matrices.get(i);
            if (FloatUtil.isEqual(floatMatrixPair2.first, scale3)) {
                return floatMatrixPair2.second;
            }
        }
        // The list always holds at least two entries, so index 0 exists.
        return matrices.get(0).second;
    }

    /**
     * Replaces every alignment, which also discards any values written by rescale.
     */
    @Override
    public void setBounds(RectF viewBounds, RectF imageBounds) {
        centerTransform = new FitAlignment(viewBounds, imageBounds);
        startTransform = new CropAlignment(viewBounds, imageBounds);
        rotatedTransform = new TranslateAlignment(viewBounds, imageBounds);
        cropTransform = new TranslateAlignment(viewBounds, imageBounds);
        // 正常、拉伸满屏
        normalTransform = new StretchAlignment(viewBounds, imageBounds);
        // 4个方向旋转系列
        bounds = new RectF(imageBounds);

        // 90-degree preset: rotate about the origin, map the image rectangle to find where it
        // lands, and shift that corner back to the origin. Then apply a crop alignment of the view
        // over the size with width and height swapped. Example: a 400x300 image maps to (-300, 0,
        // 0, 400) and is shifted right by 300 to (0, 0, 300, 400), matching the swapped rectangle.
        final Matrix rotate90Matrix = new Matrix();
        rotate90Matrix.postRotate(90);
        RectF rect = new RectF(imageBounds);
        rotate90Matrix.mapRect(rect);
        rotate90Matrix.postTranslate(-rect.left, -rect.top);
        rotate90Matrix.postConcat(
                new CropAlignment(viewBounds, new RectF(
                        0, 0, imageBounds.height(), imageBounds.width())).matrix);
        rotate90Transform = new Alignment() {
            @Override
            public Matrix getMatrix() {
                return rotate90Matrix;
            }
        };

        // 180-degree preset: starts from a stretch alignment, rotates the result about the origin,
        // then moves the top-left of the mapped image rectangle back to the origin.
        Alignment alignment = new StretchAlignment(viewBounds, imageBounds);
        alignment.getMatrix().postRotate(180);
        RectF rect2 = new RectF(imageBounds);
        alignment.getMatrix().mapRect(rect2, rect2);
        alignment.getMatrix().postTranslate(-rect2.left, -rect2.top);
        rotate180Transform = alignment;

        // 270-degree preset, built like the 90-degree one: a 400x300 image rotates to (0, -400,
        // 300, 0) and is shifted down by 400 to (0, 0, 300, 400).
        final Matrix rotate270Matrix = new Matrix();
        rotate270Matrix.postRotate(270);
        RectF rect3 = new RectF(imageBounds);
        rotate270Matrix.mapRect(rect3);
        rotate270Matrix.postTranslate(-rect3.left, -rect3.top);
        rotate270Matrix.postConcat(
                new CropAlignment(viewBounds, new RectF(
                        0, 0, imageBounds.height(), imageBounds.width())).matrix);
        rotate270Transform = new Alignment() {
            @Override
            public Matrix getMatrix() {
                return rotate270Matrix;
            }
        };

        // The partner alignments come from MatrixFactory; cropCenter serves only as a source for
        // rescale, which overwrites cropStart.
        fitTransform = MatrixFactory.createFitAlignment(viewBounds, imageBounds);
        fitStart =  MatrixFactory.createCropAlignment(viewBounds, imageBounds);
        cropStart = MatrixFactory.createStretchAlignment(viewBounds, imageBounds);
        cropCenter = MatrixFactory.createStretchAlignment(viewBounds, imageBounds);
    }
}
