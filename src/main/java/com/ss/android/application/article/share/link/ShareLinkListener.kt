package com.ss.android.application.article.share.link

/**
 * Told when a link for a third-party share is ready, or could not be made.
 */
interface ShareLinkListener {
    fun onShareLinkReady(finalUrl: String?)

    fun onShareLinkFailed()
}
