/*
 * Styles a phone sign-up screen from the same per-loginStyle reward-login config, and dims its
 * submit button while the typed number fails validation. The init block runs once, after the
 * BaseSignUpView constructor. It loads the background path, applies the title and button colors,
 * sets the title and button text, and installs a shadow outline on the button. Each setting is
 * read from a map keyed by loginStyle, so a style with no entry keeps what the layout defines.
 * onPhoneTextChanged changes only the button's alpha.
 */
package com.ss.android.application.social.view.redpackage

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.utils.dipToPx
import com.ss.android.application.social.view.BaseSignUpView
import com.ss.android.buzz.account.isValidPhoneNumber
import com.ss.android.buzz.account.matchesPattern
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.uilib.base.SSImageView

class RedPackageSignUpView constructor(context: Context, loginStyle: String, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseSignUpView(context, null, 0) {

    init {
        // An empty path skips loading and leaves the layout's background in place.
        var bgUrl = BuzzUgConfigModel.rewardLoginState.getValue().getLoginBgPath(loginStyle)
        if (!TextUtils.isEmpty(bgUrl)) {
            findViewById<SSImageView>(R.id.reward_login_bg)!!.loadModel(bgUrl)
        }
        // Because of the !! on each findViewById below, a missing id throws NullPointerException.
        // A non-empty color string that Color.parseColor cannot read throws
        // IllegalArgumentException.
        val rewardLoginConfig = BuzzUgConfigModel.rewardLoginConfig.getValue()
        rewardLoginConfig.rewardTitleColr?.let {
            if (!TextUtils.isEmpty(it[loginStyle])) {
                findViewById<TextView>(R.id.sign_up_text)!!.setTextColor(Color.parseColor(it[loginStyle]))
            }
        }
        // The fill changes only on API 21 and above, and only if the button background is a
        // GradientDrawable; any other drawable is left untouched.
        rewardLoginConfig.rewardBtnBgColor?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(it[loginStyle])) {
                    (findViewById<Button>(R.id.account_login_sign_in_button)!!.background as? GradientDrawable)?.let { gradientDrawable ->
                        gradientDrawable.setColor(Color.parseColor(it[loginStyle]))
                    }
                }
            }
        }
        rewardLoginConfig.rewardBtnTextColor?.let {
            if (!TextUtils.isEmpty(it[loginStyle])) {
                findViewById<Button>(R.id.account_login_sign_in_button)!!.setTextColor(Color.parseColor(it[loginStyle]))
            }
        }
        // This block and the next follow one rule. With no rewardSignPageConfig, or no entry for
        // loginStyle, the layout text stays. An empty field gets the bundled string, and a
        // non-empty one is shown as given.
        rewardLoginConfig.rewardSignPageConfig?.let {
            it[loginStyle]?.apply {
                if (TextUtils.isEmpty(rewardSignUpTitle)) {
                    findViewById<TextView>(R.id.sign_up_text)!!.text = resources.getString(R.string.h3)
                } else {
                    findViewById<TextView>(R.id.sign_up_text)!!.text = rewardSignUpTitle
                }
            }
        }

        rewardLoginConfig.rewardSignPageConfig?.let {
            it[loginStyle]?.apply {
                if (TextUtils.isEmpty(rewardSignUpBtnText)) {
                    findViewById<Button>(R.id.account_login_sign_in_button)!!.text = resources.getString(R.string.v8)
                } else {
                    findViewById<Button>(R.id.account_login_sign_in_button)!!.text = rewardSignUpBtnText
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded, semi-transparent outline shifted down to cast the button's shadow
            findViewById<Button>(R.id.account_login_sign_in_button)!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val x = -4
                    val y = 4
                    // For a 200x48 px button the rectangle is left -4, top 4, right 204, bottom
                    // 60, with corners of 38 dp in pixels and 20% alpha.
                    outline.setRoundRect(x, y, view.width + y, view.height + y + 8, 38f.dipToPx(context))
                    outline.alpha = 0.2f
                }
            }
        }
    }

    /**
     * Layout resource this class reports to BaseSignUpView through resourceId.
     */
    override val resourceId: Int get() = R.layout.j7

    /**
     * Hands the presenter to the layout_other_sign child; this view does not store it.
     */
    override fun onRegisterEvent(presenter: RegisterContract.RegisterFullView) {
        findViewById<RedPackageOthersSignView>(R.id.layout_other_sign)!!.registerClickListener(presenter)
    }

    /**
     * The button drops to 0.4 alpha unless the phone both matches pattern and passes
     * isValidPhoneNumber for countryCode. For example, text that fails only the number check still
     * dims it. Only opacity changes here; the enabled state is left alone.
     */
    override fun onPhoneTextChanged(phone: String) {
        if (!phone.matchesPattern(pattern) || !phone.isValidPhoneNumber(countryCode)) {
            findViewById<Button>(R.id.account_login_sign_in_button)!!.alpha = 0.4f
        } else {
            findViewById<Button>(R.id.account_login_sign_in_button)!!.alpha = 1f
        }
    }

}
