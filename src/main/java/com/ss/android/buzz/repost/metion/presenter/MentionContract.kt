package com.ss.android.buzz.repost.metion.presenter

import android.view.View
import com.ss.android.buzz.BuzzUser
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The mention screen's presenter and view: the presenter loads the followed users page by page,
 * opens the user search from the header and hands the chosen user back to the caller.
 */
interface MentionContract {
    interface MentionPresenter {
        fun loadFollowingUsers()
        fun openSearch(searchView: View)
        fun selectUser(user: BuzzUser)
    }

    interface MentionView {
        fun showUsers(userList: List<Any>)
        fun navigateToSearch(searchView: View)
        fun postEvent(helper: EventParams)
    }
}
