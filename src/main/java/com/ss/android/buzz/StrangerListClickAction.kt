/*
 * Handles a tap on the notification tab's tip. It logs an ImTabTipClickEvent tagged stranger or
 * friend, then either routes to the stranger list or simulates a click on the notification tab.
 * invoke only delegates to onClick, so the object can be passed as a zero-argument callback, as
 * the notification popup does.
 */
package com.ss.android.buzz

import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.application.article.feed.view.FeedTabLayout
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.im.ImTabTipClickEvent
import com.ss.android.buzz.im.ImTipImageModel
import kotlin.jvm.internal.Lambda

internal class StrangerListClickAction(
    private val mainFragment: BuzzMainFragment,
    private val imageModel: ImTipImageModel
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        sendEvent(
            ImTabTipClickEvent(
                if (imageModel.isStrangerTip == true) "stranger" else "friend"
            )
        )
        // A null isStrangerTip counts as false here, so it takes the friend path, matching the
        // friend label logged above.
        if (imageModel.isStrangerTip == true) {
            SmartRouter.buildRoute(mainFragment.context, "//im/stranger_list").open()
        } else {
            val layout = mainFragment.findCachedViewById(R.id.bottom_tab) as FeedTabLayout?
            if (layout != null) {
                val holder = mainFragment.findTabById(layout, BuzzMainFragment.tabIdNotification)
                if (holder != null) {
                    (mainFragment.findCachedViewById(R.id.bottom_tab) as FeedTabLayout)
                        .onClick(holder.itemView)
                }
            }
        }
    }
}
