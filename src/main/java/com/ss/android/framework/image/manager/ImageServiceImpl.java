/*
 * Empty final implementation of ImageService with no members of its own.
 */
package com.ss.android.framework.image.manager;

import com.ss.android.framework.image.service.ImageService;

public final class ImageServiceImpl implements ImageService {

}
