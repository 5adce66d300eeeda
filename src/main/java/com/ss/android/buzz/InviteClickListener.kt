/*
 * On click, hides the invite badge (INVISIBLE, so it keeps its layout space), routes to the invite
 * page with extra_from set to invite_friend_page, then reports an invite click event.
 */
package com.ss.android.buzz

import android.view.View
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSImageView

internal class InviteClickListener(private val fragment: BuzzMainFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val badge = fragment.requireView().findViewById<SSImageView>(R.id.invite_contact_icon_badge)!!
        badge.visibility = View.INVISIBLE
        SmartRouter.buildRoute(fragment.activity, "//buzz/invite").withParam(
                "extra_from",
                "invite_friend_page").open()
        EventReporter.report(BuzzStatEvents.InviteFriendClick())
    }
}
