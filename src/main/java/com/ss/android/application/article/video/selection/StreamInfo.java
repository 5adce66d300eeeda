/*
 * One stream's bit rate, label, codec, URL and expiry, as selectors read them.
 */
package com.ss.android.application.article.video.selection;

/**
 * 播放地址
 */
public interface StreamInfo {
    int getBitRate();

    String getText();

    String getCodecType();

    String getUrl();

    /**
     * 是否过期
     */
    boolean isExpired();
}
