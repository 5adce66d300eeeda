/*
 * Shows topic search results in a list, sharing an activity-scoped BuzzSearchViewModel with the
 * rest of the search screen. onViewCreated gets that view model, sets up the refresh layout, fills
 * eventParams, then restores and binds the presenter. Topic events queued in the view model are
 * sent only while this page is visible to the user. They are sent either from the LiveData
 * observer or when setUserVisibleHint(true) is called, and the queue is then reset to empty.
 */
package com.ss.android.buzz.topic.search.topic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.search.BaseSearchFragment
import com.ss.android.buzz.search.adapter.SearchWordAdapter
import com.ss.android.buzz.search.model.SearchEntity
import com.ss.android.buzz.search.model.SearchResultItem
import com.ss.android.buzz.search.model.SearchWordItem
import com.ss.android.buzz.search.SearchContract.SearchPresenter
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.topic.search.topic.adapter.SearchResultBinder
import com.ss.android.buzz.topic.search.topic.presenter.SearchTopicPresenter2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import kotlin.coroutines.CoroutineContext

class TopicSearchFragment2 : BaseSearchFragment(), SearchTopicPagedView<SearchTopicBaseView> {

    private var viewModel: BuzzSearchViewModel? = null

    /**
     * Both presenter getters cast this field, so any presenter assigned must implement both
     * SearchTopicBaseView and SearchPresenter, or a ClassCastException is thrown.
     */
    private var presenter: SearchTopicBaseView = SearchTopicPresenter2()

    override fun getPresenter(): SearchTopicBaseView = presenter
    override fun getPresenterInternal(): SearchPresenter {
        return presenter as SearchPresenter
    }

    override fun getViewCoroutineContext(): CoroutineContext = coroutineContextOf()

    /**
     * Throws a NullPointerException if called before the view exists or after it is destroyed.
     */
    override fun getRecyclerView(): RecyclerView = getView()!!.findViewById<RecyclerView>(R.id.recyclerView)!!

    override fun getCtx(): Context = requireContext()

    /**
     * Only shows the refresh spinner. It does not request any data itself.
     */
    override fun loadNextPage() {
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.isRefreshing = true
    }

    override fun refresh() {
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.isRefreshing = false
    }

    /**
     * Keeps only the SearchEntity elements, in their original order, and drops every other type.
     * Empty input gives an empty list.
     */
    override fun buildItems(data: List<Any>): List<Any> {
        val result = mutableListOf<SearchEntity>()
        result.addAll(data.filterIsInstance<SearchEntity>())
        return result
    }

    /**
     * Reloads by writing the fixed query "forum" into queryText on the activity-scoped view model,
     * so whatever observes queryText receives it.
     */
    override fun onReloadRequested() {
        activity?.let {
            ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java).queryText?.value = "forum"
        }
    }

    override fun setupViews() {
        // The bound reference presenter::onTopicClicked captures the presenter held at
        // registration time. A presenter set later will not receive these clicks.
        adapter.register(SearchResultItem::class.java, (SearchResultBinder(presenter::onTopicClicked, ::doOnBinderViewHolder)))
        adapter.register(SearchWordItem::class.java,
            SearchWordAdapter(viewModel, ::doOnBinderViewHolder))
    }

    override fun setPresenterInternal(presenter: SearchPresenter) {
        this.presenter = presenter as SearchTopicBaseView
    }

    /**
     * The cast rejects null with an exception, even though the parameter type allows null.
     */
    override fun setPresenter(presenter: SearchTopicBaseView?) {
        this.presenter = presenter as SearchTopicBaseView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            // viewModel is still null before onViewCreated, so a visibility change before then
            // skips both steps.
            viewModel?.topicEvents?.value?.apply {
                reportAndClearEvents(this)
            }
            viewModel?.suggestionData?.setValue("forum")
        }
    }

    /**
     * Sends each queued event, then stores a new empty list so the same events are not sent again.
     * Setting the value triggers the observer once more, and its isNotEmpty check then ignores the
     * empty list.
     */
    private fun reportAndClearEvents(data: ArrayList<V3Event>) {
        if (data.isNotEmpty()) {
            for (event in data) {
                event.sendEvent(ctx)
            }
            viewModel?.topicEvents?.value = ArrayList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // Scoped to the activity, so this instance is shared with other fragments of the same
            // activity.
            viewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
        }
        // Pull-to-refresh is disabled, so the spinner appears only through loadNextPage.
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.isEnabled = false
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.setColorSchemeColors(resources.getColor(R.color.rw))
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.setDistanceToTriggerSync(300)
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.setProgressBackgroundColorSchemeColor(resources.getColor(R.color.sx))
        getView()?.findViewById<SwipeRefreshLayoutCustom>(R.id.refresh_layout)?.setSize(1)
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = getView()!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        hideKeyboardOnScroll(recyclerView)
        // These parameters are filled before bindPresenter, so the presenter receives them already
        // set.
        eventParams.putString("search_type", "topic", false)
        eventParams.putString("enter_profile_position", "search_page", false)
        eventParams.putString("topic_click_position", "search_topic", false)
        eventParams.putString("category_name", "495", false)
        presenter.restoreState(arguments)
        presenter.bindPresenter(this, eventParams)
        // Starts with an empty list, dropping anything kept from an earlier view.
        items.clear()
        adapter.items = items
        adapter.notifyDataSetChanged()
        viewModel?.topicEvents?.observe(
            viewLifecycleOwner,
            Observer {
                // Events that arrive while the page is hidden stay queued until
                // setUserVisibleHint(true) sends them.
                if (it != null && userVisibleHint && it.isNotEmpty()) {
                    reportAndClearEvents(it)
                }
            }
        )
        getView()?.findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { _, motionEvent ->
            if (motionEvent != null && motionEvent.action == MotionEvent.ACTION_MOVE) {
                viewModel?.visibleData?.value = true
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works.
            false
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // Must run after super.setupRecyclerView(). It removes the first decoration, and throws if
        // no decoration has been added.
        recyclerView.removeItemDecorationAt(0)
    }

    override fun showEmpty() {
        // Gives the adapter a new empty list and leaves the items field unchanged.
        adapter.items = mutableListOf<Any>()
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.k9, container, false)
    }

    override fun getPageId(): String = "topic"

    override fun fillEventParams(params: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
