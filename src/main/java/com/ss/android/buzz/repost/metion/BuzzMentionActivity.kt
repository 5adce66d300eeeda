/*
 * Hosts the mention picker screen. It places a BuzzMentionFragment in the container, giving it the
 * launching intent's extras plus the event parameters as arguments, and then sets up the title
 * bar, whose back button closes the screen.
 */
package com.ss.android.buzz.repost.metion

import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.buzz.view.TitleBarView

class BuzzMentionActivity : BuzzAbsSlideBackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g1)

        // Config fragments
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                ?: BuzzMentionFragment()
        // Extras are set first so that attachToBundle adds the event parameters to them; the
        // result is assigned back because it replaces the arguments bundle.
        fragment.arguments = intent?.extras
        fragment.arguments = eventParams!!.attachToBundle(fragment.arguments)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()

        //Config title bar
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setTitleText(R.string.nl)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.resetTitleSize(2, 16f)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setOnBackClickListener { finish() }
    }
}
