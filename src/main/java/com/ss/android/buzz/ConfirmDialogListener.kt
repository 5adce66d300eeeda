/*
 * Adapts a BaseShareDialog.DismissCallback to the DialogDismissCallback interface by forwarding
 * every onDismiss call with the same DialogInterface.
 */
package com.ss.android.buzz

import android.content.DialogInterface
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.buzz.view.dialog.DialogDismissCallback

class ConfirmDialogListener(
    private val dialog: BaseShareDialog,
    private val fragment: BuzzMainFragment,
    private val dismissCallback: BaseShareDialog.DismissCallback
) : DialogDismissCallback {
  override fun onDismiss(di: DialogInterface) {
    dismissCallback.onDismiss(di)
  }
}
