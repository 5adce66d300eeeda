/*
 * Phone-number entry form whose title bar right text acts as a Next button. It is enabled only
 * when the typed number has exactly the length expected for the current country code: 11 for China
 * and 10 otherwise. In test mode, a visible toggle switches between the China and India codes and
 * sets the matching maximum input length. getPhoneNum pairs the current code with the typed text
 * for the activity's Next handler.
 */
package com.ss.android.buzz.account.view.bindmobile

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.buzz.login.common.CountryCode
import com.ss.android.buzz.login.common.PhoneNum
import kotlinx.android.synthetic.main.br.view.*

class BuzzBindMobileView(
  context: Context,
  attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private var countryCode = CountryCode.indiaCountryCode

  init {
    inflate(context, R.layout.br, this)
    setBackgroundResource(R.color.f2)
    title_bar_layout.setTitleText(context.getString(R.string.gj))
    title_bar_layout.getRightText().text = context.getString(R.string.v8)
    title_bar_layout.getRightText().visibility = View.VISIBLE
    title_bar_layout.getRightText().setTextColor(context.resources.getColorStateList(R.color.en))
    // Starts disabled; the text watcher below enables it once the length matches.
    title_bar_layout.getRightText().isEnabled = false
    title_bar_layout.getRightText().textSize = 16.0f

    if (AppConfig.isTestMode) {
      debug_country_code.visibility = View.VISIBLE
      debug_country_code.setOnCheckedChangeListener { _, isChecked ->
        countryCode =
          if (isChecked) CountryCode.chinaCountryCode else CountryCode.indiaCountryCode
        when (countryCode) {
          CountryCode.chinaCountryCode -> {
            account_login_phone_edittext.filters =
              arrayOf<InputFilter>(InputFilter.LengthFilter(11))
          }
          CountryCode.indiaCountryCode -> {
            account_login_phone_edittext.filters =
              arrayOf<InputFilter>(InputFilter.LengthFilter(10))
          }
        }
      }
      // Checking the toggle here fires the listener if it was unchecked, so test mode starts on
      // the China code with an 11-character limit.
      debug_country_code.isChecked = AppConfig.isTestMode
    }

    account_login_phone_edittext.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        val len = when (countryCode) {
          CountryCode.chinaCountryCode -> 11
          else -> 10
        }
        // Only an exact match counts: with the India code, 10 characters enable Next, while 9 keep
        // it disabled.
        title_bar_layout.getRightText().isEnabled = ((s?.length == len))
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
  }

  fun getPhoneNum(): PhoneNum {
    // The text is passed as typed, with no trimming and no check beyond the length rule.
    return PhoneNum(countryCode, account_login_phone_edittext.text.toString())
  }

  fun getTitleBar(): View {
    return title_bar_layout
  }

  fun setOnNextClickListener(action: () -> Unit) {
    title_bar_layout.setOnRightTextClickListener {
      action()
    }
  }

}
