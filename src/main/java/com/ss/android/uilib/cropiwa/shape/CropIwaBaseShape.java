/*
 * Draws the crop overlay for a shape and keeps its paints in step with the config. The constructor
 * builds four paints and copies colours and line widths from the config, and refresh re-copies
 * them when the config changes. draw always runs the same three steps. First the subclass draws
 * its shape with a paint that clears pixels to transparent, then the optional grid of thirds, then
 * the border. Subclasses supply the geometry and a mask for the cropped bitmap.
 */
package com.ss.android.uilib.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.ss.android.uilib.cropiwa.config.CropIwaConfig;
import com.ss.android.uilib.cropiwa.config.CropIwaShapeCallback;

public abstract class CropIwaBaseShape implements CropIwaShapeCallback {

  public CropIwaConfig config;
  public Paint cornerPaint;
  public Paint gridPaint;
  public Paint borderPaint;
  public Paint clearPaint;

  /**
   * This is the config-change hook, which re-applies the config values to the paints that already
   * exist. clearPaint is left alone because it takes nothing from the config.
   */
  @Override public final void refresh() {
    applyPaints();
  }

  private void applyPaints() {
    cornerPaint.setStrokeWidth(config.handleLineWidth);
    cornerPaint.setColor(config.handleColor);
    gridPaint.setColor(config.gridColor);
    gridPaint.setStrokeWidth(config.gridLineWidth);
    borderPaint.setColor(config.borderColor);
    borderPaint.setStrokeWidth(config.borderLineWidth);
  }

  public CropIwaBaseShape(CropIwaConfig config) {
    this.config = config;
    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setStrokeCap(Paint.Cap.SQUARE);
    // Copying gridPaint means the border inherits its anti-aliasing, stroke style and square cap,
    // so this copy must follow the gridPaint setup.
    borderPaint = new Paint(gridPaint);
    cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    cornerPaint.setStyle(Paint.Style.STROKE);
    cornerPaint.setStrokeCap(Paint.Cap.ROUND);
    // Called here so the paints are usable before the first refresh. This needs a non-null config.
    applyPaints();
  }

  public final void draw(Canvas canvas, RectF bounds) {
    // The clearing comes first so the grid and border land on top of the cleared area. In the
    // reverse order the clear paint would erase them.
    drawShape(canvas, bounds, clearPaint);
    if (config.drawGuidelines) {
      drawGrid(canvas, bounds, gridPaint);
    }
    drawShapeBorder(canvas, bounds, borderPaint);
  }

  // Two vertical and two horizontal lines splitting the bounds into thirds
  public void drawGrid(Canvas canvas, RectF bounds, Paint gridPaint) {
    // Scaling by 0.333 rather than by an exact third leaves the lines slightly short. For a width
    // of 300 they fall at left+99.9 and left+199.8.
    final float intervalW = bounds.width() * 0.333f;
    final float intervalH = bounds.height() * 0.333f;
    float startW = bounds.left;
    float startH = bounds.top;
    for (int i = 0; i < 2; i++) {
      startW += intervalW;
      startH += intervalH;
      canvas.drawLine(startW, bounds.top, startW, bounds.bottom, gridPaint);
      canvas.drawLine(bounds.left, startH, bounds.right, startH, gridPaint);
    }
  }

  public abstract CropIwaShapeMask createMask();

  public abstract void drawShape(Canvas canvas, RectF bounds, Paint clearPaint);

  public abstract void drawShapeBorder(Canvas canvas, RectF bounds, Paint borderPaint);
}
