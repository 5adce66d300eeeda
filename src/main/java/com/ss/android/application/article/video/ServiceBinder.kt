package com.ss.android.application.article.video

import android.os.Binder
import com.ss.android.application.article.video.api.VideoPlaybackController

/**
 * What VideoDownloadService hands to the components bound to it: the service itself.
 */
class ServiceBinder(@JvmField val service: VideoPlaybackController) : Binder()
