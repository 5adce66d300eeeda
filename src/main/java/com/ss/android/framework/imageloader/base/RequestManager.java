/*
 * Defines control over image requests: state queries, pausing and resuming, per-View cancel and
 * clear, and factories returning a RequestBuilder typed to File, Bitmap or Drawable.
 */
package com.ss.android.framework.imageloader.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.ss.android.framework.imageloader.base.model.ImageCacheKey;
import com.ss.android.framework.imageloader.base.request.RequestBuilder;

import java.io.File;

public interface RequestManager {

    boolean isRunning();

    boolean isPaused();

    boolean isDestroyed();

    boolean isCancelled();

    void pauseRequests();

    void resumeRequests();

    void cancelRequest(View view);

    boolean isRequestRunning(View v);

    void clear(View v);

    void clearView(View v);

    RequestBuilder<File> asFile();

    RequestBuilder<Bitmap> asBitmap();

    RequestBuilder<Drawable> asDrawable();

    /**
     * Each load method starts a Drawable request from one source: a URL string, a cache key, a
     * Uri, a File or a resource id.
     */
    RequestBuilder<Drawable> loadUrl(String string);

    RequestBuilder<Drawable> loadResource(ImageCacheKey imageCacheKey);

    RequestBuilder<Drawable> loadUri(Uri string);

    RequestBuilder<Drawable> loadFile(File file);

    RequestBuilder<Drawable> loadResId(int resId);

}
