/*
 * Controls an ArticleShareDialog's cancel button and broadcasts the dialog's visibility. On
 * construction the controller registers itself as the dialog's show, dismiss and binding listener.
 * It posts PushSwitch(true) on show and PushSwitch(false) on dismiss through the default EventBus.
 * The dialog is held only weakly, and buttonType picks the cancel label and whether clicks go back
 * to the dialog's onCancelClick.
 */
package com.ss.android.application.article.share

import android.content.DialogInterface
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.app.e.PushSwitch
import com.ss.android.application.article.share.dialog.ShareDialogListener
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class CancelButtonController(var buttonType: Int, dialog: ArticleShareDialog) :
        DialogInterface.OnDismissListener,  DialogInterface.OnShowListener, View.OnClickListener,
        ShareDialogListener {
    /**
     * Once the dialog has been collected, onClick and bindCancelButton both do nothing.
     */
    var dialogRef: WeakReference<ArticleShareDialog>? = null

    init {
        dialogRef = WeakReference(dialog)
        dialog.dialogListener = this
        dialog.setOnShowListener(this)
        dialog.setOnDismissListener(this)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        EventBus.getDefault().post(PushSwitch(false))
    }


    override fun onShow(dialog: DialogInterface?) {
        EventBus.getDefault().post(PushSwitch(true))
    }

    override fun onClick(v: View?) {
        dialogRef?.apply {
            if (this.get() != null) {
                this.get()?.onCancelClick(v!!)
            }
        }
    }

    override fun bindCancelButton(dialog: ArticleShareDialog?) {
        dialogRef?.apply {
            if (this.get() == null) {
                return
            }

            val cancelBtn = dialogRef?.get()?.cancelBtn ?: return
            // Type 4 sets its label and click handler and returns before the background is
            // replaced. Type 3 uses the same label but also gets the drawable background. Every
            // other type gets a different label plus that background.
            when (buttonType) {
                4 -> {
                    // This type handles the cancel click here and keeps the button's own background
                    cancelBtn.setOnClickListener(this@CancelButtonController)
                    cancelBtn.setText(R.string.a2m)
                    return
                }
                3 -> cancelBtn.setText(R.string.a2m)
                else -> cancelBtn.setText(R.string.wf)
            }

            cancelBtn.setBackgroundResource(R.drawable.da)
        }
    }

}
