package com.ss.android.buzz.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.social.BaseShareDialog

/**
 * Hosts an already built dialog in a DialogFragment, so it follows the activity's fragment
 * lifecycle, and reports its dismissal to the callback. The fragment takes over the dialog's
 * dismiss listener, so the callback replaces the dialog's own dismissCallback handling.
 */
class DialogHostFragment(
    private val hostedDialog: Dialog? = null,
    private val callback: DialogDismissCallback? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // After a re-creation there is no dialog to host any more; nothing is shown then.
        val dialog = hostedDialog
        if (dialog == null) {
            showsDialog = false
            return super.onCreateDialog(savedInstanceState)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss(dialog)
    }
}

fun BaseShareDialog.showInDialogFragment(activity: FragmentActivity, callback: DialogDismissCallback) {
    DialogHostFragment(this, callback).show(activity.supportFragmentManager, "dialog_host_fragment")
}
