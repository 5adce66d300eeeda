package com.ss.android.buzz.ug.guide.view

/**
 * Told when a feed guide bubble has slid out, so its owner can take the view away.
 */
interface LifeCallBack {
    fun onGuideDismissed(view: BaseFeedGuideView)
}
