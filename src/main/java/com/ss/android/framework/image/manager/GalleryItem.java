package com.ss.android.framework.image.manager;

/**
 * One gallery entry: an image with its description.
 */
public class GalleryItem {
    public String description;
    public ImageInfo image;

    public GalleryItem(String description, ImageInfo image) {
        this.description = description;
        this.image = image;
    }
}
