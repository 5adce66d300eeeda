/*
 * Confirmation dialog that shows the text from messageResId. Tapping the background or the cancel
 * button only dismisses it. The clear button goes through a ThrottledClickListener built with
 * DOUBLE_TAP_TIMEOUT, dismisses the dialog, and then runs onConfirm.
 */
package com.ss.android.buzz.account.view

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.uilib.ThrottledClickListener

class ClearConfirmDialog : BaseDialogFragment() {

  /**
   * Must be set to a string resource before the view is created, because setupViews reads it only
   * once.
   */
  var messageResId = 0

  var onConfirm: (() -> Unit)? = null

  override fun getLayoutId(): Int {
    return R.layout.ck
  }

  override fun setupViews(view: View) {
    view.findViewById<TextView>(R.id.tv_sure_clear)!!.setText(messageResId)
    view.findViewById<View>(R.id.clear_dialog_parent)!!.setOnClickListener { dismiss() }
    view.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
    view.findViewById<View>(R.id.btn_clear)!!
       .setOnClickListener(ConfirmClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, ThrottledClickListener.DOUBLE_TAP_TIMEOUT, this))
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  class ConfirmClickListener(
    private val tapTimeout: Long,
    timeout: Long,
    private val dialog: ClearConfirmDialog
  ) : ThrottledClickListener(timeout) {

    override fun onThrottledClick(v: View?) {
      if (v != null) {
        // The dialog closes before the callback runs. A null view does nothing.
        dialog.dismiss()
        dialog.onConfirm?.invoke()
      }
    }
  }
}
