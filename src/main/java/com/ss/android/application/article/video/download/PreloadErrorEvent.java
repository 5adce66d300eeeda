/*
 * Posted by VideoPreloadManager only when a preload result is explicitly false; message carries
 * the failing URL.
 */
package com.ss.android.application.article.video.download;

public final class PreloadErrorEvent {
    public Throwable error;
    public String message;
    public Boolean success;

    public PreloadErrorEvent(Boolean success, Throwable error, String message) {
        this.success = success;
        this.error = error;
        this.message = message;
    }
}
