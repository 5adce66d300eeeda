/*
 * Shows a row of passcode fields with one character per field, and tracks the active field in
 * currentIndex. PasscodeTextWatcher moves the cursor forward as each field fills. Releasing the
 * delete key moves it back and clears the previous field. After each move, inputListener is told
 * whether all four fields are filled. passCodeList must be assigned before any key, text or
 * passcode call.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing.passwordinput

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.view.SsEditText
import com.ss.android.utils.showKeyboard

class BaseEnterPasscodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.du, this)
        isFocusable = true
    }

    /**
     * Joins each field's text in list order, so it holds the full code only when every field has
     * its character.
     */
    val passcode: String
        get() = passCodeList.fold(StringBuilder()) { builder, ssEditText ->
            builder.append(ssEditText.text)
        }.toString()

    lateinit var passCodeList: List<SsEditText>
    var currentIndex: Int = 0
    /**
     * Receives true once currentIndex reaches 4, otherwise false after each cursor move.
     */
    var inputListener: ((finish: Boolean) -> Unit)? = null
    private var deleteActionListener: OnDeleteActionListener? = null

    interface OnDeleteActionListener {
        fun onDelete()
    }

    fun setOnDeleteActionListener(listener: OnDeleteActionListener) {
        this.deleteActionListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the delete callback so a detached view no longer holds it.
        deleteActionListener = null
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            // Only the key release is handled and consumed, and the key press still goes to super.
            if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        // Puts every field back to the isRight background before stepping back.
                        setAllRightStyle(true)
                        moveCursor(false)
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun setAllRightStyle(isRight: Boolean) {
        passCodeList.forEach {
            if (isRight) {
                it.setBackgroundResource(R.drawable.g0)
            } else {
                it.setBackgroundResource(R.drawable.g1)
            }
        }
    }

    fun moveCursor(forward: Boolean) {
        // Example: at index 1, field 1 loses focus, the index becomes 2, field 2 gains focus and
        // the listener gets false. At index 3, field 3 keeps focus, the index becomes 4 and the
        // listener gets true. At 4, further forward calls do nothing.
        if (forward && currentIndex < 4) {
            if (currentIndex in 0..2) {
                setEditTextFocus(passCodeList[currentIndex], false)
            }
            currentIndex++

            if (currentIndex >= 4) {
                inputListener?.invoke(true)
            } else {
                setEditTextFocus(passCodeList[currentIndex], true)
                inputListener?.invoke(false)
            }
        } else if (!forward && currentIndex >= 0) {

            if (currentIndex < 4 && currentIndex != 0) {
                setEditTextFocus(passCodeList[currentIndex], false)
            }
            // Example: at 4, the index becomes 3, and field 3 is cleared and focused. At 0 nothing
            // moves, but both listeners are still notified.
            if (currentIndex > 0) {
                passCodeList[--currentIndex].setText(null)
                setEditTextFocus(passCodeList[currentIndex], true)
            }
            inputListener?.invoke(false)
            deleteActionListener?.onDelete()
        }
    }

    fun setEditTextFocus(editText: EditText, hasFocus: Boolean) {
        // Inactive fields cannot take focus from a touch, so taps do not move the cursor to
        // another field.
        editText.isFocusableInTouchMode = hasFocus
        editText.isCursorVisible = hasFocus
        if (hasFocus) {
            editText.requestFocus()
            editText.showKeyboard()
        }
    }

    class PasscodeTextWatcher(
        private val text: SsEditText,
        private val view: BaseEnterPasscodeView
    ) : TextWatcher {
        var startPosition = 0
        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                // Keeps one character per field. With the caret after the old character, start is
                // 1 and startPosition is 0, so the old character is removed and the new one stays.
                if (it.length > 1) {
                    it.delete(startPosition, startPosition + 1)
                }

                if (it.length == 1) {
                    view.moveCursor(true)
                }
                text.setSelection(text.length())
            }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // position of the previous character, which is dropped once a second one is typed
            startPosition = 1 - start
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so no selection menu
     * appears.
     */
    class EmptyActionModeCallback : android.view.ActionMode.Callback {
        override fun onActionItemClicked(mode: android.view.ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onCreateActionMode(mode: android.view.ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: android.view.ActionMode?) {
        }

        override fun onPrepareActionMode(
            mode: android.view.ActionMode?,
            menu: Menu?
        ): Boolean {
            return false
        }

    }
}
