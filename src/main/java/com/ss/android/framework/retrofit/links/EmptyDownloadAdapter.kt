/*
 * Implements LinkHandler as a no-op: toUri gives Uri.EMPTY, resolveUrl gives an empty string, and
 * handleUrl returns false without using the activity.
 */
package com.ss.android.framework.retrofit.links

import android.app.Activity
import android.net.Uri
import com.ss.android.framework.retrofit.links.LinkHandler

internal class EmptyDownloadAdapter : LinkHandler {
    override fun toUri(key: String): Uri {
        return Uri.EMPTY
    }

    override fun resolveUrl(videoId: String): String = ""

    override fun handleUrl(key: String, activity: Activity?): Boolean {
        return false
    }
}
