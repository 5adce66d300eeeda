/*
 * Posted to the main looper by copyOnMainThread so that copyShareLink runs there with the captured
 * context and URL.
 */
package com.ss.android.application.article.share

import android.content.Context

class CopyLinkRunnable(
    private val helper: ArticleActionsHelper,
    private val activity: Context,
    private val shareUrl: String?
) : Runnable {
    override fun run() {
        helper.copyShareLink(activity, shareUrl)
    }
}
