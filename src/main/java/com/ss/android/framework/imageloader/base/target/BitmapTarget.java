package com.ss.android.framework.imageloader.base.target;

/**
 * Extends ImageTarget as a raw type, so the compiler does not fix its resource type to Bitmap.
 */
public interface BitmapTarget extends ImageTarget {

}
