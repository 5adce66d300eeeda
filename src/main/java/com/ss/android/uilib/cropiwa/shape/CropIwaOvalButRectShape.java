/*
 * Draws an oval overlay but crops to a rectangle. The cut-out and border are ovals, the grid is
 * clipped to the oval, and the mask returns the image untouched, so the crop keeps its full
 * rectangular bounds.
 */
package com.ss.android.uilib.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ss.android.uilib.cropiwa.config.CropIwaConfig;

public final class CropIwaOvalButRectShape extends CropIwaBaseShape {

  /**
   * Reused on every grid draw and rewound each time, so no new Path is allocated per frame.
   */
  public Path clipPath = new Path();

  public CropIwaOvalButRectShape(CropIwaConfig config) {
    super(config);
  }

  @Override public final CropIwaShapeMask createMask() {
    return new RectShapeMask();
  }

  @Override public final void drawShape(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawOval(bounds, paint);
  }

  @Override public final void drawShapeBorder(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawOval(bounds, paint);
    // The optional frame uses the same border paint as the oval.
    if (config.drawRectAroundOvalShape) {
      canvas.drawRect(bounds, paint);
    }
  }

  @Override public final void drawGrid(Canvas canvas, RectF bounds, Paint paint) {
    clipPath.rewind();
    clipPath.addOval(bounds, Path.Direction.CW);
    // The save/restore pair keeps the oval clip from affecting the border, which draw() paints
    // after the grid.
    canvas.save();
    canvas.clipPath(clipPath);
    super.drawGrid(canvas, bounds, paint);
    canvas.restore();
  }

  public static class RectShapeMask implements CropIwaShapeMask {

    private RectShapeMask() {
    }

    @Override public Bitmap applyMaskTo(Bitmap image) {
      // no mask applied
      return image;
    }
  }
}
