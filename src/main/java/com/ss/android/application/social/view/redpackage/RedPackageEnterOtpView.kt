/*
 * Styles a one-time-code entry screen from remote reward-login settings chosen by loginStyle, then
 * passes its extra sign-in options to a presenter. The init block runs once, after the
 * BaseEnterOTPView constructor. It reads a background path from rewardLoginState and per-style
 * colors and texts from rewardLoginConfig. Each setting is a map lookup keyed by loginStyle. A
 * missing or empty entry keeps the layout's own value or falls back to a bundled string.
 * setSendCodeText can later replace the button label, and it installs the same shadow outline
 * again.
 */
package com.ss.android.application.social.view.redpackage

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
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
import com.ss.android.application.social.view.BaseEnterOTPView
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.iconfont.IconFontTextView
import com.ss.android.uilib.base.SSImageView

/**
 * loginStyle is the key for every per-style lookup made in init.
 */
class RedPackageEnterOtpView constructor(context: Context,loginStyle: String, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseEnterOTPView(context, null, 0) {

    init {
        // Only a non-empty path is loaded; otherwise the layout's background stays as it is.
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
                findViewById<TextView>(R.id.enter_otp)!!.setTextColor(Color.parseColor(it[loginStyle]))
            }
        }

        rewardLoginConfig.rewardSubTitleColor?.let {
            if (!TextUtils.isEmpty(it[loginStyle])) {
                findViewById<IconFontTextView>(R.id.enter_otp_hint)!!.setTextColor(Color.parseColor(it[loginStyle]))
            }
        }

        rewardLoginConfig.rewardBtnBgColor?.let {
            // The button fill is recolored only on API 21 and above, and only when its background
            // is a GradientDrawable; for any other drawable the as? cast yields null and the step
            // is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!TextUtils.isEmpty(it[loginStyle])) {
                    (findViewById<Button>(R.id.send_btn)!!.background as? GradientDrawable)?.let { gradientDrawable ->
                        gradientDrawable.setColor(Color.parseColor(it[loginStyle]))
                    }
                }
            }
        }

        rewardLoginConfig.rewardBtnTextColor?.let {
            if (!TextUtils.isEmpty(it[loginStyle])) {
                findViewById<Button>(R.id.send_btn)!!.setTextColor(Color.parseColor(it[loginStyle]))
            }
        }
        // This block and the two after it follow one rule. With no rewardOtpPageConfig, or no
        // entry for loginStyle, the layout text is kept. An entry with an empty field gets the
        // bundled string, and a non-empty field is shown as given.
        rewardLoginConfig.rewardOtpPageConfig?.let {
            it[loginStyle]?.apply {
                if (TextUtils.isEmpty(rewardOtpTitle)) {
                    findViewById<TextView>(R.id.enter_otp)!!.text = resources.getString(R.string.gw)
                } else {
                    findViewById<TextView>(R.id.enter_otp)!!.text = rewardOtpTitle
                }
            }
        }
        rewardLoginConfig.rewardOtpPageConfig?.let {
            it[loginStyle]?.apply {
                if (TextUtils.isEmpty(rewardOtpSubTitle)) {
                    findViewById<IconFontTextView>(R.id.enter_otp_hint)!!.text = resources.getString(R.string.gs)
                } else {
                    findViewById<IconFontTextView>(R.id.enter_otp_hint)!!.text = rewardOtpSubTitle
                }
            }
        }
        rewardLoginConfig.rewardOtpPageConfig?.let {
            it[loginStyle]?.apply {
                if (TextUtils.isEmpty(rewardOtpBtnText)) {
                    findViewById<Button>(R.id.send_btn)!!.text = resources.getString(R.string.hh)
                } else {
                    findViewById<Button>(R.id.send_btn)!!.text = rewardOtpBtnText
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded, semi-transparent outline shifted down to cast the button's shadow
            findViewById<Button>(R.id.send_btn)!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val x = -4
                    val y = 4
                    // For a 100x40 px button the outline spans left -4, top 4, right 104, bottom
                    // 52. That is 4 px wider on each side, starting 4 px lower and ending 12 px
                    // lower than the button, with corners of 38 dp converted to pixels.
                    outline.setRoundRect(x, y, view.width + y, view.height + y + 8, 38f.dipToPx(context))
                    outline.alpha = 0.2f
                }
            }
        }
        val feedbackText = findViewById<TextView>(R.id.feedback_text)!!
        // Adds the underline to the existing paint flags.
        feedbackText.getPaint().flags = feedbackText.getPaint().flags or Paint.UNDERLINE_TEXT_FLAG
    }


    companion object {}

    /**
     * Layout resource this class reports to BaseEnterOTPView through resourceId.
     */
    override val resourceId: Int get() = R.layout.ds

    /**
     * Passes the presenter to the layout_other_sign child through registerClickListener; this view
     * keeps no reference to it.
     */
    override fun onRegisterDataChanged(presenter: RegisterContract.RegisterFullView) {
        findViewById<RedPackageOthersSignView>(R.id.layout_other_sign)!!.registerClickListener(presenter)
    }

    /**
     * The outline is set before the label, so the shadow is rebuilt each time the label changes.
     * It uses the same values and API 21 check as init, and on lower API levels only the text
     * changes.
     */
    override fun setSendCodeText(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded, semi-transparent outline shifted down to cast the button's shadow
            findViewById<Button>(R.id.send_btn)!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val x = -4
                    val y = 4
                    outline.setRoundRect(x, y, view.width + y, view.height + y + 8, 38f.dipToPx(context))
                    outline.alpha = 0.2f
                }
            }
        }
        findViewById<Button>(R.id.send_btn)!!.text = text
    }
}
