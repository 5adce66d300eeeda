/*
 * A RelativeLayout that paints the color resolved from bgColor beneath its content. It passes
 * touch interception, touch handling and scroll computation to the ViewDragHelper of a
 * DraggableImageHelper. setDraggableLargeImageHelper must run before any touch, scroll or id
 * setter, because dragHelper and imageHelper are assigned only there.
 */
package com.ss.android.application.article.largeimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.buzz.share.lite.R;

public class LargeImageRootRelativeLayout extends RelativeLayout {

  public static final int bgColorRes = R.color.a;

  public Paint bgPaint;

  public int bgColor = bgColorRes;

  public ViewDragHelper dragHelper;
  public DraggableImageHelper imageHelper;

  @Override
  public void computeScroll() {
    // Each frame continues the settle started on release, and another animation frame is requested
    // while the view is still moving.
    if (dragHelper.continueSettling(true)) {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Children keep receiving events until the helper starts a drag, at which point this layout
    // takes over the gesture.
    return dragHelper.shouldInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    dragHelper.processTouchEvent(event);
    // Returning true keeps the rest of the gesture coming here, so the helper sees the whole drag.
    return true;
  }

  public void setBgViewId(int id) {
    imageHelper.bgViewId = id;
  }

  public void setContentViewId(int id) {
    imageHelper.contentViewId = id;
  }

  public void setOnDragListener(DraggableImageHelper.DragListener listener) {
    imageHelper.dragListener = listener;
  }

  /**
   * dragHelper comes from the helper, so a helper built with a null parent leaves this layout with
   * a null dragHelper.
   */
  public void setDraggableLargeImageHelper(DraggableImageHelper helper) {
    this.imageHelper = helper;
    dragHelper = imageHelper.dragHelper;
  }

  public LargeImageRootRelativeLayout(Context context) {
    super(context);

    bgPaint = new Paint();
    bgPaint.setColor(getResources().getColor(bgColor));
  }

  public LargeImageRootRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    bgPaint = new Paint();
    bgPaint.setColor(getResources().getColor(bgColor));
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawColor(getResources().getColor(bgColor));
    super.draw(canvas);
  }

  public LargeImageRootRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    bgPaint = new Paint();
    bgPaint.setColor(getResources().getColor(bgColor));
  }

  public LargeImageRootRelativeLayout(Context context, AttributeSet attrs, int defStyle,
      int defStyleRef) {
    super(context, attrs, defStyle, defStyleRef);

    bgPaint = new Paint();
    bgPaint.setColor(getResources().getColor(bgColor));
  }
}
