/*
 * Contract for stream choice: per-key stall reports feed the strategy, filters decide when it
 * reacts, and selectStream returns the pick.
 */
package com.ss.android.application.article.video.selection;

/**
 * 播放地址选择
 */
public interface StreamSelector {
    void onStallStart(String key, int bufferCount, StreamInfo info);
    void onStallEnd(String key, int bufferCount, StreamInfo info);

    StreamInfo selectStream(StreamList list);

    void reset();

    void setConfig(int defaultHeight, boolean enableBitrate, boolean preferLowerBound);

    boolean isEnabled();

    void addFilter(StallFilter filter);
}
