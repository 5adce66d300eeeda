/*
 * Supplies the OTP-entry screen's layout id and fills in two hooks of BaseEnterOTPView: one sets
 * the send button's text, and one wires the shared third-party sign-in row to the register
 * presenter.
 */
package com.ss.android.application.social.view.v1

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.application.social.view.BaseEnterOTPView
import com.ss.android.buzz.login.register.RegisterContract

class BuzzEnterOTPView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseEnterOTPView(context, attrs, defStyleAttr) {

    override fun setSendCodeText(text: String) {
        // The !! throws if the inflated layout has no send_btn.
        val view = findViewById<TextView>(R.id.send_btn)!!
        view.text = text
    }

    override val resourceId: Int get() = R.layout.dt

    override fun onRegisterDataChanged(presenter: RegisterContract.RegisterFullView) {
        // Rebinds all four provider buttons on each call, replacing the listeners set by any
        // earlier call.
        findViewById<BuzzOthersSignView>(R.id.layout_other_sign)!!.bindPresenter(presenter)
    }

    companion object {
    }
}
