/*
 * Draws an oval overlay and crops to an oval. The cut-out and border are ovals, the grid is
 * clipped to the oval with a reused path, and the mask turns the bitmap's corners outside the
 * inscribed oval transparent.
 */
package com.ss.android.uilib.cropiwa.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.ss.android.uilib.cropiwa.config.CropIwaConfig;

public final class CropIwaOvalShape extends CropIwaBaseShape {

  public Path clipPath = new Path();

  public CropIwaOvalShape(CropIwaConfig config) {
    super(config);
  }

  @Override public final CropIwaShapeMask createMask() {
    return new OvalShapeMask();
  }

  @Override public final void drawShape(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawOval(bounds, paint);
  }

  @Override public final void drawShapeBorder(Canvas canvas, RectF bounds, Paint paint) {
    canvas.drawOval(bounds, paint);
    // Turned on by config, this adds the bounding rectangle around the oval using the border
    // paint.
    if (config.drawRectAroundOvalShape) {
      canvas.drawRect(bounds, paint);
    }
  }

  @Override public final void drawGrid(Canvas canvas, RectF bounds, Paint paint) {
    clipPath.rewind();
    clipPath.addOval(bounds, Path.Direction.CW);
    // The clip is undone by restore, so the border drawn afterwards is not clipped.
    canvas.save();
    canvas.clipPath(clipPath);
    super.drawGrid(canvas, bounds, paint);
    canvas.restore();
  }

  public static class OvalShapeMask implements CropIwaShapeMask {

    private OvalShapeMask() {
    }

    /**
     * Changes the given bitmap in place and returns that same object. The bitmap must be mutable,
     * because a Canvas cannot wrap an immutable one.
     */
    @Override public Bitmap applyMaskTo(Bitmap image) {
      final int w = image.getWidth();
      final int h = image.getHeight();
      // Without an alpha channel, the cleared pixels would not read as transparent.
      image.setHasAlpha(true);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
      RectF rect = new RectF(0, 0, w, h);
      Path path = new Path();
      // With the default winding fill, a clockwise rectangle plus a counter-clockwise oval cancel
      // each other inside the oval. Only the four corner regions get filled, so only they are
      // cleared.
      path.addRect(rect, Path.Direction.CW);
      path.addOval(rect, Path.Direction.CCW);
      Canvas canvas = new Canvas(image);
      canvas.drawPath(path, paint);
      return image;
    }
  }
}
