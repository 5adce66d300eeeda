/*
 * Shows a RecyclerView of interaction items backed by an activity-scoped view model. On view
 * creation it wraps the list in a UsersPresenter and registers one delegate per item class with a
 * multi-type adapter. It then observes the view model's notification list so each new list is
 * diffed into that adapter, and starts the first refresh unless a load is already flagged.
 */
package com.ss.android.buzz.notificationinteract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.notificationinteract.adapter.EmptyItemDelegate
import com.ss.android.buzz.notificationinteract.adapter.ErrorItem
import com.ss.android.buzz.notificationinteract.adapter.ErrorItemDelegate
import com.ss.android.buzz.notificationinteract.adapter.InteractCommentBinder
import com.ss.android.buzz.notificationinteract.adapter.InteractFollowBinder
import com.ss.android.buzz.notificationinteract.adapter.NotificationAdapter
import com.ss.android.buzz.notificationinteract.adapter.UserItem
import com.ss.android.buzz.notificationinteract.adapter.UserItemDelegate
import com.ss.android.buzz.notificationinteract.presenter.NotificationDiffCallback
import com.ss.android.buzz.notificationinteract.presenter.UsersPresenter
import com.ss.android.buzz.notificationinteract.data.NotificationInfoLoader
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.launch

class InteractUsersFragment : BaseBuzzFragment() {

    /**
     * Handed to the presenter, which stores it on the shared view model each time the view is
     * created.
     */
    private val repository = NotificationInfoLoader()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            with(
                UsersPresenter(
                    recyclerView = this,
                    arguments = arguments,
                    dataRepository = repository,
                    eventParamHelper = eventParams
                )
            ) {
                val diffCallback = NotificationDiffCallback()
                val multiTypeAdapter = SafeMultiTypeAdapter().apply {
                    // Each delegate receives the presenter as its InteractStatisticsProvider,
                    // which gives rows access to getStatistics and onAction.
                    register(UserItem::class.java, UserItemDelegate(this@with))
                    register(InteractCommentBinder::class.java, EmptyItemDelegate(this@with))
                    register(ErrorItem::class.java, ErrorItemDelegate(this@with))
                    register(InteractFollowBinder::class.java, NotificationAdapter(this@with))
                }
                adapter = multiTypeAdapter
                layoutManager = LinearLayoutManager(context)
                // The activity, not the fragment's view, is the lifecycle owner, so this observer
                // stays registered across view recreations until the activity is destroyed.
                viewModel.notifications.observe(
                    context as FragmentActivity,
                    UsersPresenter.UsersListObserver(
                        adapter = multiTypeAdapter,
                        diffCallback = diffCallback
                    )
                )
                // start the first load unless one is already running
                if (!viewModel.loading.get()) {
                    // The flag is set before launching, so a load-more that arrives through the
                    // presenter's onAction before the coroutine runs returns early instead of
                    // starting a parallel request.
                    viewModel.loading.set(true)
                    // Launched in the view model's own scope rather than the fragment's.
                    viewModel.scope.launch {
                        viewModel.refreshNotifications()
                    }
                }
            }
        }
    }

    override fun fillEventParams(helper: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
