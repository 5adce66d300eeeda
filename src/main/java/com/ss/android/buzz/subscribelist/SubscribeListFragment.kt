/*
 * Builds the follow-list screen once its view exists. A presenter wraps the arguments, the
 * recycler view and the event params. The follow_source stat is set from whether the list belongs
 * to the current user and whether it lists followers. A multi-type adapter maps each row model to
 * a delegate that shares the presenter, and the view model's live data feeds that adapter through
 * a list observer with a diff callback. Loading starts on the view model's scope only if its
 * isLoading flag is still clear.
 */
package com.ss.android.buzz.subscribelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.buzz.share.lite.R
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.subscribelist.host.SubscribeListDiffCallback
import com.ss.android.buzz.subscribelist.host.SubscribeListPresenter
import com.ss.android.buzz.subscribelist.view.EmptyStateDelegate
import com.ss.android.buzz.subscribelist.view.ErrorStateDelegate
import com.ss.android.buzz.subscribelist.view.FollowerCountDelegate
import com.ss.android.buzz.subscribelist.view.LoadMoreDelegate
import com.ss.android.buzz.subscribelist.view.SubscribeEmptyState
import com.ss.android.buzz.subscribelist.view.SubscribeErrorState
import com.ss.android.buzz.subscribelist.view.SubscribeLoadingState
import com.ss.android.buzz.subscribelist.view.SubscribeRetryState
import com.ss.android.buzz.subscribelist.view.UserItem
import com.ss.android.buzz.subscribelist.view.UserItemDelegate
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.launch

class SubscribeListFragment : BaseBuzzFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize presenter.
        val presenter = SubscribeListPresenter(
            arguments,
            requireView().findViewById(R.id.recycler_view)!!,
            eventParams
        )

        // Set follow_source
        run {
            // This is false when the presenter has no user id. For example, a follower list of
            // another user gives other_follower_list, and the current user's following list gives
            // own_following_list.
            val isSelf = presenter.userId?.let { AccountServiceHolder.accountService.isCurrentUser(it) } ?: false
            val isFollower = presenter.isFollower ?: false
            val followSource = if (isSelf) {
                if (isFollower) "own_follower_list" else "own_following_list"
            } else {
                if (isFollower) "other_follower_list" else "other_following_list"
            }
            // The put is skipped when the presenter has no statistic params.
            presenter.statisticParams?.putString("follow_source", followSource, false)
        }

        // Initialize adapter.
        val adapter =
            SubscribeListDiffCallback()
        // Each item class in the list is matched to the delegate registered for it here, and every
        // delegate gets the same presenter.
        val multiTypeAdapter =
            SafeMultiTypeAdapter().apply {
                register(UserItem::class.java, UserItemDelegate(presenter))
                register(SubscribeLoadingState::class.java, EmptyStateDelegate(presenter))
                register(SubscribeErrorState::class.java, ErrorStateDelegate(presenter))
                register(SubscribeRetryState::class.java, LoadMoreDelegate(presenter))
                register(SubscribeEmptyState::class.java, FollowerCountDelegate(presenter))
            }

        // Initialize recycler view.
        val context = presenter.recyclerView.context
        presenter.recyclerView.layoutManager = LinearLayoutManager(context)
        presenter.recyclerView.adapter = multiTypeAdapter

        // Observe subscribe list.
        val liveData =
            presenter.viewModel.subscribeListLiveData
        // The observer's lifecycle owner is the hosting activity, not the fragment's view, so the
        // observer stays until the activity is destroyed; the cast requires the view's context to
        // be a FragmentActivity.
        liveData.observe(context as FragmentActivity, SubscribeListPresenter.ListObserver(multiTypeAdapter, adapter))

        // Start loading, unless a load is already running.
        val viewModel = presenter.viewModel
        // isLoading is set before the launch, so a later onViewCreated does not start a second
        // load while one is running.
        if (!viewModel.isLoading.get()) {
            viewModel.isLoading.set(true)
            viewModel.scope.launch {
                viewModel.loadItems()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.jj, container,false)
    }

    override fun fillEventParams(helper: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
