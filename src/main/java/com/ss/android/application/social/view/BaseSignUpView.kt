/*
 * Builds a phone-number sign-up screen: it inflates the subclass layout into itself, wires the
 * phone field, clear, back, settings and policy-link controls, and starts with
 * CountryCode.indiaCountryCode and a matching length limit. Each edit of the phone field is passed
 * to onPhoneTextChanged and toggles the clear button. Callers attach behavior afterwards through
 * the setters. The sign-up listener checks the field text against countryCode, and getPhoneNum
 * returns the two as one value. The layout must contain the phone field, clear button, back button
 * and country code label, because those lookups are force-unwrapped.
 */
package com.ss.android.application.social.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.isValidPhoneNumber
import com.ss.android.buzz.account.matchesPattern
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.login.common.CountryCode
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.common.UrlSpanTextView
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.showKeyboard
import java.util.regex.Pattern

abstract class BaseSignUpView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Digit-only pattern that the sign-up click uses to choose between proceeding and showing a
     * toast.
     */
    val pattern: Pattern = Pattern.compile("[0-9]*")
    /**
     * Set from the initial value in init; both getPhoneNum and the sign-up validity check read it.
     */
    var countryCode: CountryCode = CountryCode.indiaCountryCode
    private var dismissAction: (() -> Unit)? = null
    private var layoutStyle = "default"
    /**
     * Cleared after the first intercepted tap in setPhoneInputTextClickListener and never set
     * back, so that action fires at most once per view.
     */
    private var phoneClickEnabled = true

    abstract fun onRegisterEvent(registerView: RegisterContract.RegisterFullView)

    /**
     * Called after every change of the phone text, including clearing and setPhoneNum, with the
     * full current text.
     */
    abstract fun onPhoneTextChanged(phoneNum: String)

    init {
        id = R.id.login_widgets_container
        // resourceId is read here while the base constructor runs, so a subclass must supply it
        // without relying on its own fields, which are not yet initialized.
        View.inflate(context, resourceId, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Policy links are routed by their url key: "tos" opens the agreement page, and any other
        // key opens the privacy page.
        findViewById<UrlSpanTextView>(R.id.account_login_hint_tv)?.setOnClickListener(object : UrlSpanTextView.ClickListener {
            override fun onUrlClick(url: String) {
                val str = when (url) {
                    "tos" -> "https://m.app.example/useragreement/1342"
                    else -> "https://m.app.example/privacy/1342"
                }
                SchemaRouter.INSTANCE.openUrl(context, str)
            }
        })

        findViewById<EditText>(R.id.account_login_phone_edittext)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    this@BaseSignUpView.onPhoneTextChanged(s.toString())
                    // Hides the clear button when the field is empty and shows it otherwise, so
                    // after the clear button empties the field, the button hides itself.
                    this@BaseSignUpView.findViewById<SSImageView>(R.id.clear)!!.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }

        // Replace the cursor drawable of the phone input through reflection
        try {
            // The reflective write can fail where the field is absent or inaccessible; the catch
            // lets construction continue with the default cursor.
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f.set(findViewById<EditText>(R.id.account_login_phone_edittext)!!, R.drawable.jb)
        } catch (e: Exception) {
            // wrap the exception to avoid crash
        }

        findViewById<SSImageView>(R.id.clear)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // Setting null text fires the watcher, so subclasses see the empty text
                    // through onPhoneTextChanged.
                    findViewById<EditText>(R.id.account_login_phone_edittext)!!.setText(null)
                }
            }
        })

        findViewById<SSImageView>(R.id.back_btn)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    // Does nothing until setOnDismissListener has supplied an action.
                    dismissAction?.invoke()
                }
            }
        })

        findViewById<SSImageView>(R.id.settings_icon)?.let {
            it.setOnDebounceClickListener {
                EventReporter.report(context, BuzzStatEvents.SettingsClickEvent("login_window"))
                SmartRouter.buildRoute(context, "//topbuzz/setting").open()
            }
        }

        val initCountryCode = CountryCode.indiaCountryCode
        findViewById<TextView>(R.id.country_code)!!.text = initCountryCode.toString()
        countryCode = initCountryCode
        // The length cap follows the country: 11 characters for chinaCountryCode and 10 for
        // indiaCountryCode; other codes get no filter here.
        if (countryCode == CountryCode.chinaCountryCode) {
            findViewById<EditText>(R.id.account_login_phone_edittext)!!.filters = arrayOf(InputFilter.LengthFilter(11))
        } else if (countryCode == CountryCode.indiaCountryCode) {
            findViewById<EditText>(R.id.account_login_phone_edittext)!!.filters = arrayOf(InputFilter.LengthFilter(10))
        }
    }

    abstract val resourceId: Int

    fun setLayoutStyle(style: String) {
        layoutStyle = style
    }

    fun setOnDismissListener(action: () -> Unit) {
        dismissAction = action
    }

    fun setFeedbackVisible(visible: Boolean) {
        findViewById<TextView>(R.id.feedback_text)!!.visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun setDescription(description: String?) {
        // A null description leaves the view's visibility and text as they were.
        description?.let {
            findViewById<TextView>(R.id.description)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.description)?.text = description
        }
    }

    fun setGuideTitle(title: String?) {
        title?.let {
            findViewById<TextView>(R.id.sign_up_text)?.text = title
        }
    }

    fun setOnFeedbackClickListener(action: () -> Unit) {
        findViewById<TextView>(R.id.feedback_text)!!.let {
            it.setOnClickListener { action() }
        }
    }

    fun setOnSignUpClickListener(action: (View?) -> Unit) {
        findViewById<TextView>(R.id.account_login_sign_in_button)!!.let {
            it.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                override fun onThrottledClick(v: View?) {
                    val text = findViewById<EditText>(R.id.account_login_phone_edittext)!!.text.toString()
                    // There are three outcomes. Valid digits proceed to action, and non-digit text
                    // such as "98a76" shows a toast. Digit-only text that fails isValidPhoneNumber
                    // for countryCode is dropped without feedback.
                    if (text.matchesPattern(pattern) && text.isValidPhoneNumber(countryCode)) {
                        action(v)
                    } else if (!text.matchesPattern(pattern)) {
                        ToastUtils.showTextRes(R.string.ge, Toast.LENGTH_SHORT)
                    }
                }
            })
        }
    }

    fun setPhoneInputTextClickListener(action: () -> Unit) {
        findViewById<EditText>(R.id.account_login_phone_edittext)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (phoneClickEnabled) {
                    // Only the finger-up event of a tap triggers the action, and only while auto
                    // phone retrieval is enabled and no failure has been counted.
                    if (event?.action == MotionEvent.ACTION_UP) {
                        if (BuzzModelConfig.appLoginConfig.get().enableAutoGetPhone &&
                            BuzzModelConfig.appLoginConfig.get().autoGetPhoneFailCount <= 0
                        ) {
                            phoneClickEnabled = false
                            action()
                            // Returning true consumes the touch so the field does not handle it;
                            // every other case returns false and the field handles the touch
                            // normally.
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    fun getPhoneNum(): PhoneNum {
        // The number is the raw field text and is not validated here.
        return PhoneNum(countryCode = countryCode, number = findViewById<EditText>(R.id.account_login_phone_edittext)!!.text.toString())
    }

    fun setPhoneNum(phone: String) {
        // Runs 300 ms later on the view's handler. It sets the text, which fires the watcher, then
        // opens the keyboard and puts the cursor after the last character.
        this.postDelayed({
            findViewById<EditText>(R.id.account_login_phone_edittext)?.run {
                setText(phone)
                this.showKeyboard()
                setSelection(phone.length)
            }
        }, 300)
    }

}
