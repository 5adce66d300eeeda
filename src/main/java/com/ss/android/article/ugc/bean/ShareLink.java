/*
 * Immutable share payload of title, URL and thumbnail image, named title, url and image in JSON.
 */
package com.ss.android.article.ugc.bean;

import com.google.gson.annotations.SerializedName;

public final class ShareLink {
    @SerializedName(value = "title")
    public final String title;
    @SerializedName(value = "url")
    public final String url;
    @SerializedName(value = "image")
    public final UgcImageInfo thumb;

    /**
     * Takes url before title, unlike the field order.
     */
    public ShareLink(String url, String title, UgcImageInfo thumb) {
        this.url = url;
        this.title = title;
        this.thumb = thumb;
    }

}
