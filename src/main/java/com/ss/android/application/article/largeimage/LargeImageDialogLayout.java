/*
 * A RelativeLayout that fills its canvas with the color resolved from bgColor before drawing its
 * own content and children.
 */
package com.ss.android.application.article.largeimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.buzz.share.lite.R;

public class LargeImageDialogLayout extends RelativeLayout {
  
  public static final int bgColorRes = R.color.a;
  
  public int bgColor = bgColorRes;
  
  public Paint paint;

  @Override
  public void draw(Canvas canvas) {
    // Filling first puts the color beneath everything super.draw paints.
    canvas.drawColor(getResources().getColor(bgColor));
    super.draw(canvas);
  }

  public LargeImageDialogLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    paint = new Paint();
    paint.setColor(getResources().getColor(bgColor));
  }
}
