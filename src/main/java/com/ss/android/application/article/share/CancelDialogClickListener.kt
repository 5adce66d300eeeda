/*
 * Negative-button handler of the confirmation dialog; a click does nothing beyond the dialog's own
 * dismissal.
 */
package com.ss.android.application.article.share

import android.content.DialogInterface

class CancelDialogClickListener(private val helper: ArticleActionsHelper?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

    }
}
