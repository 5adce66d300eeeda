/*
 * Builds a four-box entry view for a one-time code. Each box keeps only its latest typed
 * character, and filling a box moves focus to the next one. A delete moves focus back and empties
 * the box it lands on. otpIndex tracks the active box, and once the fourth box is filled it passes
 * the end and the last-digit listener fires. Subclasses supply the layout and the sign-up specific
 * text, and the remaining setters wire the back, resend and feedback controls and the error text
 * to caller callbacks.
 */
package com.ss.android.application.social.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.view.SsEditText
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.iconfont.IconFontTextView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.utils.showKeyboard
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 *  输入验证码的界面.
 */
abstract class BaseEnterOTPView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int
) : ConstraintLayout(context, attributeSet, defStyle) {

    companion object {}

    /**
     * Runs from 0 up to otpEditTexts.size; it equals size only after the last box has been filled.
     */
    var otpIndex = 0
    private var onLastDigitAction: (() -> Unit)? = null
    val otpEditTexts: List<SsEditText>
    private var sendVoiceCodeCallback: (() -> Unit)? = null
    /**
     * Read in init to inflate the layout, which must hold every view id looked up here with a
     * forced non-null.
     */
    abstract val resourceId: Int
    var timerJob: Job? = null

    abstract fun onRegisterDataChanged(registerView: RegisterContract.RegisterFullView)

    abstract fun setSendCodeText(text: String)

    init {
        inflate(context, resourceId, this)
        isFocusable = true
        otpEditTexts =
            listOf<SsEditText>(findViewById(R.id.otp_1)!!, findViewById(R.id.otp_2)!!, findViewById(R.id.otp_3)!!, findViewById(R.id.otp_4)!!)

        otpEditTexts.forEach { ssEditText ->
            ssEditText.addTextChangedListener(object : TextWatcher {
                // index of the old character to drop so only the newly typed one stays
                private var insertIndex = 1

                // Typing into a box that already holds a digit leaves two characters; the old one
                // is removed so only the new digit stays, then focus moves on.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable == null) return
                    if (editable.length > 1) {
                        editable.delete(insertIndex, insertIndex + 1)
                    }
                    if (editable.length == 1) {
                        moveFocus(true)
                    }
                }

                override fun beforeTextChanged(charSeq: CharSequence?, start: Int, count: Int, after: Int) {
                    // If the cursor sits after the old digit, start is 1, so index 0 (the old
                    // digit) is dropped. If it sits before it, start is 0, so index 1 (the old
                    // digit, pushed right) is dropped.
                    insertIndex = 1 - start
                }

                override fun onTextChanged(charSeq: CharSequence?, start: Int, before: Int, count: Int) {
                    // no op.
                }
            })
            ssEditText.onDeleteAction = { moveFocus(false) }
        }
    }

    /**
     * Suspends for 15 seconds before showing the feedback text, so cancelling the calling
     * coroutine first keeps it hidden.
     */
    suspend fun showFeedbackAfterDelay() {
        delay(15 * 1000)
        setFeedbackVisible(true)
    }

    fun clearOtp() {
        otpEditTexts.forEachIndexed { index, editText ->
            editText.setText(null)
            setEditTextFocus(editText, index == 0)
        }
        otpIndex = 0
        setOtpSelected(false)
        setFeedbackVisible(false)
        setErrorMsg(null)
    }

    /**
     * Empty boxes add nothing, so the result can be shorter than four characters.
     */
    val otpCode: String
        get() = otpEditTexts.joinToString(separator = "") { it.text.toString() }

    // 验证码edittext 是否被选中.
    fun setOtpSelected(selected: Boolean) {
        otpEditTexts.forEach {
            it.isSelected = selected
        }
    }

    fun setFeedbackVisible(visibility: Boolean) {
        findViewById<TextView>(R.id.feedback_text)!!.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setErrorMsg(@StringRes msg: Int) {
        findViewById<TextView>(R.id.error_msg)!!.setText(msg)
    }

    fun setErrorMsg(msg: String?) {
        findViewById<TextView>(R.id.error_msg)!!.text = msg
    }

    fun setEditTextFocus(editText: EditText, focus: Boolean) {
        // Inactive boxes can't take focus by touch, so a box is reached only by typing or deleting
        // in order.
        editText.isFocusableInTouchMode = focus
        editText.isCursorVisible = focus
        if (focus) {
            editText.requestFocus()
            editText.showKeyboard()
        }
    }

    fun moveFocus(hasNext: Boolean) {
        // Forward from index 3: box 3 keeps its focus settings, the index becomes 4 and the
        // last-digit listener fires instead of focusing a box.
        if (hasNext && otpIndex < otpEditTexts.size) {
            if (otpIndex in 0 until (otpEditTexts.size - 1)) {
                setEditTextFocus(otpEditTexts[otpIndex], false)
            }
            otpIndex++
            if (otpIndex >= otpEditTexts.size) {
                onLastDigitAction?.invoke()
            } else {
                setEditTextFocus(otpEditTexts[otpIndex], true)
            }
        } else if (!hasNext) {
            // Backward from 4, after a full code, no box is unfocused, the index drops to 3, and
            // box 3 is emptied and focused. At 0 nothing changes.
            if (otpIndex >= 0) {
                if (otpIndex < otpEditTexts.size && otpIndex != 0) {
                    setEditTextFocus(otpEditTexts[otpIndex], false)
                }
                if (otpIndex > 0) {
                    otpIndex--
                    otpEditTexts[otpIndex].text = null
                    setEditTextFocus(otpEditTexts[otpIndex], true)
                }
            }
        }
        setOtpSelected(false)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            // Only the key-up of delete is handled and consumed, so one press steps back one box;
            // other keys go to the default dispatch.
            if ((event.keyCode == KeyEvent.KEYCODE_DEL) && (event.action == KeyEvent.ACTION_UP)) {
                moveFocus(false)
                return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    fun setEnableSendCode(enable: Boolean) {
        findViewById<TextView>(R.id.send_btn)!!.isEnabled = enable
    }

    fun setCaptcha(captcha: String?) {
        // Only a code of exactly four characters is filled in. Each setText runs the watcher,
        // which moves focus forward, so a full code leaves otpIndex at 4 and fires the last-digit
        // listener. Any other length, including null, only clears.
        if (captcha?.length == otpEditTexts.size) {
            clearOtp()
            captcha?.let {
                it.forEachIndexed { index, element ->
                    otpEditTexts[index].setText(element.toString())
                }
            }
        } else {
            clearOtp()
        }
    }

    fun setOnInputLastDigitListener(action: () -> Unit) {
        this.onLastDigitAction = action
    }

    fun setOnFeedbackClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.feedback_text)!!.setOnClickListener { action() }
    }

    fun setOnBackClickListener(action: (Boolean) -> Unit) {
        findViewById<IconFontImageView>(R.id.back_btn)!!
            .setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                override fun onThrottledClick(v: View?) {
                    // A click with a null view is ignored; this button always passes false.
                    v?.let {
                        action(false)
                    }
                }
            })
    }

    fun setPhoneNum(phoneNum: PhoneNum) {
        // The phone number's string form is inserted into the R.string.gs format.
        findViewById<IconFontTextView>(R.id.enter_otp_hint)!!.text = context.getString(R.string.gs, phoneNum.toString())
    }

    fun setResendClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.send_btn)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    action()
                }
            }
        })
    }

    fun setSendVoiceCodeAction(action: (() -> Unit)?) {
        // Only stored here; callers read it back through getSendVoiceCodeAction.
        sendVoiceCodeCallback = action
    }

    fun getSendVoiceCodeAction(): (() -> Unit)? {
        return sendVoiceCodeCallback
    }
}
