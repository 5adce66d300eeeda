/*
 * Binds the list screen to an activity-scoped NotificationViewModel. Construction configures the
 * shared view model from the fragment arguments. onAction guards and launches load-more requests,
 * and UsersListObserver pushes each new list into the adapter with a computed diff. Item delegates
 * reach the event parameters and paging through the InteractStatisticsProvider methods.
 */
package com.ss.android.buzz.notificationinteract.presenter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.notificationinteract.adapter.BaseInteractItem
import com.ss.android.buzz.notificationinteract.data.NotificationInfoLoader
import com.ss.android.buzz.notificationinteract.viewmodel.NotificationViewModel
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.launch

class UsersPresenter(
    val recyclerView: RecyclerView,
    val arguments: Bundle?,
    dataRepository: NotificationInfoLoader,
    var eventParamHelper: EventParams
) : InteractStatisticsProvider {
    val viewModel: NotificationViewModel

    init {
        // The view model comes from the activity, so every presenter built in that activity shares
        // it, and each construction overwrites its repository, cursor and count.
        viewModel = recyclerView.context.let {
            ViewModelProviders.of(it as FragmentActivity)
                .get(NotificationViewModel::class.java)
        }.apply {
            repository = dataRepository
            // A null arguments Bundle, or an absent key, yields 0.
            cursor = arguments?.getLong("msg_id") ?: 0
            count = arguments?.getInt("msg_type") ?: 0
        }
    }

    override fun getStatistics(): EventParams {
        return eventParamHelper
    }

    override fun onAction() {
        if (viewModel.loading.get()) return
        viewModel.loading.set(true)
        viewModel.scope.launch {
            viewModel.loadMoreNotifications()
        }
    }

    class UsersListObserver(
        private val adapter: SafeMultiTypeAdapter,
        private val diffCallback: NotificationDiffCallback
    ) : Observer<List<BaseInteractItem?>> {
        override fun onChanged(t: List<BaseInteractItem?>?) {
            // A null list clears the adapter, and null entries are dropped before diffing.
            val list = t?.filterNotNull() ?: emptyList()
            adapter.items = list
            diffCallback.setData(list).calculateDiff().dispatchUpdatesTo(adapter)
        }

    }
}
