/*
 * Declares the view and presenter pair for a recommended-user list, both generic over the
 * KolRecommendEvent item type. The presenter drives loading through refresh, loadMore and retry.
 * It tells the view which users to show and what loading and empty state to display. A follow
 * action passes the old and the new user back through a UserPairListener.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend

import com.ss.android.buzz.BuzzPresenter
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.PresenterView
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendDataSource
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.presenter.KolRecommendPresenterCallback
import com.ss.android.framework.statistic.event2.EventParams

interface KolRecommendContract {
    interface KolRecommendView<T : KolRecommendEvent> : PresenterView<KolRecommendPresenter<T>>, Observable<Any> {
        fun onFollowResult(oldUser: BuzzUser, newUser: BuzzUser, listener: UserPairListener)
        fun showUsers(users: List<T>, isPull: Boolean)
        fun isLoading(): Boolean
        fun showLoadMore()
        fun hideLoadMore()
        val mIsKOLListShowing: Boolean
        fun setEmptyViewVisible(visible: Boolean)
        fun setRefreshing(refreshing: Boolean)
        fun setVisible(visibility: Int)
        fun setListPosition(position: Int)
        fun showKolList(params : EventParams, isPull : Boolean, scene : KOLScene, dataSource: KolRecommendDataSource)
    }

    interface KolRecommendPresenter<T : KolRecommendEvent> : BuzzPresenter {
        fun refresh()
        fun loadMore()
        fun retry()
        fun hasMore(): Boolean
        /**
         * Returns the base KolRecommendEvent type rather than T, so the list can hold mixed
         * entries such as titles and categories.
         */
        fun getUserList() : MutableList<KolRecommendEvent>
        fun followUser(followUser: BuzzUser, listener: UserPairListener)
        fun addItem(user: T)
        /**
         * The default argument is a no-op, so calling this with no argument replaces any earlier
         * hook with one that does nothing.
         */
        fun setDoAfterInitData(doAfterInitData: (hasMore : Boolean) -> Unit = {})
        fun addTitle(callback : KolRecommendPresenterCallback)
    }

    /**
     * Gets the user as it was before a follow change and as it is after.
     */
    interface UserPairListener {
        fun onFollowChanged(oldUser: BuzzUser, newUser: BuzzUser)
    }
}
