/*
 * Told the file name a preload will use, before the preload request is issued.
 */
package com.ss.android.application.article.video.api;

public interface VideoPathCallback {
    void onPathResolved(String path);
}
