package com.ss.android.buzz.view.dialog

import android.content.DialogInterface

/**
 * Told when a dialog shown through showInDialogFragment is dismissed.
 */
interface DialogDismissCallback {
    fun onDismiss(dialog: DialogInterface)
}
