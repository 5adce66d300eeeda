/*
 * Shows the digital wellbeing settings screen, whose restricted-mode label reads "on" or "off"
 * text from BuzzModelConfig.isRestrictedMode. onCreate inflates the layout, fills the label, makes
 * the back icon finish the screen and routes a tap on the restricted-mode row to the restrict
 * intro screen. onResume fills the label again, so a change made on that screen shows when the
 * user returns.
 */
package com.ss.android.buzz.privacy.ui.digitalwellbeing

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSTextView

class BuzzDigitalWellbeingActivity : BuzzAbsSlideCloseActivity() {

    override fun onResume() {
        super.onResume()
        updateRestrictedModeText()
    }

    /**
     * The config is read on each call rather than cached, so every call reflects its current
     * value.
     */
    private fun updateRestrictedModeText() {
        val textView = findViewById<SSTextView>(R.id.restricted_mode_text)!!
        if (BuzzModelConfig.isRestrictedMode.value) {
            textView.text = getString(R.string.jz)
        } else {
            textView.text = getString(R.string.jk)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dn)
        updateRestrictedModeText()
        // back
        val back = findViewById<IconFontImageView>(R.id.ic_back)!!
        back.setOnDebounceClickListener {
            finish()
        }
        val restrictedModeLayout = findViewById<ConstraintLayout>(R.id.restricted_mode)!!
        restrictedModeLayout.setOnDebounceClickListener {
            SmartRouter.buildRoute(this, "//buzz/setting/digitalwellbeing/restrictintro").open()
        }
    }
}
