/*
 * Downloads the item's video as "<video id>.mp4" through the activity's video service. run() uses
 * the item's share download URL when there is one. Otherwise it fetches a URL on the API
 * dispatcher and suspends until that returns. The download starts only if a non-empty URL was
 * obtained and the activity's context is an Activity.
 */
package com.ss.android.buzz.photoviewer

import android.app.Activity
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class VideoDownloadAction(
    private val item: BuzzArticle,
    private val activity: BuzzMediaViewerActivity
) {
    suspend fun run() {
        var url = item.video?.videoShareDownloadUrl

        val filename = "${item.video?.id}.mp4"
        if (url.isNullOrEmpty()) {
            url = coroutineScope {
                async((ThreadPools.apiDispatcher)) {
                    activity.videoService.getDownloadUrl(item.video?.id)
                }.await()
            }
        }

        activity.context.let {
            if (it is Activity && !url.isNullOrEmpty()) {
                activity.videoService
                    .download(
                        it,
                        filename,
                        url,
                        activity.mEventParamHelper,
                        VideoCoreModel.Position.BuzzGallery
                    )
            }
        }
    }
}
