/*
 * Empty marker posted on the main thread after VideoPreloadManager drops a partly cached file.
 */
package com.ss.android.application.article.video.download;

public final class PreloadCompletedEvent {
}
