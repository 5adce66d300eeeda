/*
 * Inflates a row of four third-party sign-in icons into itself and turns taps on them into
 * presenter.loginWithPlatform calls. No icon reacts until bindPresenter runs. That call installs a
 * throttled click listener on each icon, and each listener wraps a lambda that passes a fixed
 * provider name. The sign-up and OTP views in this package find the row by R.id.layout_other_sign
 * and bind it from their register hooks.
 */
package com.ss.android.application.social.view.v1

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class BuzzOthersSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as the root attaches the h0 layout's views as children, so the
        // findViewById calls below search this row.
        View.inflate(context, R.layout.h0, this)
    }

    private fun setOnTikTokClickListener(action: (View) -> Unit) {
        // The !! throws if the layout lacks the TikTok icon; the same holds for the other three
        // icons.
        val view = findViewById<SSImageView>(R.id.account_login_tiktok)!!
        // Uses the library's DOUBLE_TAP_TIMEOUT as its throttle window, where the other three
        // icons use a fixed 500 ms.
        view.setOnClickListener(TikTokClickListener(action, ThrottledClickListener.DOUBLE_TAP_TIMEOUT, ThrottledClickListener.DOUBLE_TAP_TIMEOUT))
    }

    private fun setOnGoogleClickListener(action: (View) -> Unit) {
        val view = findViewById<IconFontImageView>(R.id.account_login_google)!!
        view.setOnClickListener(GoogleClickListener(action, 500L, 500L))
    }

    private fun setOnFbClickListener(action: (View) -> Unit) {
        val view = findViewById<IconFontImageView>(R.id.account_login_fb)!!
        view.setOnClickListener(FbClickListener(action, 500L, 500L))
    }

    private fun setOnTwitterClickListener(action: (View) -> Unit) {
        val view = findViewById<IconFontImageView>(R.id.account_login_twitter)!!
        view.setOnClickListener(TwitterClickListener(action, 500L, 500L))
    }

    /**
     * Each provider passes its own fixed name to loginWithPlatform and ignores the clicked view.
     * Calling again replaces all four listeners.
     */
    fun bindPresenter(presenter: RegisterContract.RegisterFullView) {
        setOnFbClickListener { presenter.loginWithPlatform("facebook") }
        setOnGoogleClickListener { presenter.loginWithPlatform("google") }
        setOnTwitterClickListener { presenter.loginWithPlatform("twitter") }
        setOnTikTokClickListener { presenter.loginWithPlatform("tiktok") }
    }

    /**
     * Hands interval to ThrottledClickListener as the throttle window; delay is only stored.
     */
    private class TikTokClickListener(val action: (View) -> Unit, val delay: Long, interval: Long) : ThrottledClickListener(interval) {
        override fun onThrottledClick(v: View?) {
            // A null view skips the action, so such a click never reaches loginWithPlatform.
            v?.let { action.invoke(it) }
        }
    }

    /**
     * Hands delay to ThrottledClickListener, and interval goes unused; the Twitter and Google
     * listeners below do the same.
     */
    private class FbClickListener(val action: (View) -> Unit, val delay: Long, interval: Long) : ThrottledClickListener(delay) {
        override fun onThrottledClick(v: View?) {
            v?.let { action.invoke(it) }
        }
    }

    private class TwitterClickListener(val action: (View) -> Unit, val delay: Long, interval: Long) : ThrottledClickListener(delay) {
        override fun onThrottledClick(v: View?) {
            v?.let { action.invoke(it) }
        }
    }

    private class GoogleClickListener(val action: (View) -> Unit, val delay: Long, interval: Long) : ThrottledClickListener(delay) {
        override fun onThrottledClick(v: View?) {
            v?.let { action.invoke(it) }
        }
    }
}
