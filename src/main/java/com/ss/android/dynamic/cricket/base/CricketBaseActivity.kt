/*
 * Hosts a single CricketBaseFragment in R.id.container and lets that fragment decide whether
 * slide-to-close may start. The fragment is kept in contentFragment, and each touch-down asks it
 * again, so a change in the fragment's answer applies to the next gesture.
 */
package com.ss.android.dynamic.cricket.base

import android.os.Bundle
import android.view.MotionEvent
import com.ss.android.buzz.base.BaseDynamicFeatureSlideCloseActivity
import com.ss.android.dynamic.cricket.R

abstract class CricketBaseActivity : BaseDynamicFeatureSlideCloseActivity() {

    var contentFragment: CricketSwipeControl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_base_activity)

        // After recreation the fragment manager has already restored the fragment, so the existing
        // one is reused instead of stacking a second copy.
        var fragment = supportFragmentManager.findFragmentById(R.id.container) as? CricketBaseFragment
        if (fragment == null) {
            fragment = createContentFragment()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
        }
        contentFragment = fragment
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The check runs only on ACTION_DOWN, so one gesture keeps one setting; a null
        // contentFragment leaves slide-close enabled.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            onTouchDown(ev.rawX.toInt(), ev.rawY.toInt())
            //支持fragment滑动关闭控制控制
            setSlideCloseEnabled(contentFragment?.isSwipeCloseEnabled() ?: true)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Hook with an empty default that receives the raw screen coordinates of each touch-down,
     * before the slide-close setting is refreshed.
     */
    open fun onTouchDown(x: Int, y: Int) {

    }

    abstract fun createContentFragment(): CricketBaseFragment
}
