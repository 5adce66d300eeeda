/*
 * Gives the phone sign-up screen its layout id and hooks into BaseSignUpView: the sign-in button's
 * background follows phone validity as the text changes, and the register event binds the
 * third-party sign-in row to the presenter.
 */
package com.ss.android.application.social.view.v1

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.application.social.view.BaseSignUpView
import com.ss.android.buzz.account.isValidPhoneNumber
import com.ss.android.buzz.account.matchesPattern
import com.ss.android.buzz.login.register.RegisterContract

class BuzzSignUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSignUpView(context, attrs, defStyleAttr) {

    override fun onPhoneTextChanged(phone: String) {
        val view = findViewById<TextView>(R.id.account_login_sign_in_button)!!
        // Both checks must pass for the lt drawable: the text must match the base class's pattern
        // and be a valid number for countryCode. Otherwise, including on empty text, the button
        // gets ls.
        view.setBackgroundResource(
            if (phone.matchesPattern(pattern) &&
                    phone.isValidPhoneNumber(countryCode)
            ) R.drawable.lt else R.drawable.ls
        )
    }

    override val resourceId: Int get() = R.layout.j5

    override fun onRegisterEvent(presenter: RegisterContract.RegisterFullView) {
        // Each call rebinds the row's four listeners to this presenter.
        findViewById<BuzzOthersSignView>(R.id.layout_other_sign)!!.bindPresenter(presenter)
    }
}
