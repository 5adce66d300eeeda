package com.ss.android.uilib.cropiwa.config;

import android.graphics.Color;

import com.ss.android.uilib.cropiwa.AspectRatio;
import com.ss.android.uilib.cropiwa.shape.CropIwaBaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * How the crop overlay is drawn: its handle, grid and border lines (colors and widths in px),
 * whether the thirds grid shows and whether an oval shape gets a rectangle around it; and the
 * crop area's shape, aspect ratio and scale (its share of the picture). The setters take effect
 * on apply().
 */
public class CropIwaConfig {
    public int handleColor = Color.WHITE;
    public float handleLineWidth = 6f;
    public int gridColor = 0x80FFFFFF;
    public float gridLineWidth = 1f;
    public int borderColor = Color.WHITE;
    public float borderLineWidth = 2f;
    public boolean drawGuidelines = true;
    public boolean drawRectAroundOvalShape;
    public CropIwaBaseShape cropShape;
    public AspectRatio aspectRatio = new AspectRatio(1, 1);
    public float cropScale = 0.8f;
    /** Told on apply(): the shape and the view that draws with this config. */
    public final List<CropIwaShapeCallback> callbacks = new ArrayList<>();

    public CropIwaConfig setCropShape(CropIwaBaseShape shape) {
        cropShape = shape;
        return this;
    }

    public CropIwaConfig setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
        return this;
    }

    public CropIwaConfig setCropScale(float scale) {
        cropScale = scale;
        return this;
    }

    /** A resizable crop area: its oval shape is drawn with the rectangle its handles hold. */
    public CropIwaConfig setDynamicCrop(boolean dynamicCrop) {
        drawRectAroundOvalShape = dynamicCrop;
        return this;
    }

    public CropIwaConfig setShouldDrawGrid(boolean drawGrid) {
        drawGuidelines = drawGrid;
        return this;
    }

    public void apply() {
        if (cropShape != null) {
            cropShape.refresh();
        }
        for (CropIwaShapeCallback callback : callbacks) {
            callback.refresh();
        }
    }
}
