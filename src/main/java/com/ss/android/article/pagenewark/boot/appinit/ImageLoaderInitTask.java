package com.ss.android.article.pagenewark.boot.appinit;

import com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitCallback;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.imageloader.base.ImageLoadTask;
import com.ss.android.framework.imageloader.base.ImageLoaderRegistrar;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;

/**
 * Hands the registered ImageLoaderRegistrar to ImageLoaderInitCallback at most once.
 */
public final class ImageLoaderInitTask implements ImageLoadTask {
    @Override
    public void run() {
        // Double-checked so the image loader is handed over only once.
        if (!ImageLoaderServiceManager.initialized.get()) {
            synchronized (ImageLoaderServiceManager.lock) {
                if (!ImageLoaderServiceManager.initialized.get()) {
                    ImageLoaderRegistrar imageLoader = (ImageLoaderRegistrar) ServiceRegistry.getFirstOrNull(ImageLoaderRegistrar.class);
                    if (imageLoader != null) {
                        ((ImageLoaderInitCallback) ServiceRegistry.getFirst(ImageLoaderInitCallback.class)).onInitialized(imageLoader);
                    }
                    // The flag is set even when no registrar is registered, so later runs never
                    // retry the hand-over.
                    ImageLoaderServiceManager.initialized.set(true);
                }
            }
        }
    }
}
