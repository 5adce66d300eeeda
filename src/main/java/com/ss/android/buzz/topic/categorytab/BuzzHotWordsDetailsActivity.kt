/*
 * Shows the hot-words details screen by inflating its layout and placing one of two details
 * fragments into the container.
 */
package com.ss.android.buzz.topic.categorytab

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity

class BuzzHotWordsDetailsActivity() : BuzzAbsSlideBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bb)
        val bundle = Bundle()
        // The null check keeps a fragment that the fragment manager restored after recreation from
        // being replaced by a second instance.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            // The trends A/B test decides which details fragment is shown
            val frg: Fragment = if (BuzzModelConfig.heloTrendAbTestEnable.isEnabled) BuzzHotWordsDetailsFragmentV2() else BuzzHotWordsDetailsFragment()
            frg.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.container, frg).commit()
        }
    }

}
