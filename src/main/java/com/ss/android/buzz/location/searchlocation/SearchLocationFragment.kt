/*
 * Location-search page built on BaseSearchFragment: it inflates its own layout, hides the shared
 * title bar and top shadow, and lists PoiItem results through PoiItemBinder. Its presenter starts
 * as a SearchLocationPresenter over the first registered UgcLocationSource. onViewCreated hands
 * that presenter this fragment and the event parameters; the presenter reads both when loading, so
 * this step must come first. The activity-scoped BuzzSearchViewModel receives the suggestion tag
 * "Poi" and supplies queued tracking events, which the fragment sends while visible and then
 * clears.
 */
package com.ss.android.buzz.location.searchlocation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.PoiItem
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.location.ugc.UgcLocationSource
import com.ss.android.buzz.search.BaseSearchFragment
import com.ss.android.buzz.search.SearchContract
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.view.TitleBarView

class SearchLocationFragment : BaseSearchFragment(), SearchLocationContract.SearchLocationBaseView<SearchLocationContract.SearchLocationListener> {

    /**
     * setPresenter and setPresenterInternal can replace this. setupViews copies whichever instance
     * is current into the binder, so swapping it afterwards does not change where row clicks are
     * reported.
     */
    var locationPresenter: SearchLocationContract.SearchLocationListener =
        SearchLocationPresenter(ServiceRegistry.getFirst(UgcLocationSource::class.java))

    private var viewModel: BuzzSearchViewModel? = null

    override fun getRecyclerView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    override fun setupViews() {
        adapter.register(PoiItem::class.java, PoiItemBinder(this.locationPresenter, this.getEventParams()))
    }

    /**
     * Results pass through unchanged as a new mutable copy, with no headers or extra rows added.
     */
    override fun buildItems(data: List<Any>): List<Any> = data.toMutableList()
    override fun getPageId() = "poi"

    override fun showEmpty() {
        // Clearing swaps in a fresh empty list and redraws the whole list.
        adapter.items = mutableListOf<Any>()
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideKeyboardOnScroll(getRecyclerView())
        requireView().findViewById<TitleBarView?>(R.id.title_bar_layout)?.apply {
            this.visibility = View.GONE
        }
        requireView().findViewById<View?>(R.id.shadow_top)?.apply {
            this.visibility = View.GONE
        }
        locationPresenter.onSearchResultSelected(this, this.getEventParams())
        activity?.run {
            viewModel = this.let { ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java) }
            viewModel?.suggestionData?.value = "Poi"
            viewModel?.trackEvents?.observe(this@SearchLocationFragment, Observer {
                // While the fragment is not user-visible, or the list is null or empty, nothing is
                // sent and any events stay queued in the view model.
                if (it == null || !this@SearchLocationFragment.userVisibleHint || it.isEmpty()) {
                    return@Observer
                }
                for (trackItem in it) {
                    trackItem.sendEvent(this@SearchLocationFragment.getCtx())
                }
                // Resetting to an empty list stops the same events from being sent again; the
                // observer fires once more for this empty value and returns early.
                this@SearchLocationFragment.viewModel?.trackEvents?.value = arrayListOf()
            })
        }
    }

    override fun getPresenter(): SearchLocationContract.SearchLocationListener = this.locationPresenter

    override fun getPresenterInternal(): SearchContract.SearchPresenter = this.locationPresenter

    override fun setPresenterInternal(presenter: SearchContract.SearchPresenter) {
        // The cast throws if the presenter given is not a SearchLocationListener.
        this.locationPresenter = presenter as SearchLocationContract.SearchLocationListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.kn, container, false)
    }

    override fun setPresenter(presenter: SearchLocationContract.SearchLocationListener?) {
        // A null argument or one of another type makes this cast throw.
        this.locationPresenter = presenter as SearchLocationContract.SearchLocationListener
    }
}
