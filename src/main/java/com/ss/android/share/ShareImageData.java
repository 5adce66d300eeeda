package com.ss.android.share;

/**
 * The image an item is shared with: the urls, their mime type and, for a gif, its uri.
 */
public class ShareImageData {
    public String imageUrls;
    public String mimeType;
    public String gifUri;

    public ShareImageData() {
    }

    public ShareImageData(String imageUrls, String mimeType, String gifUri) {
        this.imageUrls = imageUrls;
        this.mimeType = mimeType;
        this.gifUri = gifUri;
    }
}
