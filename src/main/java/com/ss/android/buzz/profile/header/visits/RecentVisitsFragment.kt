/*
 * Shows the users who visited a profile, in a pull-to-refresh list. onViewCreated reads the uid,
 * fills the page statistics handed to each row binder, wires the RecyclerView to a multi-type
 * adapter and obtains a RecentVisitsViewModel. Setting loading to true starts the first fetch
 * through the loading observer, and swipe-to-refresh starts later ones. Each array posted to
 * profiles replaces the adapter contents and shows or hides the empty layout.
 */
package com.ss.android.buzz.profile.header.visits

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.profile.header.visits.binder.RecentVisitAdapter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom

class RecentVisitsFragment : BaseBuzzFragment() {
    /**
     * Stays 0 when the arguments or their "UID" key are absent, and that 0 is still sent to
     * loadVisits.
     */
    var uid: Long = 0
    val adapter = SafeMultiTypeAdapter()
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayoutCustom? = null
    private lateinit var viewModel: RecentVisitsViewModel

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.ht, viewGroup, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Ignores modelClass and always builds a RecentVisitsViewModel; the unchecked cast holds
     * because the provider call below asks only for that class.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RecentVisitsViewModel() as T
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val arguments = arguments
        if (arguments != null) {
            this.uid = arguments.getLong("UID", 0L)
        }
        // The four keys are written into the same pageStatistic object that is then given to
        // RecentVisitAdapter, so every row reads these values.
        val eventParamHelper: EventParams = pageStatistic
        eventParamHelper.putString("enter_from", "click_home_page_list", false)
        eventParamHelper.putString("enter_profile_click_by", "recent_visit", false)
        eventParamHelper.putString("follow_source", "recent_visit", false)
        eventParamHelper.putString("enter_profile_position", "user_homepage", false)
        val safeMultiTypeAdapter = this.adapter
        val eventParams: EventParams = eventParamHelper
        safeMultiTypeAdapter.register(BuzzProfile::class.java, RecentVisitAdapter(eventParams))
        this.recyclerView = view.findViewById(R.id.recycler_view)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        val recyclerView = this.recyclerView
        if (recyclerView != null) {
            // Item animations are turned off, so the full reloads done with notifyDataSetChanged
            // redraw without them.
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = this.adapter
        }
        // This must come before the observers and the refresh listener, since all of them use the
        // lateinit viewModel.
        this.viewModel = ViewModelProviders.of(this, ViewModelFactory())[RecentVisitsViewModel::class.java]
        // Drives a loop: true shows the spinner and starts a load, and the false the view model
        // posts afterwards hides the spinner without starting another. Null values are ignored.
        viewModel.loading.observe(this, Observer { refreshing ->
            if (refreshing != null) {
                swipeRefreshLayout?.isRefreshing = refreshing
                if (refreshing) {
                    viewModel.loadVisits(uid)
                }
            }
        })
        viewModel.profiles.observe(this, Observer { profiles ->
            if (profiles != null) {
                // An empty array means either no visitors or a failed request, so failures also
                // show the empty layout. Items already in the adapter are cleared on that path.
                if (profiles.isNotEmpty()) {
                    // The view must still exist when a result arrives, because getView() is
                    // force-unwrapped.
                    val emptyLayout: LinearLayout = getView()!!.findViewById(R.id.recent_visits_empty_layout)!!
                    emptyLayout.visibility = View.GONE
                    adapter.setItems(profiles.toMutableList())
                    adapter.notifyDataSetChanged()
                    return@Observer
                }
                val emptyLayout: LinearLayout = getView()!!.findViewById(R.id.recent_visits_empty_layout)!!
                emptyLayout.visibility = View.VISIBLE
                adapter.setItems(profiles.toMutableList())
                adapter.notifyDataSetChanged()
            }
        })
        val swipeRefreshLayoutCustom = this.swipeRefreshLayout
        if (swipeRefreshLayoutCustom != null) {
            // This calls loadVisits directly and does not set loading to true; the false posted
            // after the load still reaches the observer above, which stops the spinner.
            swipeRefreshLayoutCustom.setOnRefreshListener {
                viewModel.loadVisits(uid)
            }
        }
        // Starts the first load: the loading observer receives true, shows the spinner and calls
        // loadVisits(uid).
        viewModel.loading.value = true
    }

    override fun fillEventParams(helper: EventParams) {
    }

    companion object
}
