/*
 * Hosts the recent-visits screen. On creation it reuses the fragment already in the container, or
 * builds a RecentVisitsFragment carrying the intent's "UID" extra. It then merges the activity's
 * event parameters into that fragment's arguments, places the fragment, and sets up the title bar
 * so back finishes the activity.
 */
package com.ss.android.buzz.profile.header.visits

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.buzz.view.TitleBarView

class BuzzRecentVisitsActivity : BuzzAbsSlideBackActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.fa)
        var findFragmentById: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (findFragmentById == null) {
            // A missing "UID" extra yields 0L, which is passed to the fragment unchanged.
            val userId = intent!!.getLongExtra("UID", 0L)
            val recentVisitsFragment = RecentVisitsFragment()
            val arguments = Bundle()
            arguments.putLong("UID", userId)
            recentVisitsFragment.arguments = arguments
            findFragmentById = recentVisitsFragment
        }
        val transaction = supportFragmentManager.beginTransaction()
        // This runs for both a new and a reused fragment, so the returned bundle always replaces
        // the fragment's arguments before it is placed.
        findFragmentById.arguments = eventParams!!.attachToBundle(findFragmentById.arguments)
        transaction.replace(R.id.fragment_container, findFragmentById).commit()
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setTitleText(R.string.q8)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.resetTitleSize(2, 16.0f)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setOnBackClickListener { finish() }
    }
}
