/*
 * Drives a topic-picking search screen: the presenter fetches topics or suggestions, and this
 * fragment turns them into list rows that are flagged when the topic is already selected. onAttach
 * reads the preselected topics from the arguments. onViewCreated then fills the shared event
 * parameters, binds the presenter, clears the list and starts an initial "forum" search. After
 * that it wires an activity-scoped BuzzSearchViewModel for scroll visibility and queued events.
 * showItems adjusts the last flag before handing results to the base class, and buildItems maps
 * raw data to the row types registered in setupViews. ViewPreDrawListener reports how long a
 * suggestion row took to first draw after lastRequestTime.
 */
package com.ss.android.buzz.topic.search.topic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.BaseSearchFragment
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.adapter.TitleViewBinder
import com.ss.android.buzz.search.model.HistoryGroup
import com.ss.android.buzz.search.model.SearchState
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.search.topic.adapter.TopicPickBinder
import com.ss.android.buzz.topic.search.topic.adapter.TopicSearchItemBinder
import com.ss.android.buzz.topic.search.topic.model.TopicPickItem
import com.ss.android.buzz.topic.search.topic.presenter.SearchTopicPresenter as BuzzTopicSearchPresenter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import kotlinx.android.synthetic.main.k9.*

class TopicSearchFragment : BaseSearchFragment(), SearchTopicPagedView<SearchTopicView> {

    // Both setters can replace this presenter, and each casts its argument to SearchTopicView, so
    // a non-matching presenter throws ClassCastException; showItems further casts it to the
    // SearchTopicPresenter class.
    private var topicPresenter: SearchTopicView = BuzzTopicSearchPresenter()
    // Assigned in onAttach and read in onViewCreated; reading it before onAttach throws
    // UninitializedPropertyAccessException.
    lateinit var selectedTopics: List<BuzzTopic>
    // Stays null when onViewCreated runs without an activity; because it is fetched with
    // ViewModelProviders.of(activity), every fragment of the same activity shares this instance.
    var viewModel: BuzzSearchViewModel? = null

    override fun getPresenter(): SearchTopicView = topicPresenter

    override fun getPresenterInternal(): SearchContract.SearchPresenter = topicPresenter

    // Swaps in a fresh empty list so no stale rows remain after notifyDataSetChanged.
    override fun showEmpty() {
        adapter.setItems(mutableListOf<Any>())
        adapter.notifyDataSetChanged()
    }

    override fun getRecyclerView(): RecyclerView = findCachedView(R.id.recyclerView) as RecyclerView

    // The pull gesture is disabled in onViewCreated, so the spinner appears only through this call
    // and refresh.
    override fun loadNextPage() {
        refresh_layout?.isRefreshing = true
    }

    override fun refresh() {
        refresh_layout?.isRefreshing = false
    }

    // Every row type that buildItems can emit needs a binder here. The TopicPickBinder callback
    // attaches a one-shot pre-draw listener to each suggestion row, which times its first draw.
    override fun setupViews() {
        adapter.register(
            TopicPickItem.TopicItem::class.java,
            TopicSearchItemBinder(topicPresenter)
        )
        adapter.register(
            TopicPickItem.SearchTopicItem::class.java,
            TopicPickBinder(topicPresenter) { topPickView: View ->
                val observer = topPickView.viewTreeObserver
                observer.addOnPreDrawListener(
                    ViewPreDrawListener(
                        topPickView,
                        observer,
                        this
                    )
                )
            }
        )
        adapter.register(SearchState.TitleState::class.java, TitleViewBinder())
    }

    override fun setPresenterInternal(presenter: SearchContract.SearchPresenter) {
        topicPresenter = presenter as SearchTopicView
    }

    override fun getViewCoroutineContext() = coroutineContextOf()

    override fun setPresenter(presenter: SearchTopicView?) {
        topicPresenter = presenter as SearchTopicView
    }

    override fun onAttach(context: Context) {
        // A missing argument gives an empty list, so no topic starts out selected.
        selectedTopics = arguments?.getParcelableArrayList<BuzzTopic>("selected_topics") ?: emptyList()
        super.onAttach(context)
    }

