package com.ss.android.framework.retrofit.links

import android.app.Activity
import android.net.Uri
import com.ss.android.application.article.share.download.ShareDownloadUtil
import com.ss.android.framework.retrofit.links.LinkHandler

/**
 * Forwards every LinkHandler call to ShareDownloadUtil, adding no state or checks of its own.
 */
internal class ShareDownloadAdapter : LinkHandler {

    override fun resolveUrl(videoId: String): String {
        return ShareDownloadUtil.getShareVideoDownloadKey(videoId)
    }

    override fun toUri(key: String): Uri = ShareDownloadUtil.getFileUribyKey(key)

    override fun handleUrl(key: String, activity: Activity?): Boolean {
        return ShareDownloadUtil.hasDownloadedVideo(key, activity)
    }
}
