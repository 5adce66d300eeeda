package com.ss.android.framework.image.service;

/**
 * The image service registered for ImageServices.imageService; it declares no members.
 */
public interface ImageService {
}
