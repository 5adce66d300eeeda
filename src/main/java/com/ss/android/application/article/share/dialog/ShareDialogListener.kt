package com.ss.android.application.article.share.dialog

import com.ss.android.application.article.share.ArticleShareDialog

/**
 * Told by a share panel once its views are built, so that the cancel button can be set up.
 */
interface ShareDialogListener {
    fun bindCancelButton(dialog: ArticleShareDialog?)
}
