/*
 * Shows a long toast from a string resource when a click arrives while the language switch inside
 * the given LanguageToggleView is disabled, and does nothing while that switch is enabled.
 */
package com.ss.android.buzz.selectlanguage.view

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import app.buzz.share.lite.R
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.toast.ToastUtils

class DisabledToastClickListener(
    private val timeout: Long,
    private val toggleView: LanguageToggleView
) : ThrottledClickListener(timeout) {
    override fun onThrottledClick(v: View?) {
        if (v != null) {
            val switch = toggleView.findViewById<SwitchCompat>(R.id.language_switch_view)!!
            if (!switch.isEnabled) {
                ToastUtils.showTextRes(R.string.k1, Toast.LENGTH_LONG)
            }
        }
    }

}
