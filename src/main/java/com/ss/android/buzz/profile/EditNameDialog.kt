/*
 * Dialog screen for entering a name. It fills an edit field with the current name, or shows a hint
 * when there is none. A clear button is visible only while the field has text. On confirm, the
 * field's text goes to the callback set through setConfirmCallback, and the dialog then dismisses.
 * The caller sets currentName, prefillName, hideDescription and the callback before the view is
 * created, since onViewCreated reads them once. Show, confirm and cancel events are logged.
 */
package com.ss.android.buzz.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzBaseFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class EditNameDialog : BuzzBaseFragment() {

    /**
     * Read only in onViewCreated, so setting it after the view exists has no effect on the field.
     */
    var currentName: String? = null

    var prefillName: String? = null

    /**
     * Receives the entered text on confirm; while it is null, confirm only logs and dismisses.
     */
    private var confirmCallback: ((editName: String) -> Unit)? = null

    var hideDescription: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.mh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.run {
            // Resize mode lets the window shrink for the soft keyboard, and the transparent
            // drawable replaces the window's default background.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        if (hideDescription) {
            view.findViewById<SSTextView>(R.id.tv_description)?.visibility = View.GONE
        }

        view.findViewById<SSTextView>(R.id.btn_cancel)?.setOnClickListener(CancelClickListener())
        view.findViewById<SSTextView>(R.id.btn_sure)?.setOnClickListener(SureClickListener())
        view.findViewById<SSImageView>(R.id.iv_clear)?.setOnClickListener(ClearClickListener())

        view.findViewById<AppCompatEditText>(R.id.et_enter_name)?.addTextChangedListener(InputTextWatcher())

        // Show the current name if there is one, otherwise only a hint.
        if (!TextUtils.isEmpty(currentName)) {
            view.findViewById<AppCompatEditText>(R.id.et_enter_name)?.let {
                it.setText(currentName)
                // Places the cursor after the last character of the prefilled name.
                it.setSelection(currentName?.length ?: 0)
            }
        } else {
            view.findViewById<AppCompatEditText>(R.id.et_enter_name)?.let {
                it.hint = prefillName
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to the dialog counts as another show.
        sendEvent(BuzzStatEvents.AddNameShow())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setConfirmCallback(action: (editName: String) -> Unit) {
        this.confirmCallback = action
    }

    private inner class CancelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            sendEvent(BuzzStatEvents.AddNameClick("cancel"))
            dismiss()
        }
    }

    private inner class SureClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The text is read at tap time, and the callback runs before the click is logged and
            // the dialog dismissed.
            confirmCallback?.invoke(view?.findViewById<AppCompatEditText>(R.id.et_enter_name)?.text.toString())
            sendEvent(BuzzStatEvents.AddNameClick("confirm"))
            dismiss()
        }
    }

    private inner class ClearClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Setting empty text triggers InputTextWatcher, which then hides the clear button.
            view?.findViewById<AppCompatEditText>(R.id.et_enter_name)?.setText("")
        }
    }

    private inner class InputTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                if (it.isNotEmpty()) {
                    view?.findViewById<SSImageView>(R.id.iv_clear)?.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the button's layout space while it is
                    // hidden.
                    view?.findViewById<SSImageView>(R.id.iv_clear)?.visibility = View.INVISIBLE
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
