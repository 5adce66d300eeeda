/*
 * A ConstraintLayout that inflates the code-entry layout and acts as the presenter's register base
 * view. The title bar's right text works as the Done button. It starts disabled, and a TextWatcher
 * enables it only when the code field holds exactly four characters. Errors are shown in the
 * otp_status text, and updateCountdown sets the text and enabled state of the resend TextView.
 * setCaptcha fills the code field and then clicks the right text, so a filled-in code goes through
 * the same action that setOnDoneClickListener attached.
 */
package com.ss.android.buzz.account.view.bindmobileotp

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.toast.ToastUtils

class BuzzBindMobileOtpView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    RegisterContract.RegisterBaseView<RegisterContract.RegisterFullView> {

    lateinit var eventParamHelper: EventParams

    override fun getCtx(): Context = context

    val showLoading: Boolean
        get() = false

    override fun setShowLoading(show: Boolean) {
    }

    override fun setVerifying(verifying: Boolean) {

    }

    /**
     * Set through setPresenter. Calling getPresenter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registerPresenter: RegisterContract.RegisterFullView

    override fun getPresenter(): RegisterContract.RegisterFullView = registerPresenter

    override fun setPresenter(presenter: RegisterContract.RegisterFullView) {
        registerPresenter = presenter
    }

    override fun setErrorCode(code: Int) {
        // Only code 1206 has an effect; every other code is ignored.
        if (code == 1206) {
            ToastUtils.showText(context.getString(R.string.n5), Toast.LENGTH_LONG)
        }
    }

    /**
     * Passing null clears the status text.
     */
    override fun setErrorMsg(errorMsg: String?) {
        this.findViewById<TextView>(R.id.otp_status)!!.text = errorMsg
    }

    override fun setErrorMsg(errorMsg: Int) {
        this.findViewById<TextView>(R.id.otp_status)!!.text = context.getText(errorMsg)
    }

    override fun setCaptcha(code: String) {
        // setText runs the TextWatcher first, so the right text's enabled state matches the new
        // code before the click below.
        this.findViewById<EditText>(R.id.otp)!!.setText(code)
        this.findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().performClick()
    }

    override fun hideKeyboard() {
    }

    override fun dismiss() {
    }

    override fun updateCountdown(state: Int, seconds: Int) {
        // States 0 and 2 show two different resend labels and enable the control. State 1 shows
        // zero-padded seconds, so 7 becomes "07s", and disables it. Any other state changes
        // nothing.
        when (state) {
            0 -> {
                val resendText = context.getString(R.string.h2)
                setSendCodeText(resendText)
                setEnableSendCode(true)
            }
            1 -> {
                val time = String.format("%02d", seconds)
                setSendCodeText("${time}s")
                setEnableSendCode(false)
            }
            2 -> {
                val resendText = context.getString(R.string.hh)
                setSendCodeText(resendText)
                setEnableSendCode(true)
            }
        }
    }

    private fun setEnableSendCode(enable: Boolean) {
        this.findViewById<TextView>(R.id.resend)!!.isEnabled = enable
    }

    private fun setSendCodeText(text: String) {
        this.findViewById<TextView>(R.id.resend)!!.text = text
    }

    var type: Int = 8
    var showTikTok: Boolean = true

    var phoneNum: PhoneNum? = null
        set(value) {
            // The field is assigned before the description is formatted, so phoneNum.toString()
            // reads the new value. A null value becomes "null" in the text.
            field = value
            findViewById<TextView>(R.id.description)!!
                .text = context.getString(R.string.gi, phoneNum.toString())
        }

    init {
        // Must run before every findViewById below, because each lookup uses !! and throws if the
        // view is absent.
        inflate(context, R.layout.bq, this)
        setBackgroundResource(R.color.f2)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setTitleText(
            context.getString(R.string.gj))
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().text =
            context.getString(R.string.gx)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().visibility = View.VISIBLE
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().setTextColor(
            context.resources.getColorStateList(R.color.en)
        )
        // Stays disabled until the TextWatcher sees a code of exactly four characters.
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().isEnabled = false
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().textSize = 16f
        findViewById<EditText>(R.id.otp)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@BuzzBindMobileOtpView.findViewById<TitleBarView>(R.id.title_bar_layout)!!.getRightText().isEnabled =
                    s?.length == 4
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        })
    }

    fun getTitleBar(): View = this.findViewById<TitleBarView>(R.id.title_bar_layout)!!

    fun getCode(): String {
        return this.findViewById<EditText>(R.id.otp)!!.text.toString()
    }

    fun setOnDismissListener(action: () -> Unit) {
    }

    fun setOnDoneClickListener(action: () -> Unit) {
        // Attaches the activity's Done action to the title bar's right text, which setCaptcha also
        // clicks.
        this.findViewById<TitleBarView>(R.id.title_bar_layout)!!
            .setOnRightTextClickListener(action)
    }

    fun setResendClickListener(action: () -> Unit) {
        this.findViewById<TextView>(R.id.resend)!!
            .setOnClickListener(DebouncedClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT, action))
    }

    /**
     * Passes timeout to ThrottledClickListener, which decides when onThrottledClick runs. This
     * class only calls action when the clicked view is non-null.
     */
    class DebouncedClickListener(
        private val timeout: Long,
        private val action: () -> Unit
    ) : ThrottledClickListener(timeout) {
        override fun onThrottledClick(v: View?) {
            if (v != null) {
                action()
            }
        }
    }

    fun setPhoneNum(phone: String) {

    }
}
