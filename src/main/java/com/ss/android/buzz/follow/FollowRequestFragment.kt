/*
 * Shows the list of pending follow requests. onViewCreated binds the views and builds shared event
 * params. It then creates a FollowPresenterImpl and a FollowUserAdapter with this fragment as
 * their callback, attaches the adapter and asks the presenter to load. Results come back through
 * onListLoaded, onListEmpty, onFollowChanged and onFollowFailed, which switch between the empty
 * layout and the list and remove handled users from the adapter. The adapter reports taps through
 * onFollowToggled, which forwards the accept or reject choice to the presenter.
 */
package com.ss.android.buzz.follow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.follow.adapter.FollowUserAdapter
import com.ss.android.buzz.follow.model2.FollowUser
import com.ss.android.buzz.follow.presenter.FollowPresenterImpl
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.uilib.toast.ToastUtils

class FollowRequestFragment : BaseFragment(), FollowUserAdapter.Callback,
    FollowCallbacks.FollowListCallback {

    /**
     * Set in onViewCreated, and touching any lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var followRequestRecyclerView: RecyclerView
    lateinit var followRequestEmptyLayout: View
    lateinit var followRequestProgress: ProgressBar

    lateinit var adapter: FollowUserAdapter
    lateinit var presenter: FollowCallbacks.FollowItemCallback


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.e3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        followRequestRecyclerView = view.findViewById(R.id.follow_request_recyclerView)!!
        followRequestEmptyLayout = view.findViewById(R.id.follow_request_empty_layout)!!
        followRequestProgress = view.findViewById(R.id.follow_request_progress)!!
        // The same params, tagged with the profile entry source and position, go to both presenter
        // and adapter so events from either carry them.
        val helper = EventParams(pageStatistic, this::class.java.name).apply {
            putString("enter_profile_click_by", "follow_requests_notification", false)
            putString("enter_profile_position", "notification_page", false)
        }
        // 设置 presenter
        presenter = FollowPresenterImpl(context!!, this, helper)
        followRequestRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = FollowUserAdapter(context!!, helper, this)
        followRequestRecyclerView.adapter = adapter
        // Called last because load results are written into the adapter and views, which must
        // already be set.
        presenter.onLoaded()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showProgress(show: Boolean) {
        followRequestProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onListLoaded(list: ArrayList<FollowUser>?) {
        followRequestProgress.visibility = View.GONE
        // A null or empty list falls into the empty state, and only a non-empty list reaches the
        // else branch.
        if (list?.isEmpty() != false) {
            onListEmpty()
        } else {
            followRequestEmptyLayout.visibility = View.GONE
            followRequestRecyclerView.visibility = View.VISIBLE
            if (list != null && !list.isEmpty()) {
                // The loaded list is assigned to the adapter's items, and notifyDataSetChanged
                // below redraws the rows.
                adapter.items = list
            } else {
                adapter.items.clear()
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onListEmpty() {
        followRequestEmptyLayout.visibility = View.VISIBLE
        followRequestRecyclerView.visibility = View.GONE
    }

    override fun onFollowToggled(targetStatus: Boolean, user: FollowUser) {
        showProgress(true)
        presenter.onFollowChanged(targetStatus, user)
        // The progress bar is hidden as soon as the presenter's onFollowChanged returns.
        showProgress(false)
    }

    override fun onFollowFailed(result: Boolean, user: FollowUser) {
        // A true result still removes the user from the list, and false leaves the row in place.
        if (result) {
            adapter.removeUser(user)
        }
    }

    override fun onFollowChanged(result: Boolean, user: FollowUser) {
        // True removes the user and shows the li message, and false keeps the row and shows lg.
        if (result) {
            adapter.removeUser(user)
            ToastUtils.showTextRes(R.string.li, Toast.LENGTH_SHORT)
        } else {
            ToastUtils.showTextRes(R.string.lg, Toast.LENGTH_SHORT)
        }
    }
}
