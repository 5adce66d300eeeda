package com.alvabex.touchtileimageview.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/** How a list item shows the image: the matrix that maps the image rect onto the item's rect. */
public interface ListItemScaleType {
    Matrix computeMatrix(RectF dstRect, Rect parentRect);
}
