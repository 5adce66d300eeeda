/*
 * Plays a URL for a video id at a list position with event params and a task filter, and tracks
 * the current player, held as a VideoCacheStore and swapped through setCurrentPlayer.
 */
package com.ss.android.application.article.video.api;

import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.socialbase.downloader.filter.TaskFilter;

public interface VideoPlaybackController {

    public interface PlaybackListener {
    }

    VideoCacheStore getCurrentPlayer();

    boolean isPlaying();

    void play(String url, String videoId, VideoCoreModel.Position position, EventParams page, TaskFilter taskFilter);

    void setCurrentPlayer(VideoCacheStore videoCacheStore);
}
