/*
 * Makes a tap on a mention list row hand that row's user to the presenter's selectUser. Only the
 * clicks that ThrottledClickListener passes on to onThrottledClick reach the presenter.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.View
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionPresenter
import com.ss.android.uilib.ThrottledClickListener

/**
 * A click on a user row chooses that user.
 */
class BuzzMentionUserClickListener(
    private val presenter: MentionPresenter,
    private val user: BuzzUser
) : ThrottledClickListener() {
    override fun onThrottledClick(view: View?) {
        presenter.selectUser(user)
    }
}
