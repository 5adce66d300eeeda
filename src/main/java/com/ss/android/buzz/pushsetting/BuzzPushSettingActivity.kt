/*
 * Hosts the push-setting screen. It sets the layout, gives the title bar a title, a text size and
 * a back button that finishes, and adds a BuzzPushSettingFragment whose arguments are the intent
 * extras with the event parameters attached.
 */
package com.ss.android.buzz.pushsetting

import android.os.Bundle
import android.util.TypedValue

import app.buzz.share.lite.R

import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.view.TitleBarView

class BuzzPushSettingActivity : BuzzAbsSlideCloseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ho)
        // Falls back to an empty Bundle when there is no intent or no extras, so the fragment
        // always gets arguments.
        val extras = intent?.extras ?: Bundle()
        eventParams?.attachToBundle(extras)
        findViewById<TitleBarView>(R.id.title_bar_layout)?.apply {
            setTitleText(R.string.aqg)
            resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }?.setOnBackClickListener {
            finish()
        }
        // Adds the fragment only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of adding a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.container,
                    BuzzPushSettingFragment().apply {
                        arguments = extras
                    }
                )
                .commit()
        }
    }
}
