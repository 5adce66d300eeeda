/*
 * Hosts the authorization screen and hands its caller a JSON result under the result extra, always
 * with RESULT_OK. It quits with code 10005 when Helo auth is off, and otherwise gives its intent
 * extras to one fragment; a back press reports 10003.
 */
package com.ss.android.openplatform.ui

import android.content.Intent
import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.openplatform.AuthResultFormatter
import com.ss.android.uilib.toast.ToastUtils

class BuzzAuthActivity : BuzzAbsActivity() {
  override fun onBackPressed() {
    // The result is set before super finishes the activity, since a result set after finishing
    // would not reach the caller.
    setAuthResult(success = false, errorCode = 10003, errorTip = "")
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ab)

    if (!BuzzModelConfig.enableHeloAuth.isEnabled()) {
      finishWithError(success = false, errorCode = 10005, errorTip = "Helo auth was disabled")
      return
    }

    val bundle = intent.extras ?: Bundle()
    eventParams.merge(bundle)

    // Adding is skipped when the container already holds a fragment, as after recreation, so no
    // second copy is stacked.
    if (supportFragmentManager.findFragmentById(R.id.container) == null) {
      val heloAuthFragment = BuzzAuthFragment()
      heloAuthFragment.arguments = bundle
      supportFragmentManager.beginTransaction().b(R.id.container, heloAuthFragment).d()
    }
  }

  private fun setAuthResult(success: Boolean, errorCode: Int, errorTip: String) {
    val resultString = AuthResultFormatter.formatResult(success, errorCode, errorTip)
    val resultIntent = Intent().putExtra("result", resultString)
    setResult(RESULT_OK, resultIntent)
  }

  fun finishWithError(success: Boolean, errorCode: Int, errorTip: String) {
    val tip = if (success) {
      this.getString(R.string.axq)
    } else {
      this.getString(R.string.a45)
    }
    ToastUtils.showText(tip, 0)
    setAuthResult(success, errorCode, errorTip)
    finish()
  }
}