    // Chooses a mapping by the type of the first element and drops elements of other types. An
    // empty list goes to the history branch and returns an empty list. Example:
    // [HistoryGroup("Recent", [s1, s2])] gives [TitleState("Recent"), SearchTopicItem(s1, …,
    // true), SearchTopicItem(s2, …, true)].
    override fun buildItems(data: List<Any>): List<Any> {
        return when (data.firstOrNull()) {
            null, is HistoryGroup -> {
                data.filterIsInstance<HistoryGroup>().map {
                    if (it.data?.isNotEmpty() == true
                        && it.name?.isNotEmpty() == true
                    ) {
                        // Suggestions whose data is null are skipped. The trailing true marks rows
                        // built from history, which the plain suggestion branch leaves out.
                        val list = it.data?.filterIsInstance<TopicSuggestion>()?.mapNotNull {
                            it.data?.let { data ->
                                TopicPickItem.SearchTopicItem(
                                    it,
                                    topicPresenter.isTopicSelected(data),
                                    data.searchId,
                                    true
                                )
                            }
                        } ?: mutableListOf()
                        // A group whose suggestions all dropped out gets no title, so no header
                        // appears without rows.
                        if (list.isNotEmpty()) {
                            listOf(SearchState.TitleState(it.name ?: "")) + list
                        } else {
                            list
                        }
                    } else {
                        emptyList()
                    }
                }.flatten()
            }
            is TopicSuggestion? -> {
                data.filterIsInstance<TopicSuggestion>().filter {
                    it.data != null
                }.map {
                    // The !! reads are covered by the null filter just above.
                    TopicPickItem.SearchTopicItem(
                        it,
                        topicPresenter.isTopicSelected(it.data!!),
                        it.data!!.searchId
                    )
                }
            }
            else -> {
                data.filterIsInstance<BuzzTopic>().map {
                    TopicPickItem.TopicItem(
                        it, topicPresenter.isTopicSelected(it), it.searchId
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off the pull-to-refresh gesture; the spinner is still driven by loadNextPage and
        // refresh.
        refresh_layout?.isEnabled = false

        hideKeyboardOnScroll(recyclerView)

        // trace_id falls back from the argument to the current trace id and then to an empty
        // string.
        eventParams.putString("search_type", "topic", false)
        eventParams.putString(
            "trace_id",
            arguments?.getString("trace_id") ?: TraceIdManager.currentTraceId() ?: "",
            false
        )
        eventParams.putString("scene", arguments?.getString("scene") ?: "", false)
        eventParams.putString("helo_sug_position", arguments?.getString("helo_sug_position") ?: "", false)
        // The presenter is bound with the finished eventParams before showTopicList and
        // searchTopics run, so it already has this view and the parameters.
        topicPresenter.bindPresenter(this, eventParams)
        topicPresenter.showTopicList(selectedTopics)
        items.clear()
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
        // A missing "from" argument gives an empty keyword. Bundle.getLong returns 0 for a missing
        // key, so musicId is null only when arguments itself is null.
        val defaultKeyword = arguments?.getString("from") ?: ""
        val musicId = arguments?.getLong("ugc_challenge_song_id")
        topicPresenter.searchTopics(
            defaultKeyword, "forum", 0, 10, musicId,
            arguments?.getString("ugc_challenge_effect_ids"), false
        )

        activity?.let {
            viewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
        }

        // RecyclerView also calls onScrolled with 0,0 after a layout pass; only real movement sets
        // visibleData.
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx != 0 || dy != 0)
                    viewModel?.visibleData?.value = true
            }
        })

        val category = "forum"
        viewModel?.apply {
            // Posts the "forum" category to the shared suggestionData.
            suggestionData?.value = category

            val pendingEvents = topicEvents
            // Bound to viewLifecycleOwner, so the observer goes away with the view. Events queued
            // while the fragment is not user-visible stay in the LiveData until a later change
            // arrives while it is visible. Resetting to an empty list fires onChanged again, and
            // the isNotEmpty check makes that call a no-op.
            pendingEvents?.observe(viewLifecycleOwner, object : Observer<ArrayList<V3Event>> {
                override fun onChanged(events: ArrayList<V3Event>?) {
                    if (events != null) {
                        if (!userVisibleHint) {
                            return
                        }
                        if (events.isNotEmpty()) {
                            events.forEach { it.sendEvent(ctx) }
                            viewModel?.topicEvents?.value = arrayListOf()
                        }
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.k9, container, false)

    @Suppress("UNCHECKED_CAST")
    override fun showItems(
        data: List<Any>,
        refresh: Boolean,
        loadMore: Boolean,
        fromCache: Boolean
    ) {
        // This requires topicPresenter to be a BuzzTopicSearchPresenter, or the cast throws. An empty
        // or null keyword passes true as the last argument.
        if (TextUtils.isEmpty((topicPresenter as BuzzTopicSearchPresenter).keyword)) {
            super.showItems(data, refresh, loadMore, true)
            return
        }
        // The last argument is notAllBuzzTopic || size != 1, so it is false only for a single row
        // whose trimmed, upper-cased name differs from the keyword. Example: keyword "cat" with
        // [BuzzTopic "Dog"] gives false, while [BuzzTopic " CAT "] or any two rows give true. A
        // whitespace-only keyword passes the empty check above and lands in containSpecialChar.
        val keyword = (topicPresenter as BuzzTopicSearchPresenter).keyword ?: ""
        // contain # or blank then not handle
        val containSpecialChar = keyword.contains('#') || keyword.isBlank()
        val notAllBuzzTopic = if (containSpecialChar) {
            true
        } else {
            data
                .any {
                    if (it is TopicSuggestion) {
                        it.data?.name?.toUpperCase()?.trim() == keyword.toUpperCase().trim()
                    } else if (it is BuzzTopic) {
                        it.name.toUpperCase().trim() == keyword.toUpperCase().trim()
                    } else {
                        false
                    }
                }
        }
        // This local list shadows the field items, and because it starts empty, addAll at
        // items.size inserts at index 0, giving a copy of data.
        val items = mutableListOf<Any>()
        items.addAll(items.size, data)
        super.showItems(items, refresh, loadMore, !(!notAllBuzzTopic && items.size == 1))
    }

    // The same "ugc_topic" id is used as the page name in the pre-draw timing event.
    override fun getPageId(): String {
        return "ugc_topic"
    }

    // Fires once per attached row. It reports System.currentTimeMillis() - lastRequestTime only
    // when lastRequestTime > 0, then zeroes that value, so only the first row drawn after a
    // request reports. Example: a request at 1000 ms and a draw at 1350 ms send 350.
    class ViewPreDrawListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val fragment: TopicSearchFragment
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            if (fragment.lastRequestTime > 0) {
                sendEvent(
                    BuzzStatEvents.RdSearchSugShowEvent(
                        "ugc_topic",
                        System.currentTimeMillis() - fragment.lastRequestTime
                    )
                )
                fragment.lastRequestTime = 0
            }
            // A ViewTreeObserver that is no longer alive throws on removal, so in that case the
            // listener is removed through the view's current observer.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            // Returning true lets the pending draw proceed.
            return true
        }
    }

    // Only delegates to the base class; the topicEvents observer is already tied to the view
    // lifecycle.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
