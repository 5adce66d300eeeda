package com.ss.android.application.social.view

import android.app.Activity
import com.ss.android.application.article.share.base.ShareDialog

/**
 * ShareView that shows nothing. setSize and dismiss do nothing, and the listener passed to show
 * is never called.
 */
class NoOpShareDownloadView : ShareView {
    override fun setSize(total: Int, download: Int) {
    }

    override fun show(
        activity: Activity,
        downloadHitStr: String,
        dismissListener: ShareDialog.DismissListener,
        isDark: Boolean
    ) {
    }

    override fun dismiss() {
    }

}
