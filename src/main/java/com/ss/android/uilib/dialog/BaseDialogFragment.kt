package com.ss.android.uilib.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * A title-less dialog fragment whose content comes from onCreateView(inflater, container), which
 * by default asks createContentView. The flags say whether a touch outside the dialog and the back
 * key close it (both, unless given).
 */
abstract class BaseDialogFragment(
    private val cancelOnTouchOutside: Boolean = true,
    private val cancelableByBack: Boolean = true
) : DialogFragment() {

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        createContentView(inflater, container)

    /** Subclasses override this or onCreateView(inflater, container). */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        throw IllegalStateException("${javaClass.name} must supply its content view")

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateView(inflater, container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = cancelableByBack || cancelOnTouchOutside
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
        if (!cancelableByBack) {
            dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
        return dialog
    }
}
