package com.ss.android.framework.retrofit.links

import android.app.Activity
import android.net.Uri
import com.ss.android.application.article.share.media.MediaUtils
import com.ss.android.framework.retrofit.links.LinkHandler

/**
 * Forwards every LinkHandler call to MediaUtils, adding no state or checks of its own.
 */
internal class ShareDownloadAdapter : LinkHandler {

    override fun resolveUrl(videoId: String): String {
        return MediaUtils.toMp4FileName(videoId)
    }

    override fun toUri(key: String): Uri = MediaUtils.getDownloadedVideoUri(key)

    override fun handleUrl(key: String, activity: Activity?): Boolean {
        return MediaUtils.hasDownloadedVideo(key, activity)
    }
}
