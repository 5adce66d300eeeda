/*
 * Position names where a video download request comes from; VideoDownloadManager reports its name.
 */
package com.ss.android.buzz.video;

public final class VideoCoreModel {

    public enum Position {
        BuzzCoverDownload,
        WhatsAppShare,
        TopbuzzDownload,
        BuzzFeedActionBar,
        BuzzDetailActionBar,
        BuzzFeedActionBarH5,
        BuzzGallery,
        DoubleListDownload
    }
}
