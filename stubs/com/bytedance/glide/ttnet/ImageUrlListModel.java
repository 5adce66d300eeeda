// Stand-in for ByteGlide's TTNet integration (not served): a model of one image with several urls.
package com.bytedance.glide.ttnet;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

public final class ImageUrlListModel {
    private final List<GlideUrl> urls;

    public ImageUrlListModel(List<GlideUrl> urls) {
        this.urls = urls;
    }

    public List<GlideUrl> getUrls() {
        return urls;
    }
}
