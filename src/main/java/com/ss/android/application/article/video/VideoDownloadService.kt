package com.ss.android.application.article.video

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ss.android.application.article.video.api.VideoCacheStore
import com.ss.android.application.article.video.api.VideoPlaybackController
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.socialbase.downloader.filter.TaskFilter

/**
 * The service that video downloads are bound to (VideoServiceStarter starts and binds it). A
 * download asked of it goes to its current cache store, which saves the url's bytes under the key;
 * it is alive from its creation until it is destroyed.
 */
class VideoDownloadService : Service(), VideoPlaybackController {
    private var store: VideoCacheStore? = null
    private var alive = false

    override fun onCreate() {
        super.onCreate()
        alive = true
    }

    override fun onDestroy() {
        alive = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = ServiceBinder(this)

    override fun getCurrentPlayer(): VideoCacheStore? = store

    override fun setCurrentPlayer(videoCacheStore: VideoCacheStore?) {
        store = videoCacheStore
    }

    override fun isPlaying(): Boolean = alive

    /** Callers pass the url first and the file name second; the store takes the file name as its key. */
    override fun play(url: String, videoId: String, position: VideoCoreModel.Position?, page: EventParams?, taskFilter: TaskFilter?) {
        store?.startDownload(videoId, url, taskFilter)
    }
}
