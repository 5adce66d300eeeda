/*
 * Shows a two-button tips dialog whose message and button labels are read from the arguments
 * bundle under the companion keys. A caller sets arguments and listener, then calls showTips. Each
 * button click is forwarded to listener as 0 for left or 1 for right, together with this dialog.
 * The click does not dismiss the dialog here.
 */
package com.ss.android.buzz.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.ss.android.uilib.dialog.BaseDialogFragment

class TipsDialogFragment : BaseDialogFragment() {

    interface TipsClickListener {
        fun onTipsClick(which: Int, dialog: TipsDialogFragment)
    }

    /**
     * While this is null, button clicks do nothing.
     */
    var listener: TipsClickListener? = null

    companion object {
        const val KEY_CONTENT_STRING = "bundle_key_content"
        const val KEY_LEFT_STRING = "bundle_key_left_t"
        const val KEY_RIGHT_STRING = "bundle_key_right_t"
    }

    fun showTips(manager: FragmentManager) {
        // Uses a fixed tag, so every instance shown this way shares the same tag in the manager.
        super.show(manager, "tips_dialogfragment")
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?): View =
        layoutInflater.inflate(R.layout.jq, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textView = requireView().findViewById<TextView>(R.id.dialog_tips_text)!!
        // Null arguments or a missing key set null text, which leaves the view empty.
        textView.text = arguments?.getString(KEY_CONTENT_STRING)
        val leftLabel = requireView().findViewById<TextView>(R.id.dialog_tips_left_button)!!
        leftLabel.text = arguments?.getString(KEY_LEFT_STRING)
        // 0 = left button, 1 = right button
        leftLabel.setOnClickListener { listener?.onTipsClick(0, this) }
        val rightLabel = requireView().findViewById<TextView>(R.id.dialog_tips_right_button)!!
        rightLabel.text = arguments?.getString(KEY_RIGHT_STRING)
        rightLabel.setOnClickListener { listener?.onTipsClick(1, this) }
    }
}
