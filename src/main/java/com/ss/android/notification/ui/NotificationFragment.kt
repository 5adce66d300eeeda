/*
 * Base list fragment that creates a presenter in onViewCreated, registers it as a lifecycle
 * observer so its firstLoad runs on resume, and feeds its LiveData into the refresh spinner and
 * showList. Any cached list is pushed into the list LiveData before network results arrive.
 * Destroying the fragment cancels the presenter's coroutine job.
 */
package com.ss.android.notification.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.notification.presenter.BaseNotificationPresenter
import com.ss.android.notification.util.NetworkState
import com.ss.android.uilib.base.page.VisibilityFragment
import com.ss.android.utils.ui.GenericDiffCallback
import kotlinx.android.synthetic.main.qt.*

abstract class NotificationFragment<T> : VisibilityFragment() {

    var recyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    lateinit var presenter : BaseNotificationPresenter<T>
    lateinit var diffCallback : GenericDiffCallback<T>

    abstract fun initRecycler()

    // Called after initRecycler; its result is force-unwrapped, so it must be non-null by then.
    abstract fun getAdapter() : GenericDiffCallback<T>?

    abstract fun bindListeners()

    abstract fun createPresenter() : BaseNotificationPresenter<T>

    abstract fun showList(list:List<T>)

    override fun onDestroy() {
        super.onDestroy()
        presenter.job.cancel(null)
    }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before lifecycle registration, the observers and the cache read
        // below, since each of them uses presenter.
        if (this::presenter.isInitialized) {
            // When the view is recreated, the previous presenter is detached and its coroutines
            // cancelled; the new one starts with isFirstLoad true, so the next resume loads again.
            lifecycle.removeObserver(presenter)
            presenter.job.cancel(null)
        }
        presenter = createPresenter()
        lifecycle.addObserver(presenter)
        initViews()
        initRecycler()

        diffCallback = getAdapter()!!
        bindListeners()

        // Bound to viewLifecycleOwner so both observers stop with the view, not the fragment.
        presenter.statusLiveData.observe(viewLifecycleOwner, RefreshObserver())
        presenter.dataLiveData.observe(viewLifecycleOwner, ListObserver())

        if (presenter.hasLocalCache) {
            var localData = java.util.ArrayList<T>()
            val cachedData = presenter.loadCachedList()
            cachedData?.let {
                localData.addAll(0, it)
            }
            presenter.dataLiveData.setValue(localData)
        }
        eventParams.putString("comment_view_position", "notification", false)
    }

    private inner class RefreshObserver : Observer<NetworkState> {
        override fun onChanged(t: NetworkState?) {
            // Only the running state shows the spinner; success, failed or null hide it.
            swipe_refresh_layout.isRefreshing = t == NetworkState.running
        }
    }

    private inner class ListObserver : Observer<List<T>> {
        /**
         * Null lists are skipped.
         */
        override fun onChanged(t: List<T>?) {
            t?.let {
                showList(it)
            }
        }
    }

    abstract fun initViews()
}
