/*
 * Connects a subscribe list's RecyclerView to an activity-scoped SubscribeListViewModel and
 * answers the item binders' SubscribeItemHost queries from the Bundle arguments. Construction
 * reads the arguments and seeds the view model. refresh starts at most one coroutine load at a
 * time. ListObserver pushes each emitted list into the adapter along with a computed diff.
 */
package com.ss.android.buzz.subscribelist.host

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.subscribelist.view.SubscribeItem
import com.ss.android.buzz.subscribelist.viewmodel.SubscribeListViewModel
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.launch

class SubscribeListPresenter(
    val args: Bundle?,
    val recyclerView: RecyclerView,
    val parentStatisticParams: EventParams?
) : SubscribeItemHost {
    val statisticParams = parentStatisticParams
    private val profileUserId = args?.getLong("user_id")
    private val userName = args?.getString("user_name")
    val isFollower = args?.getBoolean("is_follower")
    private val anonymousFollowers = args?.getInt("anonymous_followers")

    /**
     * Needs the RecyclerView's context to be a FragmentActivity. The model is shared within that
     * activity, and each presenter overwrites the three fields set below; a null Bundle gives 0,
     * false and 0.
     */
    val viewModel =
        ViewModelProviders.of(recyclerView.context as FragmentActivity)[SubscribeListViewModel::class.java].apply {
            cursor = profileUserId ?: 0L
            hasMore = isFollower ?: false
            tabPosition = anonymousFollowers ?: 0
        }

    override fun getStatistics(): EventParams? = statisticParams

    override fun getUserId(): Long? = profileUserId

    override fun getName(): String? = userName

    override fun isFollowed(): Boolean? = isFollower

    override fun getFollowStatus(): Int? = anonymousFollowers

    override fun refresh() {
        viewModel.run {
            // The flag is set before launching, so a refresh while a load is pending starts
            // nothing.
            if (!isLoading.get()) {
                isLoading.set(true)
                scope.launch {
                    loadWithPlaceholder()
                }
            }
        }
    }

    class ListObserver<T>(private val adapter: SafeMultiTypeAdapter, private val diffCallback: SubscribeListDiffCallback) :
        Observer<T> {
        override fun onChanged(it: T) {
            val items = (it as List<SubscribeItem>?) ?: ArrayList<SubscribeItem>()
            // A null value becomes an empty list. The adapter takes the list before the diff is
            // dispatched, so the notifications match the data it holds.
            adapter.items = items
            diffCallback.setData(items).calculateDiff().dispatchUpdatesTo(adapter)
        }
    }
}
