package com.ss.android.application.article.video;

/**
 * Event with the proxy's info on a cached video: whether it is enabled for caching and its
 * stream dimensions.
 */
public final class VideoConfig {
    public final String url;
    public final boolean enabled;
    public final int width;
    public final int height;
    public final int bitRate;
    public final int duration;
    public final String info;

    public VideoConfig(String url, boolean enabled, int width, int height, int bitRate, int duration, String info) {
        this.url = url;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.duration = duration;
        this.info = info;
    }
}
