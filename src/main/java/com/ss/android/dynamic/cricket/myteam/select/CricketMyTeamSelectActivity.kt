/*
 * Hosts the team selection screen: it builds a FrameLayout container in code, puts an
 * AllTeamFragment into it with the launching intent's extras as arguments, and decides slide-back
 * from that fragment's pager position.
 */
package com.ss.android.dynamic.cricket.myteam.select

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ss.android.buzz.base.BaseDynamicFeatureSlideBackActivity
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.select.allteam.fragment.AllTeamFragment

class CricketMyTeamSelectActivity : BaseDynamicFeatureSlideBackActivity() {

    private var allTeamFragment: AllTeamFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentContainer = FrameLayout(this)
        // The fragment transaction and the later findFragmentById lookup both use R.id.container,
        // so they resolve to this same view.
        fragmentContainer.id = R.id.container
        setContentView(fragmentContainer)

        val args = intent?.extras ?: Bundle()

        // After recreation the fragment manager restores the fragment itself, so the existing one
        // is reused instead of adding a second copy.
        allTeamFragment = supportFragmentManager.findFragmentById(R.id.container) as? AllTeamFragment
        if (allTeamFragment == null) {
            val fragment = AllTeamFragment()
            fragment.arguments = args
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
            allTeamFragment = fragment
        }
    }

    // Slide-back is only allowed while the first tab is shown.
    override fun isSlideBackEnabled(): Boolean {
        // With no fragment reference the result is true. If the fragment's view or pager cannot be
        // found yet, the result is false.
        return allTeamFragment?.let {
            val viewPager = it.view?.findViewById<ViewPager>(R.id.cricket_view_pager)
            viewPager != null && viewPager.currentItem == 0
        } ?: true
    }
}
