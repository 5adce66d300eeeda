/*
 * Resolves the image downloader, error-code mapper and image service from ServiceRegistry once,
 * when the class is initialized, and exposes each as a static constant.
 */
package com.ss.android.framework.image.service;

import com.bytedance.i18n.cache.ServiceRegistry;

public final class ImageServices {
    public static final ImageServices instance = new ImageServices();

    public static final ImageDownloader downloader = ServiceRegistry.getFirst(ImageDownloader.class);

    public static final ErrorCodeMapper errorResolver = ServiceRegistry.getFirst(ErrorCodeMapper.class);

    public static final ImageService imageService = ServiceRegistry.getFirst(ImageService.class);
}
