/*
 * Per-video preload record in VideoPreloadCache: the resolved URL, when it was set, and the chosen
 * stream.
 */
package com.ss.android.application.article.video.download;

import com.ss.android.application.article.video.selection.StreamInfo;

public final class PreloadInfo {
    public String filePath;
    public long timestamp;
    public StreamInfo videoModel = null;
}
