/*
 * Defines the image loader entry point: with() returns a RequestManager scoped to a Context,
 * Activity, FragmentActivity, Fragment or View. The other methods set up the loader, clear caches,
 * trim memory, and look up cached files or stored crop info by key or URL.
 */
package com.ss.android.framework.imageloader.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.framework.imageloader.base.db.AiCropInfo;
import com.ss.android.framework.imageloader.base.model.ImageCacheKey;

import java.io.File;

public interface ImageLoader {

    final class ImageLoaderDefault {
        public static final ImageLoaderDefault INSTANCE = new ImageLoaderDefault();
    }

    /**
     * DEFAULT exposes the single ImageLoaderDefault instance, which declares no members.
     */
    public static final ImageLoaderDefault DEFAULT = ImageLoaderDefault.INSTANCE;

    RequestManager with(Context context);

    RequestManager with(Activity activity);

    RequestManager with(FragmentActivity activity);

    RequestManager with(Fragment fragment);

    RequestManager with(View view);

    void init(Context context);

    void clearCache();

    void trimMemory(int level);

    boolean isInitialized();

    RequestManager getDefault();

    AiCropInfo getDatabase(Context context, ImageCacheKey key);

    File getCacheFile(ImageCacheKey key);

    File getCacheFile(String url);
}
