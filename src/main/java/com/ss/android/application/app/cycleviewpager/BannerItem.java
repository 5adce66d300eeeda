/*
 * Gson-mapped banner entry holding an image URL and the URL opened on click, read from
 * banner_image_url and banner_click_url.
 */
package com.ss.android.application.app.cycleviewpager;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图数据
 */
public final class BannerItem {
    /**
     * 图片链接
     */
    @SerializedName("banner_image_url")
    public String imageUrl;

    /**
     * 点击打开的url
     */
    @SerializedName("banner_click_url")
    public String directUrl;

    public BannerItem(String imageUrl, String directUrl) {
        this.imageUrl = imageUrl;
        this.directUrl = directUrl;
    }
}
