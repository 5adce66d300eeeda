/*
 * Computes the matrix that takes a rect at dstRect into the parent as a clipped area of a larger
 * original picture, shown through its thumbnail. The constructors turn a clip rect or four edge
 * fractions into the original size, the clip size, the thumbnail size and the clip offset.
 * computeMatrix chains four steps: stretch dstRect onto the original, shift the clip's left-top to
 * (0,0), scale the clip width to the thumbnail width, then scale and center the thumbnail in the
 * parent.
 */
package com.alvabex.touchtileimageview.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * 这里处理有“裁剪匹配”
 */
public final class ClipThumbnailMatrix implements ListItemScaleType {
    /**
     * Size of the clipped area of the original picture; left and top stay 0.
     */
    @NonNull
    public final Rect clipRect = new Rect(0, 0, 0, 0);

    @NonNull
    public final Rect thumbnailRect = new Rect(0, 0, 0, 0);

    @NonNull
    public final Rect originRect = new Rect(0, 0, 0, 0);

    /**
     * Truncated pixel offset of the clip's left-top inside the original picture.
     */
    public final int clipLeft;
    public final int clipTop;

    @Override
    @NonNull
    public Matrix computeMatrix(@NonNull RectF dstRect, @NonNull Rect parentRect) {
        Matrix computeMatrix = new Matrix();
        // Matches the dstRect width to the original width about the dstRect center, then moves the
        // centers together; dst width 500 and original width 1000 give 2.
        final float dstRectScale = originRect.width() / dstRect.width();
        computeMatrix.setScale(dstRectScale, dstRectScale, dstRect.centerX(), dstRect.centerY());
        computeMatrix.postTranslate(originRect.centerX() - dstRect.centerX(), originRect.centerY() - dstRect.centerY());

        Matrix clipMatrix = new Matrix();
        clipMatrix.postTranslate(-clipLeft, -clipTop);

        Matrix thumbnailMatrix = new Matrix();
        // Only widths set this scale: a clip 800 wide and a thumbnail 400 wide give 0.5 on both
        // axes.
        final float clipScale = 1.0f * thumbnailRect.width() / clipRect.width();
        thumbnailMatrix.setScale(clipScale, clipScale, 0, 0);

        Matrix viewMatrix = new Matrix();
        // 1 / min of the thumbnail/parent ratios equals the larger parent/thumbnail ratio, so the
        // thumbnail covers the parent: 400x300 in 200x200 gives max(0.5, 0.667), which is 0.667.
        final float viewScale = 1.0f / Math.min((1.0f * thumbnailRect.width() / parentRect.width()),
                (1.0f * thumbnailRect.height() / parentRect.height()));
        viewMatrix.setScale(viewScale, viewScale, thumbnailRect.centerX(), thumbnailRect.centerY());
        viewMatrix.postTranslate(parentRect.centerX() - thumbnailRect.centerX(), parentRect.centerY() - thumbnailRect.centerY());

        // postConcat applies each step after the ones before it, so a point goes through
        // computeMatrix first and viewMatrix last.
        final Matrix matrix = new Matrix();
        matrix.postConcat(computeMatrix);
        matrix.postConcat(clipMatrix);
        matrix.postConcat(thumbnailMatrix);
        matrix.postConcat(viewMatrix);

        return matrix;
    }

    /**
     * Converts the clip rect into edge fractions: original 1000x800 with clip (100, 50, 900, 750)
     * gives 0.1, 0.0625, 0.1 and 0.0625.
     */
    public ClipThumbnailMatrix(int originPictureWidth, int originPictureHeight,
                               int thumbnailPictureWidth, int thumbnailPictureHeight,
                               @NonNull Rect clipRect) {
        this(originPictureWidth, originPictureHeight,
                thumbnailPictureWidth, thumbnailPictureHeight,
                clipRect.left / (float) originPictureWidth, clipRect.top / (float) originPictureHeight,
                (originPictureWidth - clipRect.right) / (float) originPictureWidth,
                (originPictureHeight - clipRect.bottom) / (float) originPictureHeight);
    }

    public ClipThumbnailMatrix(int originPictureWidth, int originPictureHeight,
                               int thumbnailPictureWidth, int thumbnailPictureHeight,
                               float clipLeftPercent, float clipTopPercent, float clipRightPercent, float clipBottomPercent
    ) {
        // Negative sizes or fractions, any fraction of 1 or more, and opposite edges summing to 1
        // or more all throw IllegalArgumentException.
        if (originPictureWidth < 0 || originPictureHeight < 0) {
            throw new IllegalArgumentException("originPictureWidth and originPictureHeight size must > 0.0");
        }
        if (thumbnailPictureWidth < 0 || thumbnailPictureHeight < 0) {
            throw new IllegalArgumentException("thumbnailPictureWidth and thumbnailPictureHeight size must > 0.0");
        }
        if (clipLeftPercent < 0 || clipTopPercent < 0 || clipRightPercent < 0 || clipBottomPercent < 0) {
            throw new IllegalArgumentException("clipPercent must >= 0.0");
        }
        if (clipLeftPercent >= 1 || clipTopPercent >= 1 || clipRightPercent >= 1 || clipBottomPercent >= 1) {
            throw new IllegalArgumentException("clipPercent must < 1.0");
        }
        if (clipLeftPercent + clipRightPercent >= 1) {
            throw new IllegalArgumentException("clipLeftPercent + clipRightPercent must < 1.0");
        }
        if (clipTopPercent + clipBottomPercent >= 1) {
            throw new IllegalArgumentException("clipTopPercent + clipBottomPercent must < 1.0");
        }

        final Rect originRect = this.originRect;
        originRect.set(0, 0, originPictureWidth, originPictureHeight);

        final Rect clipRect = this.clipRect;
        // The kept share is rounded up and the offsets below are truncated: width 1000 with left
        // 0.25 and right 0.125 gives clip width 625 and clipLeft 250.
        clipRect.set(0, 0,
                (int) Math.ceil(originPictureWidth * (1 - clipLeftPercent - clipRightPercent)),
                (int) Math.ceil(originPictureHeight * (1 - clipTopPercent - clipBottomPercent))
        );

        this.thumbnailRect.set(0, 0, thumbnailPictureWidth, thumbnailPictureHeight);
        this.clipLeft = (int) (originPictureWidth * clipLeftPercent);
        this.clipTop = (int) (originPictureHeight * clipTopPercent);
    }
}
