/*
 * Builds the spinner dialog in code: create stores the message in the fragment arguments, and
 * onCreateView reads it back to place it under a ProgressBar. onCreateDialog hands key events to
 * keyListeners, and show(manager) declines when the manager cannot commit.
 */
package com.ss.android.uilib.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A modal spinner with an optional message. A touch outside does not close it; key events (e.g.
 * back) go to the keyListeners first, and one that returns true consumes the event.
 */
class LoadingDialog : DialogFragment() {

    val keyListeners: MutableList<DialogInterface.OnKeyListener> = mutableListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves just the spinner and the message showing.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // Iterates a snapshot, so a listener may add or remove listeners during the call. any
        // stops at the first true; with no listeners the event is not consumed, so back still
        // cancels the dialog.
        dialog.setOnKeyListener { d, keyCode, event -> keyListeners.toList().any { it.onKey(d, keyCode, event) } }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Read from the arguments so the message survives the fragment being recreated; a null or
        // empty message adds no TextView.
        val message = arguments?.getString(KEY_MESSAGE)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context))
            if (!message.isNullOrEmpty()) {
                addView(TextView(context).apply {
                    text = message
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                })
            }
        }
    }

    /** Shows the dialog unless the manager is missing or has already saved its state. */
    fun show(manager: FragmentManager?) {
        // Calling show(manager, tag) after the state is saved would throw IllegalStateException,
        // so this skips showing instead.
        if (manager != null && !manager.isStateSaved && !manager.isDestroyed) {
            show(manager, TAG)
        }
    }

    companion object {
        const val TAG = "LoadingDialog"
        private const val KEY_MESSAGE = "message"

        @JvmStatic
        fun create(message: String?): LoadingDialog = LoadingDialog().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
        }
    }
}
