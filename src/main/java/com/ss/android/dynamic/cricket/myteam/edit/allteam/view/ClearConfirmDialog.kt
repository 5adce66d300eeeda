/*
 * Shows a confirmation dialog and runs a caller-supplied callback once the user confirms.
 * setupViews sets two texts and wires three targets: the outer parent and the cancel button only
 * dismiss, while the clear button goes through a throttled listener that dismisses and then
 * invokes onConfirm.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import android.view.View
import android.widget.TextView

import app.buzz.share.lite.R

import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.uilib.ThrottledClickListener

class ClearConfirmDialog : BaseDialogFragment() {

    /**
     * Set by the caller before show(); if left null, confirming only closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.ck

    override fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.tv_sure_clear)!!.setText(R.string.za)
        view.findViewById<TextView>(R.id.btn_clear)!!.setText(R.string.we)
        view.findViewById<View>(R.id.clear_dialog_parent)!!.setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.btn_clear)!!.setOnClickListener(
                ConfirmClickListener(
                        ThrottledClickListener.DOUBLE_TAP_TIMEOUT,
                        ThrottledClickListener.DOUBLE_TAP_TIMEOUT,
                        this@ClearConfirmDialog
                )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ConfirmClickListener(val timeout: Long, throttledTime: Long, val dialog: ClearConfirmDialog) :
            ThrottledClickListener(throttledTime) {

        override fun onThrottledClick(v: View?) {
            v?.let { view ->
                dialog.dismiss()
                // Runs after dismiss(), so the dialog is already closing when the callback fires;
                // nothing runs if the click arrives with a null view.
                dialog.onConfirm?.let { it() }
            }

        }

    }
}
