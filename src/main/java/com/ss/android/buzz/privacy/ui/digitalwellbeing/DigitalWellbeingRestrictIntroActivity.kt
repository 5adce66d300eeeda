/*
 * Lets the user turn restricted mode on or off, or change its passcode, through a password input
 * screen. The ViewModel's restrictState LiveData holds 1 for enabled and 0 for disabled, and its
 * observer switches the icon, title, button text, margin and passcode button between two layouts.
 * onCreate seeds that state from the intent extra, or from BuzzModelConfig when the extra is
 * absent. Both buttons open the password route with request code 4369, and onActivityResult
 * applies the returned state and shows a toast.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.privacy.TeenModeApi
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils

class DigitalWellbeingRestrictIntroActivity : BuzzAbsSlideCloseActivity() {

    /**
     * Assigned in onCreate, so it is null only before then.
     */
    private var viewModel: RestrictIntroViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dp)
        viewModel = ViewModelProviders.of(this).get(RestrictIntroViewModel::class.java)
        // Only 1 and 0 change the views; any other value leaves them as they are.
        viewModel?.restrictState?.let { liveData ->
            liveData.observe(this, Observer {
                if (it == 1) {
                    dataOfEnableState()
                } else if (it == 0) {
                    dataOfDisableState()
                }
            })
        }
        syncIntentState()
        val isRestrictedModeOldValue = BuzzModelConfig.isRestrictedMode.value
        // Teen mode is refreshed only when restricted mode was already on. The config is then
        // compared right after the call, so a change it makes later is not picked up here.
        if (isRestrictedModeOldValue) {
            ServiceRegistry.getFirst(TeenModeApi::class.java).refreshTeenMode()
            // 如果返回前后对比发现isRestrictedMode值改变了，就更新数据
            if (isRestrictedModeOldValue != BuzzModelConfig.isRestrictedMode.value) {
                // This re-sync still prefers the intent extra, so it changes the state only when
                // the screen was opened without one.
                syncIntentState()
            }
        }

        // Text auto-sizes uniformly from 12 to 16 in steps of 2. Unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(findViewById<SSTextView>(R.id.tv_enable_restrict)!!, 12, 16, 2, 2)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(findViewById<SSTextView>(R.id.tv_change_passcode)!!, 12, 16, 2, 2)
        val back = findViewById<IconFontImageView>(R.id.ic_back)!!
        back.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    finish()
                }
            }
        })
        val tvEnableAndDisableRestrict = findViewById<SSTextView>(R.id.tv_enable_restrict)!!
        tvEnableAndDisableRestrict.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // Enabled (1) sends state 4 and disabled (0) sends 0. Any other non-null value
                    // sends the default 0. A null state opens nothing.
                    var state: Int = 0
                    val restrictState = viewModel?.restrictState?.value
                    restrictState?.let {
                        if (it == 1) {
                            state = 4
                        } else if (it == 0) {
                            state = 0
                        }
                        // The result comes back to onActivityResult under request code 4369.
                        SmartRouter.buildRoute(this@DigitalWellbeingRestrictIntroActivity, "//buzz/setting/digitalwellbeing/passwordinput").withParam(
                            "password_input_state",
                            state
                        ).open(4369)
                    }
                }
            }
        })
        val tvChangePassword = findViewById<SSTextView>(R.id.tv_change_passcode)!!
        tvChangePassword.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // State 5 asks the password screen for the change-passcode flow.
                    SmartRouter.buildRoute(this@DigitalWellbeingRestrictIntroActivity, "//buzz/setting/digitalwellbeing/passwordinput").withParam(
                        "password_input_state",
                        5
                    ).open(4369)
                }
            }
        })
    }

    private fun syncIntentState() {
        // Used only as the fallback when the intent carries no extra.
        var currentState = if (BuzzModelConfig.isRestrictedMode.value) 1 else 0
        // With a null intent the LiveData is set to null, and the observer then leaves the views
        // unchanged.
        viewModel?.restrictState?.value = intent?.getIntExtra(KEY_RESTRICT_INTRO_STATE, currentState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and other request codes are ignored.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            val state = data?.getIntExtra(KEY_RESTRICT_INTRO_STATE, -1)
            state?.let {
                // -1 is the default, meaning the result carried no state.
                if (state == -1) {
                    return
                }
                when (it) {
                    0 -> {
                        viewModel?.restrictState?.value = it
                        val toastText = getString(R.string.jm)
                        ToastUtils.showText(toastText, Toast.LENGTH_SHORT)
                    }
                    // Setting the LiveData triggers the observer, which swaps the layout variant.
                    1 -> {
                        viewModel?.restrictState?.value = it
                        val toastText = getString(R.string.jn)
                        ToastUtils.showText(toastText, Toast.LENGTH_SHORT)
                    }
                    // 4371 only shows a toast and leaves restrictState unchanged. Values not
                    // listed here are ignored.
                    4371 -> {
                        val toastText = getString(R.string.jo)
                        ToastUtils.showText(toastText, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * Disabled layout: the button gets a 32dp bottom margin and the change-passcode button is
     * removed from layout.
     */
    private fun dataOfDisableState() {
        val topIcon = findViewById<SSImageView>(R.id.ic_restrict)!!
        topIcon.setImageResource(R.drawable.y9)
        val topTitle = findViewById<SSTextView>(R.id.title_restrict)!!
        topTitle.text = this.getString(R.string.jt)
        val btnEnable = findViewById<SSTextView>(R.id.tv_enable_restrict)!!
        btnEnable.text = this.getString(R.string.jr)
        val marginBottom: Int = 32
        val layoutParams = btnEnable.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            it.bottomMargin = ScreenUtils.dpToPx(marginBottom).toInt()
        }
        // Needed so the changed bottom margin takes effect.
        btnEnable.requestLayout()
        val tvChangePassword = findViewById<SSTextView>(R.id.tv_change_passcode)!!
        tvChangePassword.visibility = View.GONE
    }

    /**
     * Enabled layout: an 8dp bottom margin leaves room for the change-passcode button, which is
     * shown again.
     */
    private fun dataOfEnableState() {
        val topIcon = findViewById<SSImageView>(R.id.ic_restrict)!!
        topIcon.setImageResource(R.drawable.y_)
        val topTitle = findViewById<SSTextView>(R.id.title_restrict)!!
        topTitle.text = this.getString(R.string.js)
        val btnDisable = findViewById<SSTextView>(R.id.tv_enable_restrict)!!
        btnDisable.text = this.getString(R.string.jv)
        val marginBottom: Int = 8
        val layoutParams = btnDisable.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            it.bottomMargin = ScreenUtils.dpToPx(marginBottom).toInt()
        }
        btnDisable.requestLayout()
        val tvChangePassword = findViewById<SSTextView>(R.id.tv_change_passcode)!!
        tvChangePassword.visibility = View.VISIBLE
    }

    /**
     * The same key is read from the starting intent and from the password screen's result data.
     */
    companion object {
        // intent key
        const val KEY_RESTRICT_INTRO_STATE = "restrict_intro_state"
    }
}
