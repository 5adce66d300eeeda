/*
 * Receives load events for a resource of type T: a placeholder Drawable, the ready resource with a
 * flag for whether it came from memory, and clearing, each with the running task.
 */
package com.ss.android.framework.imageloader.base.target;

import android.graphics.drawable.Drawable;

import com.ss.android.framework.imageloader.base.request.ImageLoadTask;

public interface ImageTarget<T> {

    void onLoadPlaceholder(Drawable drawable);

    void onResourceReady(T drawable, boolean fromMemory, ImageLoadTask runningTask);

    void onLoadCleared(boolean clear, ImageLoadTask runningTask);

}
