/*
 * Hosts the subscribe list screen: it reads the launch extras, titles the bar from the is_follower
 * flag and places one of two fragments in the container, chosen by is_private_account.
 */
package com.ss.android.buzz.subscribelist

import android.os.Bundle
import android.util.TypedValue
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.view.TitleBarView

class BuzzSubscribeListActivity : BuzzAbsSlideCloseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ji)

        // With no extras an empty bundle is used, so both flags read as false and the fragment
        // still gets non-null arguments.
        val bundle = intent?.extras ?: Bundle()
        eventParams?.attachToBundle(bundle)

        // Initialize TitleBarView.
        val titleBar = findViewById<TitleBarView>(R.id.title_bar_layout)!!

        // Choose title and adjust title bar.
        run {
            val isFollower = bundle.getBoolean("is_follower", false)
            titleBar.setTitleText (if (isFollower) R.string.apn else R.string.axm)
            titleBar.resetTitleSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            titleBar.setOnBackClickListener{ finish() }
        }

        // Add Fragment to container.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            // This runs only while the container is empty, so after a recreation the fragment
            // restored by the manager is kept and no second one is added.
            val isSelf = bundle.getBoolean("is_private_account", false)
            val fragment =
                if (isSelf)
                    PrivateAccountFragment()
                else
                    SubscribeListFragment()
            // The fragment receives the same bundle, including the attached event params.
            fragment.arguments = bundle

            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
    }
}
