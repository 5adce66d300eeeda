package com.ss.android.uilib.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.uilib.cropiwa.config.CropIwaConfig;
import com.ss.android.uilib.cropiwa.config.CropIwaSaveConfig;
import com.ss.android.uilib.cropiwa.config.CropIwaShapeCallback;
import com.ss.android.uilib.cropiwa.shape.CropIwaRectShape;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen's picture and crop area: the picture fitted in the view, the outside of the crop
 * area dimmed and the overlay's shape drawn over it. The crop area is the largest rectangle of the
 * overlay's aspect ratio inside the picture, times its crop scale, centred; crop() saves the part
 * of the picture under it, cut by the shape's mask.
 */
public class CropIwaView extends View implements CropIwaShapeCallback {

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri uri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    private final CropIwaConfig overlayConfig = new CropIwaConfig();
    private final Paint dimPaint = new Paint();
    private final Matrix fitMatrix = new Matrix();
    private Bitmap image;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayConfig.cropShape = new CropIwaRectShape(overlayConfig);
        overlayConfig.callbacks.add(this);
        dimPaint.setColor(0x99000000);
        // The shape clears its area out of the dimmed layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public CropIwaConfig configureOverlay() {
        return overlayConfig;
    }

    /**
     * A uri that can't be read leaves no picture: a crop then fails. A picture read stays even if
     * closing its stream fails.
     */
    public void setImageUri(Uri uri) {
        image = null;
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            image = null;
        } finally {
            closeQuietly(in);
        }
        invalidate();
    }

    private static void closeQuietly(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException | RuntimeException ignored) {
            // the picture is read already
        }
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override public void refresh() {
        invalidate();
    }

    private RectF cropArea(float width, float height) {
        AspectRatio ratio = overlayConfig.aspectRatio;
        float areaWidth = width;
        float areaHeight = width * ratio.height / ratio.width;
        if (areaHeight > height) {
            areaHeight = height;
            areaWidth = height * ratio.width / ratio.height;
        }
        areaWidth *= overlayConfig.cropScale;
        areaHeight *= overlayConfig.cropScale;
        float left = (width - areaWidth) / 2;
        float top = (height - areaHeight) / 2;
        return new RectF(left, top, left + areaWidth, top + areaHeight);
    }

    @Override protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        fitMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
            new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(image, fitMatrix, null);
        RectF bounds = cropArea(image.getWidth(), image.getHeight());
        fitMatrix.mapRect(bounds);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        overlayConfig.cropShape.draw(canvas, bounds);
        canvas.restoreToCount(layer);
    }

    /** Tells the save listener the destination once written, or the error listener why not. */
    public void crop(CropIwaSaveConfig saveConfig) {
        try {
            if (image == null) {
                throw new IOException("no picture to crop");
            }
            Rect area = new Rect();
            cropArea(image.getWidth(), image.getHeight()).round(area);
            Bitmap cropped = overlayConfig.cropShape.createMask()
                .applyMaskTo(Bitmap.createBitmap(image, area.left, area.top, area.width(), area.height()));
            Uri destination = saveConfig.destination;
            try (OutputStream out = "file".equals(destination.getScheme())
                ? new FileOutputStream(destination.getPath())
                : getContext().getContentResolver().openOutputStream(destination)) {
                cropped.compress(saveConfig.compressFormat, saveConfig.quality, out);
            }
            if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(destination);
            }
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }
}
