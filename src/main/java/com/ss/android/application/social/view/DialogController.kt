package com.ss.android.application.social.view

import android.app.Activity
import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareDownloadDialog
import com.ss.android.application.article.share.base.ShareDialog
import java.lang.ref.WeakReference

/**
 * Creates one dialog per controller and reuses it across show calls.
 */
class DialogController : ShareView {
    private var dialog: ShareDownloadDialog? = null
    private var activityRef: WeakReference<Activity>? = null

    override fun show(activity: Activity, downloadHitStr: String, dismissListener: ShareDialog.DismissListener, cancelable: Boolean) {
        // The weak reference keeps the controller from holding the activity. setSize posts through
        // it.
        activityRef = WeakReference(activity)
        activityRef?.get()?.runOnUiThread {
            val current: ShareDownloadDialog? = this.dialog
            // Once a dialog exists, the hint, activity and listener passed to later calls are
            // ignored.
            if (current != null) {
                if (!current.isShowing) {
                    current.show()
                }
            } else {
                this.dialog = ShareDownloadDialog.ShareDownloadDialogBuilder().setHint(downloadHitStr)
                    .setContext(activity)
                    .setTheme(R.style.a40)
                    .setDismissListener(dismissListener)
                    .build()
                this.dialog?.show()
            }
        }
    }

    // The maximum is always 100; the first argument is not used.
    override fun setSize(max: Int, progress: Int) {
        activityRef?.get()?.runOnUiThread {
            dialog?.let {
                it.setProgressMax(100)
                it.setProgress(progress)
            }
        }
    }

    override fun dismiss() {
        // Only dismisses a dialog that is showing. The instance is kept, so the next show reopens
        // it.
        dialog?.takeIf {
            it.isShowing
        }?.dismiss()
    }
}
