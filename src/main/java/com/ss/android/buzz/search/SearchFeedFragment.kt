/*
 * Hosts a search feed child fragment inside a bare FrameLayout and passes search requests from an
 * activity-scoped view model to its presenter. onAttach takes both the presenter (a
 * SearchResultViewModel) and BuzzSearchViewModel from the activity, so they are shared with other
 * fragments of that activity. A private LifecycleRegistry is moved to STARTED when the page is
 * visible and back to CREATED on pause, stop or hide. The allEvents and requestData observers
 * added in onViewCreated are bound to that registry, so they only receive values while it is
 * STARTED. Queued V3Events are sent and the list is reset to empty; the observers are removed in
 * onDestroyView.
 */
package com.ss.android.buzz.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.i18n.business.service.feed.FeedType
import com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.search.viewmodel.SearchResultViewModel
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.hideKeyboardDelayed

class SearchFeedFragment : BaseBuzzFragment(), SearchSubContract.SearchView<SearchSubContract.SearchPresenter>,
    SearchTabContract.TabView<SearchSubContract.SearchPresenter> {
    /**
     * Stays null until onAttach runs or setPresenter is called, and setPresenter may replace it
     * later.
     */
    private var presenter: SearchSubContract.SearchPresenter? = null
    private var feedFragment: Fragment? = null
    private var viewModel: BuzzSearchViewModel? = null

    /**
     * This is kept apart from the fragment's own lifecycle so that observer delivery can also
     * depend on userVisibleHint.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    // Owner for the view model observers; it is only started while this page is visible to the user
    private val lifecycleOwner = object : LifecycleOwner {
        override fun getLifecycle(): Lifecycle {
            return lifecycleRegistry
        }
    }

    /**
     * getPresenter goes through this, so it throws when called before onAttach or setPresenter has
     * supplied a presenter.
     */
    private fun requirePresenter(): SearchSubContract.SearchPresenter =
        presenter ?: throw UninitializedPropertyAccessException("lateinit property presenter has not been initialized")

    override fun detachFeedFragment() {
        // Uses the first registered factory; feedFragment is still null if onViewCreated has not
        // run yet.
        ServiceRegistry.getFirst(FeedFragmentFactory2::class.java).detachFragment(feedFragment)
    }

    /**
     * Throws a NullPointerException when the fragment is not attached.
     */
    override fun getCtx(): Context = context!!

    override fun hideKeyboard() {
        activity?.currentFocus?.let {
            it.hideKeyboardDelayed()
        }
    }

    override fun onClearInput() {
        presenter?.run {
            // The surrounding presenter?.run already rules out null, so requirePresenter cannot
            // throw here.
            requirePresenter().clearInput()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dropping the owner to CREATED makes LiveData stop delivering to the observers while
        // paused.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
    }
    override fun onStop() {
        super.onStop()
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
    }

    override fun onResume() {
        super.onResume()
        // A page that is resumed but hidden, for example a pager tab off screen, keeps the
        // observer owner at CREATED.
        if (userVisibleHint) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
        } else {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
        }
    }

    override fun onStart() {
        super.onStart()
        if (userVisibleHint) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
        } else {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
        }
    }

    override fun fillEventParams(helper: EventParams) {
    }

    override fun setPresenter(presenter: SearchSubContract.SearchPresenter) {
        this.presenter = presenter
    }

    override fun getPresenter(): SearchSubContract.SearchPresenter {
        return requirePresenter()
    }

    override fun onError(e: Exception, retryable: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting at CREATED keeps observers added later inactive until a visible start or
        // resume.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.apply {
            // Both come from the activity's provider, so the same instances are shared by sibling
            // fragments; if activity is null both fields stay null.
            presenter = ViewModelProviders.of(this).get(SearchResultViewModel::class.java)
            viewModel = ViewModelProviders.of(this).get(BuzzSearchViewModel::class.java)
        }
    }

    /**
     * Sends each event, then replaces allEvents with a new empty list. That setValue fires the
     * allEvents observer again, but the isNotEmpty check stops a second send. For example, three
     * queued events lead to three sendEvent calls, then one observer call that sees [] and does
     * nothing.
     */
    private fun sendStatistics(list: ArrayList<V3Event>) {
        if (list.isNotEmpty()) {
            for (event: V3Event in list) {
                sendEvent(event)
            }
            viewModel?.allEvents?.setValue(arrayListOf())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Events queued while the page was hidden are flushed here, before the owner is STARTED.
        // So when LiveData delivers its latest value on start, it delivers the already emptied
        // list.
        if (isVisibleToUser && activity != null) {
            viewModel?.allEvents?.value?.let {
                sendStatistics(it)
            }
            viewModel?.suggestionData?.setValue("general")
        }
        if (isVisibleToUser) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
        } else {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child manager restores the tagged fragment, so a second one is not
        // added. feedFragment is taken from the restored one or from the one created here.
        if (childFragmentManager.findFragmentByTag("fragment") == null) {
            // The child gets this fragment's arguments and event params and is built as a
            // SEARCH_FEED.
            val fragment = ServiceRegistry.getFirst(FeedFragmentFactory2::class.java).createFragment(getEventParams(), arguments, "generalSearchFeedFragment", FeedType.SEARCH_FEED)
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, "fragment")
                .commit()
            feedFragment = fragment
        } else {
            feedFragment = childFragmentManager.findFragmentByTag("fragment")
        }
        // Resets the suggestion source to "general" every time the view is created.
        viewModel?.suggestionData?.setValue("general")
        // The visibility check repeats the owner's gating, because setUserVisibleHint(true) can
        // start the owner even while paused.
        viewModel?.allEvents?.observe(lifecycleOwner, Observer<ArrayList<V3Event>> { list ->
            if (list != null && userVisibleHint && list.isNotEmpty()) {
                sendStatistics(list)
            }
        })
        // Only non-suggestion requests hide the keyboard; every request, suggestion or not,
        // reaches showSearchItem.
        viewModel?.requestData?.observe(lifecycleOwner, Observer<SearchParams> { searchRequest ->
            if (!searchRequest.isSuggestion) {
                hideKeyboard()
            }
            presenter?.let { requirePresenter().showSearchItem(searchRequest) }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built in code instead of inflated; its fragment_container id is the target of the child
        // transaction in onViewCreated.
        return FrameLayout(inflater.context).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            id = R.id.fragment_container
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The owner outlives the view, so without this a new view would add a second pair of
        // observers. Events would then be sent twice and each search shown twice.
        viewModel?.allEvents?.removeObservers(lifecycleOwner)
        viewModel?.requestData?.removeObservers(lifecycleOwner)
    }
}
