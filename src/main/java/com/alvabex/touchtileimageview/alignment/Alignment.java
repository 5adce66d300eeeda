package com.alvabex.touchtileimageview.alignment;

import android.graphics.Matrix;

/** A way to place an image rect in a view rect: the matrix it computes (live, not a copy). */
public interface Alignment {
    Matrix getMatrix();
}
