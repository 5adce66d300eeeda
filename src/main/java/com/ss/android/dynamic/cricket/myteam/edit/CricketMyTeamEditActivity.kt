/*
 * A slide-back activity that hosts one AllTeamFragment in a FrameLayout that is created in code
 * and given the container id. A back press and a slide check each call the fragment's
 * finishWithResult first, and canSlide always returns false.
 */
package com.ss.android.dynamic.cricket.myteam.edit

import android.os.Bundle
import android.widget.FrameLayout
import com.ss.android.buzz.base.BaseDynamicFeatureSlideBackActivity
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.edit.allteam.fragment.AllTeamFragment
import com.ss.android.uilib.base.page.slideback.SlideBackDelegate

class CricketMyTeamEditActivity : BaseDynamicFeatureSlideBackActivity(), SlideBackDelegate.SlideCondition {

    private var allTeamsFragment: AllTeamFragment? = null

    companion object {
        @JvmField
        var REQUEST_ADD_TEAM = 100
        @JvmField
        var REQUEST_REMOVE_TEAM = 200
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args: Bundle? = intent?.extras ?: Bundle()

        val container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)

        // After recreation, the fragment manager restores the earlier fragment into this
        // container, so that fragment is reused; adding one every time would stack a second
        // fragment. A new fragment gets the intent extras, or an empty Bundle when there are none.
        allTeamsFragment = supportFragmentManager.findFragmentById(R.id.container) as? AllTeamFragment

        if (allTeamsFragment == null) {
            val fragment = AllTeamFragment()
            fragment.arguments = args
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, null).commit()
            allTeamsFragment = fragment
        }

        slideBackDelegate.slideCondition = this
    }

    override fun onBackPressed() {
        allTeamsFragment?.finishWithResult()
        super.onBackPressed()
    }

    override fun canSlide(): Boolean {
        allTeamsFragment?.finishWithResult()
        return false
    }
}
