/*
 * Shows user search results in a list, acting as the search view while a SearchPresenter built on
 * UserSearchClient runs the queries. onViewCreated binds the activity-scoped BuzzSearchViewModel,
 * lays out the page by the style argument, fills eventParams, restores and attaches the presenter,
 * and can start a search at once. Pending analytics events held in the view model are sent only
 * while the page is visible, and the sent list is then cleared. Views looked up by id are memoized
 * in viewCache, which is emptied in onDestroyView.
 */
package com.ss.android.buzz.user.search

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
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.search.BaseSearchFragment
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.adapter.SearchWordAdapter
import com.ss.android.buzz.search.model.SearchEntity
import com.ss.android.buzz.search.model.SearchWordItem
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.user.UserSearchClient
import com.ss.android.buzz.user.search.adapter.GuidanceAdapter
import com.ss.android.buzz.user.search.adapter.SearchUserAdapter
import com.ss.android.buzz.user.search.adapter.SearchUserItem
import com.ss.android.buzz.user.search.presenter.SearchPresenter
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom

class UserSearchFragment : BaseSearchFragment(), BaseSearchContract.BaseSearchPresenter<BaseSearchContract.BaseSearchView> {

    companion object {
        /**
         * Argument key that selects the layout; LONG_STYLE is used when it is absent.
         */
        const val KEY_STYLE = "user_style"
        const val LONG_STYLE = 0
        const val SHORT_STYLE = 1
    }

    /**
     * Stays 0, which equals LONG_STYLE, until onViewCreated reads the arguments.
     */
    private var style = 0
    /**
     * Stays null until onViewCreated finds an attached activity, so every use goes through a safe
     * call.
     */
    var searchViewModel: BuzzSearchViewModel? = null

    /**
     * Maps a view id to its looked-up view, and may hold null for an id that was not found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Replaced through setPresenter or setPresenterInternal, which both route to setPresenterView.
     */
    private var presenter: BaseSearchContract.BaseSearchView = SearchPresenter(UserSearchClient())

    override fun getPresenter(): BaseSearchContract.BaseSearchView {
        return presenter
    }

    /**
     * Returns the same instance as getPresenter.
     */
    override fun getPresenterInternal(): SearchContract.SearchPresenter {
        return presenter
    }

    private val accountService = ServiceRegistry.getFirst(AccountService::class.java)

    fun clearInput() {
        adapter.setItems(mutableListOf<Any>())
        adapter.notifyDataSetChanged()
    }

    override fun getRecyclerView(): RecyclerView = findCachedView(R.id.recyclerView) as RecyclerView

    override fun getCtx(): Context {
        // Throws if the fragment is not attached to a context.
        return context!!
    }

    /**
     * Does nothing when there is no view yet, because findCachedView then returns null.
     */
    override fun showLoading() {
        findCachedView(R.id.refresh_layout)?.let {
            (it as SwipeRefreshLayoutCustom).isRefreshing = true
        }
    }

