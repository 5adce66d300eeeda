/*
 * Draws a rectangular overlay in which the cut-out and border are the same rectangle. The grid is
 * inherited unclipped, and the mask does nothing because the crop bounds are already rectangular.
 */
package com.ss.android.uilib.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ss.android.uilib.cropiwa.config.CropIwaConfig;

public final class CropIwaRectShape extends CropIwaBaseShape {

  public CropIwaRectShape(CropIwaConfig config) {
    super(config);
  }

  @Override public final CropIwaShapeMask createMask() {
    return new RectShapeMask();
  }

  @Override public final void drawShape(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawRect(bounds, paint);
  }

  @Override public final void drawShapeBorder(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawRect(bounds, paint);
  }

  public static class RectShapeMask implements CropIwaShapeMask {

    private RectShapeMask() {
    }

    /**
     * The crop rectangle already matches the shape, so there is nothing to cut away.
     */
    @Override public Bitmap applyMaskTo(Bitmap image) {
      // no mask applied
      return image;
    }
  }
}
