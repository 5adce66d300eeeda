/*
 * Receives the link generator's outcome for the copy-link branch and copies on the main thread.
 * Success copies the generated URL; failure copies the article's own share URL.
 */
package com.ss.android.application.article.share

import android.content.Context
import com.ss.android.application.article.share.link.ShareLinkListener

class ShareLinkCallback(private val helper: ArticleActionsHelper, val activity: Context?) : ShareLinkListener {

    override fun onShareLinkReady(finalUrl: String?) {
        ArticleActionsHelper.copyOnMainThread(helper, activity!!, finalUrl)
    }

    override fun onShareLinkFailed() {
        ArticleActionsHelper.copyOnMainThread(helper, activity!!, helper.article!!.mShareUrl)
    }
}
