package com.ss.android.framework.imageloader.base.target;

/**
 * ImageTarget fixed to Bitmap resources, adding no methods.
 */
public interface BitmapTarget extends ImageTarget<android.graphics.Bitmap> {

}