    override fun hideLoading() {
        findCachedView(R.id.refresh_layout)?.let {
            (it as SwipeRefreshLayoutCustom).isRefreshing = false
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        (findCachedView(R.id.recyclerView) as RecyclerView).removeItemDecorationAt(0)
    }

    /**
     * Writes "user" into the activity-scoped queryText, so observers on the same activity's view
     * model see the request; nothing happens when detached.
     */
    override fun onReloadRequested() {
        activity?.also {
            it.run {
                ViewModelProviders.of(this)
                    .get(BuzzSearchViewModel::class.java)
                    .queryText
                    .value = "user"
            }
        }
    }

    override fun setupViews() {

        // Each of the three binders forwards its binding to doOnBinderViewHolder, so this fragment
        // sees every bound row.
        adapter.register(
            com.ss.android.buzz.search.model.SearchUserItem::class.java,
            SearchUserAdapter(presenter, accountService, eventParams) {
                    holder, item, position -> this@UserSearchFragment.doOnBinderViewHolder(holder, item, position)
            }
        )

        adapter.register(
            SearchUserItem.EmptyItem::class.java,
            GuidanceAdapter { holder, item, position -> this@UserSearchFragment.doOnBinderViewHolder(holder, item, position) }
        )
        adapter.register(
            SearchWordItem::class.java,
            SearchWordAdapter(searchViewModel) { holder, item, position -> this@UserSearchFragment.doOnBinderViewHolder(holder, item, position) }
        )
    }

    override fun setPresenterInternal(presenter: SearchContract.SearchPresenter) {
        // The cast throws ClassCastException when the presenter is not a BaseSearchView.
        setPresenterView(presenter as BaseSearchContract.BaseSearchView)
    }

    override fun setPresenter(presenter: BaseSearchContract.BaseSearchView?) {
        setPresenterView(presenter as BaseSearchContract.BaseSearchView)
    }

    fun setPresenterView(presenter: BaseSearchContract.BaseSearchView) {
        this.presenter = presenter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, events that piled up while hidden are flushed and "user" is posted
        // as suggestion data.
        if (isVisibleToUser && this.activity != null) {
            searchViewModel?.userEvents?.value?.let {
                sendEvents(it)
            }
            searchViewModel?.suggestionData?.value = "user"
        }
    }

    /**
     * Drops nulls and every type other than SearchEntity, keeping order; an empty input yields an
     * empty list.
     */
    override fun buildItems(data: List<Any?>): List<Any> {
        return data.asSequence()
            .filterIsInstance<SearchEntity>()
            .toList()
    }

    fun sendEvents(list: ArrayList<V3Event>) {
        // An empty list is skipped, so the LiveData is not reset and observers are not woken
        // again.
        if (list.isNotEmpty()) {
            list.forEach {
                it.sendEvent(ctx)
            }

            // A fresh empty list replaces the sent one, so the same events are not sent twice by
            // the observer or by setUserVisibleHint.
            searchViewModel?.userEvents?.value = ArrayList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.also {
            it.run {
                this@UserSearchFragment.searchViewModel = ViewModelProviders.of(this)
                    .get(BuzzSearchViewModel::class.java)
            }
        }
        // Pull-to-refresh is turned off, but showLoading can still show the spinner.
        findCachedView(R.id.refresh_layout)?.let {
            (it as SwipeRefreshLayoutCustom).isEnabled = false
        }
        // The view model is already assigned here, before the base setup runs.
        super.onViewCreated(view, savedInstanceState)
        arguments?.also {
            // A missing key falls back to LONG_STYLE.
            style = it.getInt(KEY_STYLE, LONG_STYLE)
        }
        val touchView = findCachedView(R.id.recyclerView) as RecyclerView
        hideKeyboardOnScroll(touchView)
        // Any other style value leaves the default layout untouched.
        when (style) {
            // The long style hides the title bar and its shadow and only restyles the refresh
            // spinner.
            LONG_STYLE -> {
                (findCachedView(R.id.title_bar_layout) as TitleBarView).visibility = View.GONE
                (findCachedView(R.id.shadow_top) as View).visibility = View.GONE
                findCachedView(R.id.refresh_layout)?.let {
                    (it as SwipeRefreshLayoutCustom).setColorSchemeColors(resources.getColor(R.color.rw))
                }
                findCachedView(R.id.refresh_layout)?.let {
                    (it as SwipeRefreshLayoutCustom).setDistanceToTriggerSync(300)
                }
                findCachedView(R.id.refresh_layout)?.let {
                    (it as SwipeRefreshLayoutCustom).setProgressBackgroundColorSchemeColor(resources.getColor(R.color.sx))
                }
                findCachedView(R.id.refresh_layout)?.let {
                    (it as SwipeRefreshLayoutCustom).setSize(1)
                }
            }
            SHORT_STYLE -> {
                // The short style sets its own background and a titled bar whose back button acts
                // like the system back key.
                this.view?.setBackgroundResource(R.color.sx)
                (findCachedView(R.id.title_bar_layout) as TitleBarView).setTitleText(R.string.rx)
                (findCachedView(R.id.title_bar_layout) as TitleBarView).setOnBackClickListener {
                    activity?.onBackPressed()
                }
            }
        }
        // These keys are written after the presenter exists but before attachPresenter hands
        // eventParams over.
        eventParams.putString(
            "search_type",
            "user",
            keepCase = false
        )

        eventParams.putString(
            "enter_profile_position",
            "search_page",
            keepCase = false
        )
        eventParams.putString(
            "search_tab",
            "users",
            keepCase = false
        )
        eventParams.putString(
            "enter_profile_click_by",
            "search_users",
            keepCase = false
        )

        // The value may be null when the intent lacks the extra.
        activity?.also {
            eventParams.putString(
                "search_from", it.intent?.getStringExtra("search_from"),
                keepCase = false
            )
        }

        val followSource = eventParams.getString("follow_source")
        // For example, "search_all" is kept, any other non-null value (even "") becomes
        // "search_list", and only a missing value is filled from the "source" argument.
        if (followSource != null && followSource != "search_all") {
            eventParams.putString(
                "follow_source", "search_list",
                keepCase = false
            )
        } else if (followSource == null || followSource.isEmpty()) {
            eventParams.putString(
                "follow_source", arguments?.getString("source"),
                keepCase = false
            )
        }

        // State is restored before attaching, so the presenter starts from the arguments' state.
        presenter.restoreState(arguments)

        presenter.attachPresenter(this, eventParams)

        // Only the short style with a non-null keyword runs a search at once; the other fields of
        // SearchParams are fixed.
        if (style == SHORT_STYLE && arguments?.getString("keyword", null) != null) {
            presenter.showSearchItem(
                SearchParams(
                    arguments?.getString("keyword", null) ?: "",
                    false,
                    "",
                    false,
                    0L
                )
            )
        }

        // The observer is bound to the view lifecycle and sends only while visible; hidden events
        // wait for setUserVisibleHint.
        searchViewModel?.userEvents?.observe(viewLifecycleOwner, Observer {
            if (null != it && userVisibleHint && it.isNotEmpty()) {
                sendEvents(it)
            }
        })

        (findCachedView(R.id.recyclerView) as RecyclerView).setOnTouchListener { _, event ->
            if (null != event) {
                // Any drag marks visibleData true, and returning false lets the list still scroll.
                if (event.action == MotionEvent.ACTION_MOVE) {
                    searchViewModel?.visibleData?.value = true
                }
            }
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kn, container, false)
    }

    /**
     * Returns null without caching when no view exists; a cached null is looked up again on the
     * next call.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = (view ?: return null).findViewById<View?>(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }

    override fun getPageId(): String {
        return "user"
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returning false leaves the back press unhandled here.
     */
    override fun handleBackPress(): Boolean {
        return false
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the views are torn down, so later lookups search the new view tree instead of
        // returning stale views.
        clearViewCache()
    }
}
