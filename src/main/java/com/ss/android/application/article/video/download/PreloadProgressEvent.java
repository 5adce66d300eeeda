/*
 * Progress snapshot for one URL, posted to the EventBus from the proxy's progress callback, with
 * current and total passed through as the proxy gives them.
 */
package com.ss.android.application.article.video.download;

public final class PreloadProgressEvent {
    public int current;
    public boolean finished;
    public int total;
    public String url;

    public PreloadProgressEvent(boolean finished, String url, int current, int total) {
        this.finished = finished;
        this.url = url;
        this.current = current;
        this.total = total;
    }
}
