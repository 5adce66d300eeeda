package com.ss.android.framework.page

import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.uilib.base.page.slideback.SlideBackManager

/**
 * The base of the pages that slide back: the transition mode it sets picks the animation its
 * finish plays, and slideBackController is its status bar and slide controller.
 */
abstract class BaseActivity : BuzzAbsActivity() {
    @JvmField
    var transitionMode = 0

    val slideBackController: SlideBackManager?
        get() = slideBackHelper

    override fun getTransitionType(): Int = transitionMode
}
