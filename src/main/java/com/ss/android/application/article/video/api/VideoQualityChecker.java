/*
 * Maps a StreamInfo to an integer quality level and reports support.
 */
package com.ss.android.application.article.video.api;

import com.ss.android.application.article.video.selection.StreamInfo;

public interface VideoQualityChecker {
    int getQualityLevel(StreamInfo streamInfo);

    boolean isSupported();
}
