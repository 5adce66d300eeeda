/*
 * A half-screen sign-up panel that fills its FrameLayout parent, inflates its layout and sends
 * terms/privacy link taps to web pages through SchemaRouter. It exposes setters for the phone
 * button, guide title, feedback text and dismissal. The back button and empty_view both run
 * whatever action setOnDismissListener stored. The nested listeners either throttle clicks or
 * react to animation ends, and ContainerHideListener hides the inner container before starting a
 * follow-up animator.
 */
package com.ss.android.application.social.view.v1

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.login.common.UrlSpanTextView
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.animation.AnimationEndAdapter
import com.ss.android.uilib.base.SSImageView

class BuzzSignUpViewHalfScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read at tap time by the back button and empty_view handlers. It stays null until
     * setOnDismissListener is called, so those taps do nothing before then.
     */
    private var dismissAction: (() -> Unit)? = null

    init {
        id = R.id.login_widgets_container
        View.inflate(context, R.layout.j6, this)
        // Replaces any existing layout params with match-parent FrameLayout params.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val linkView = findViewById<UrlSpanTextView>(R.id.account_login_hint_tv)!!
        linkView?.setOnClickListener(object : UrlSpanTextView.ClickListener {
            override fun onUrlClick(url: String) {
                // Only the exact key "tos" opens the user agreement; any other key, including an
                // unknown one, opens the privacy page.
                val pageUrl = when (url) {
                    "tos" -> "https://m.app.example/useragreement/1342"
                    else -> "https://m.app.example/privacy/1342"
                }
                SchemaRouter.INSTANCE.openUrl(context, pageUrl)
            }
        })
        val backBtn = findViewById<SSImageView>(R.id.back_btn)!!
        // The throttle window is the library's DOUBLE_TAP_TIMEOUT, and the listener reaches
        // dismissAction through this screen.
        backBtn?.setOnClickListener(BackClickListener(this, ThrottledClickListener.DOUBLE_TAP_TIMEOUT, ThrottledClickListener.DOUBLE_TAP_TIMEOUT))

        // Runs the same dismissAction as the back button, read when tapped, so setting it after
        // init still takes effect.
        findViewById<View>(R.id.empty_view)?.setOnDebounceClickListener {
            dismissAction?.invoke()
        }
    }

    // ===============================================================
    // Public functions to be used for communication with this view.
    // ===============================================================

    fun setOnSignUpWithPhoneClickListener(action: (View) -> Unit) {
        // Throttled to 500 ms; calling again replaces the previous listener.
        findViewById<TextView>(R.id.sign_in_with_phone_button)!!
                ?.setOnClickListener(PhoneSignInClickListener(action, 500L, 500L))
    }

    fun setOnDismissListener(action: () -> Unit) {
        this.dismissAction = action
    }

    fun setGuideTitle(title: String?) {
        // A null title leaves the current text unchanged.
        title ?: return
        findViewById<TextView>(R.id.login_guide_text)?.text = title
    }

    fun setFeedbackVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden feedback text takes no layout space.
        findViewById<TextView>(R.id.feedback_text)?.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    fun setOnFeedbackClickListener(action: () -> Unit) {
        // Unlike the phone and back buttons, this listener is not throttled; each call replaces
        // the previous one.
        findViewById<TextView>(R.id.feedback_text)?.setOnClickListener { action.invoke() }
    }

    // ===============================================================
    // ClickListeners and OnAnimationEndListener objects.
    // ===============================================================

    class PhoneSignInClickListener(val action: (View) -> Unit, val delay: Long, interval: Long) : ThrottledClickListener(delay) {
        override fun onThrottledClick(v: View?) {
            v?.let { action.invoke(it) }
        }
    }

    class BackClickListener(
        private val screen: BuzzSignUpViewHalfScreen,
        val delay: Long,
        interval: Long
    ) : ThrottledClickListener(interval) {
        override fun onThrottledClick(v: View?) {
            // Needs a non-null view, then calls whatever dismissAction the screen holds at that
            // moment.
            v?.let { screen.dismissAction?.invoke() }
        }
    }

    /**
     * Only onAnimationEnd runs the action; start, repeat and cancel are ignored.
     */
    class AnimatorEndListener(private val action: () -> Unit) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            action.invoke()
        }
    }

    class ContainerHideListener(
            private val screen: BuzzSignUpViewHalfScreen,
            val animator: ObjectAnimator
    ) : AnimationEndAdapter() {
        /**
         * Chains two animations: when the view Animation ends, it hides R.id.container and then
         * starts the given ObjectAnimator.
         */
        override fun onAnimationEnd(animation: Animation?) {
            // The !! throws if the inflated layout has no container.
            screen.findViewById<ConstraintLayout>(R.id.container)!!.visibility = View.GONE
            animator.start()
        }
    }
}
