/*
 * When clicked, subject to ThrottledClickListener's throttling, opens a pick dialog for the zodiac
 * field. The field's current text without its two-character icon prefix is passed as input, and
 * ZodiacPickCallback receives the choice.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.buzz.share.lite.R
import com.ss.android.buzz.account.AccountInfoPickDialog
import com.ss.android.uilib.ThrottledClickListener

class ZodiacClickListener (
  private val clickId: Long, interval: Long,
  private val activity: BuzzAccountModifyActivity
): ThrottledClickListener(interval) {
  override fun onThrottledClick(v: View?) {
    v ?: return

    // The zodiac text starts with a two-character icon prefix
    val input =
      if (activity.findViewById<EditText>(R.id.account_zodiac_text).text.toString().length > 2) {
        // Text of two characters or fewer, such as an empty field or a lone prefix, is passed as
        // an empty string.
        activity.findViewById<EditText>(R.id.account_zodiac_text).text.toString().substring(2)
      } else {
        ""
      }

    val dialog = AccountInfoPickDialog()
    val bundle = Bundle()
    bundle.putString("input", input)
    bundle.putString("enter_from", "zodiac")
    dialog.arguments = bundle
    dialog.setStyle(
      DialogFragment.STYLE_NORMAL,
      R.style.a2i
    )
    dialog.setCallback(ZodiacPickCallback(activity))
    dialog.show(activity.supportFragmentManager, "choose Zodiac")
  }

}
