/*
 * Hosts the interact-users list: it passes the launching intent's extras, with event parameters
 * attached, to an InteractUsersFragment as its arguments, and shows the extras' "title" string in
 * a title bar whose back button closes the screen.
 */
package com.ss.android.buzz.notificationinteract

import android.os.Bundle
import android.util.TypedValue
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.view.TitleBarView

class BuzzNotificationInteractUsersActivity : BuzzAbsSlideCloseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setting layout
        setContentView(R.layout.f1)
        // Falls back to an empty Bundle so the fragment always gets arguments and a missing title
        // reads as null.
        val extras = intent?.extras ?: Bundle()
        eventParams?.attachToBundle(extras)

        // setting container
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val fragment = InteractUsersFragment().apply {
                arguments = extras
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment).commit()
        }

        // setting title
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.apply {
            resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTitleText(extras.getString("title"))
            setOnBackClickListener {
                finish()
            }
        }
    }
}
