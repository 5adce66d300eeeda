/*
 * Posted by DetailActionListener at the end of a click, after 300 ms for channel 9 and with no
 * delay otherwise.
 */
package com.ss.android.application.article.share

/**
 * Dismisses the share panel.
 */
class DismissDialogRunnable(private val detailListener: DetailActionListener, private val dialog: ArticleShareDialog) : Runnable {
    override fun run() = dialog.dismiss()
}
