/*
 * Shows a confirmation dialog whose description, confirm label and confirm callback are set
 * through chainable setters. The values sit in fields until setupViews copies them onto the
 * inflated layout, so the setters and singleButton must be set before the views are set up. The
 * cancel button, a tap on the dialog_parent layout and the confirm button each dismiss the dialog
 * first, then run cancelAction or sureAction.
 */
package com.ss.android.buzz.view

import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes

import app.buzz.share.lite.R

import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

class ConfirmDialog : BaseDialogFragment() {
    private var description: String? = null
    private var sureText: String? = null
    private var sureAction: (() -> Unit)? = null
    var cancelAction: (() -> Unit)? = null

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.ct
    }

    override fun setupViews(view: View) {
        // A null description or sureText leaves the layout's own text in place.
        description?.let {
            requireView().findViewById<SSTextView>(R.id.tv_description)!!.text = it
        }
        sureText?.let {
            requireView().findViewById<SSTextView>(R.id.btn_sure)!!.text = it
        }
        // In single-button mode the cancel button is removed from the layout, and the confirm
        // button gets 24dp left and right margins.
        if (singleButton) {
            requireView().findViewById<SSTextView>(R.id.btn_cancel)!!.visibility = View.GONE
            context?.run {
                ScreenUtils.setMargins(
                    requireView().findViewById<SSTextView>(R.id.btn_sure),
                    24.dipToPx(this).toInt(), -3,
                    24.dipToPx(this).toInt(), -3
                )
            }
        }

        requireView().findViewById<SSTextView>(R.id.btn_cancel)!!.setOnClickListener {
            dismiss()
            cancelAction?.invoke()
        }

        requireView().findViewById<RelativeLayout>(R.id.dialog_parent)!!.setOnClickListener {
            dismiss()
            cancelAction?.invoke()
        }

        requireView().findViewById<SSTextView>(R.id.btn_sure)!!.setOnClickListener {
            dismiss()
            sureAction?.invoke()
        }
    }

    var singleButton = false

    fun setDescription(description: String): ConfirmDialog {
        this.description = description
        return this
    }

    fun setSureText(sureText: String): ConfirmDialog {
        this.sureText = sureText
        return this
    }

    fun setSureAction(action: () -> Unit): ConfirmDialog {
        this.sureAction = action
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
