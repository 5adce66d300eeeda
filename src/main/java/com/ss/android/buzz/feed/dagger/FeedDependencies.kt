package com.ss.android.buzz.feed.dagger

import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.utils.queue.PreloadQueue

/** What a feed fragment hands its engine: the video loader and the queue that preloads videos. */
class FeedDependencies(
    val videoDownloadUtils: IVideoDownloadUtils?,
    val preloadQueue: PreloadQueue?
)
