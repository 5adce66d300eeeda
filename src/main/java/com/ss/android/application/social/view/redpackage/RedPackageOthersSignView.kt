/*
 * Shows a row of four social-login buttons inflated into this layout. registerClickListener routes
 * each button to presenter.loginWithPlatform through the four setters. Each setter wraps its
 * action in a ThrottledClickListener subclass. Facebook, Google and Twitter pass 500L, while
 * TikTok passes DOUBLE_TAP_TIMEOUT.
 */
package com.ss.android.application.social.view.redpackage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView

class RedPackageOthersSignView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(context, attributeSet, def) {

    /**
     * Inflating into this view is what lets the setters find the button ids with findViewById.
     */
    init {
        View.inflate(context, R.layout.h1, this)
    }

    /**
     * Each button passes its own fixed string to loginWithPlatform; calling again replaces the
     * earlier listeners.
     */
    fun registerClickListener(presenter: RegisterContract.RegisterFullView) {
        setOnFbClickListener {
            presenter.loginWithPlatform("facebook")
        }
        setOnGoogleClickListener {
            presenter.loginWithPlatform("google")
        }
        setOnTwitterClickListener {
            presenter.loginWithPlatform("twitter")
        }
        setOnTikTokClickListener {
            presenter.loginWithPlatform("tiktok")
        }
    }

    fun setOnFbClickListener(action: (View) -> Unit){
        // The !! throws if the inflated layout lacks the id. The TikTok button is looked up as an
        // SSImageView, the others as IconFontImageView.
        val view: IconFontImageView = findViewById(R.id.account_login_fb)!!
        view.setOnClickListener(FbClickListener(action))
    }

    fun setOnGoogleClickListener(action: (View) -> Unit) {
        val view: IconFontImageView = findViewById(R.id.account_login_google)!!
        view.setOnClickListener(GoogleClickListener(action))
    }

    fun setOnTikTokClickListener(action: (View) -> Unit) {
        val view: SSImageView = findViewById(R.id.account_login_tiktok)!!
        view.setOnClickListener(TikTokClickListener(action))
    }

    fun setOnTwitterClickListener(action: (View) -> Unit) {
        val view: IconFontImageView = findViewById(R.id.account_login_twitter)!!
        view.setOnClickListener(TwitterClickListener(action))
    }

    /**
     * The action runs only with a non-null view.
     */
    class FbClickListener(private val action: (View) -> Unit) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v?.let(action)
        }
    }

    class GoogleClickListener(private val action: (View) -> Unit) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v?.let(action)
        }
    }

    class TwitterClickListener(private val action: (View) -> Unit) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v?.let(action)
        }
    }

    /**
     * This differs from the other three listeners only in the timeout constant it passes.
     */
    class TikTokClickListener(private val action: (View) -> Unit) :
        ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
        override fun onThrottledClick(v: View?) {
            v?.let(action)
        }
    }
}
