/*
 * ImageTarget specialized to Drawable resources, adding no methods of its own.
 */
package com.ss.android.framework.imageloader.base.target;

import android.graphics.drawable.Drawable;

public interface DrawableTarget extends ImageTarget<Drawable> {

}
