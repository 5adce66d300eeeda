/*
 * Shows status feed cards in a two-column staggered grid and re-filters them in place whenever the
 * view model's filter status changes. initAdapterBinders registers the card binder and subscribes
 * to doubleListStatus. Each emitted filter is applied to the data source's loaded cards, wrapped
 * with the adapter's headers and footers, and diffed into the adapter. A card callback with cover
 * style -1 submits a video download whose LiveData is added as a source of doubleListStatus, so
 * download results come back through that same filter path. The view model is scoped to the host
 * activity, obtained in onCreate.
 */
package com.ss.android.buzz.status.doublelist

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.status.base.BuzzBaseStatusFeedFragment
import com.ss.android.buzz.status.doublelist.binder.BuzzVerticalListCardBinder
import com.ss.android.buzz.status.doublelist.download.VideoDownloadHelper
import com.ss.android.buzz.status.doublelist.filter.state.VerticalCardModel
import com.ss.android.buzz.status.doublelist.item.DoubleListActionBar
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.status.doublelist.viewmodel.DoubleListViewModel
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.utils.dipToPx

class BuzzDoubleListFeedFragment : BuzzBaseStatusFeedFragment() {

    /**
     * Stays null if the fragment has no activity during onCreate; then no filter observer is
     * registered and no download is submitted. The observer below is attached only if this is
     * already set when initAdapterBinders runs.
     */
    private var doubleListViewModel: DoubleListViewModel? = null

    override fun initAdapterBinders() {
        super.initAdapterBinders()
        // The DoubleListItem binder is registered before observing, so filtered cards can be bound
        // as soon as the first status arrives.
        generateBinders()
        // Re-applies the current filter to the loaded cards and diffs the adapter against it
        doubleListViewModel?.doubleListStatus?.observe(this, Observer { filter ->
            val dataList = (feedDataSource.state.value as AggregatedCardData?)?.cardDataModels
                    ?: return@Observer

            val adapter = adapter ?: return@Observer
            val oldList = adapter.items ?: return@Observer
            // Only a mutable item list is diffed; any other list type leaves the adapter as it is.
            if (oldList !is MutableList<*>) return@Observer

            // Filters receive dataList itself, and CoverImageFilter may replace entries of that
            // list in place.
            val filteredList = filter!!.filter(dataList)
            // The order matches the adapter layout: with one header, ten filtered cards and one
            // footer, the new list has 12 items.
            val newList = mutableListOf<Any?>().apply {
                if (adapter.headers.isNotEmpty()) addAll(adapter.headers)
                addAll(filteredList)
                if (adapter.footers.isNotEmpty()) addAll(adapter.footers)
            }

            // The current items are copied before setItems replaces them, so the diff compares
            // against the contents shown so far.
            val callback = calculateDiff(ArrayList(oldList), newList)

            val result = DiffUtil.calculateDiff(callback)
            // The new items are set before dispatching, so the notify calls from the diff see the
            // updated contents.
            adapter.setItems(newList)
            result.dispatchUpdatesTo(adapter)
        })
    }

    /**
     * Four dp are converted to pixels and truncated to an Int once, when the fragment is
     * constructed.
     */
    private val spacing = 4.dipToPx(BaseApplication.getInstance()).toInt()

    /**
     * Read once at construction and returned by getPreloadCount.
     */
    private val preloadItemCount = BuzzFeedConfig.categoryTabConfig.value.preloadItemCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            doubleListViewModel = ViewModelProviders.of(it).get(DoubleListViewModel::class.java)
        }
    }

    /**
     * Handed to BuzzVerticalListCardBinder, so card changes in the grid are reported here.
     */
    private val clickListener = object : DoubleListCallback {

        override fun onItemsChanged(model: DoubleListItem) {
            // Only cover style -1 starts a download; every other style is ignored.
            when (model.getCoverStyle()) {
                -1 -> {
                    doubleListViewModel?.run {
                        // A fresh LiveData is made per call and passed to the download callback.
                        // It stays null when the cover model has no bean. If there is no current
                        // activity or no VideoConfigProvider, it is still created but no task is
                        // submitted.
                        val submitResultLiveData: LiveData<VerticalCardModel>? =
                            model.imageCoverModel.bean?.let { bean ->
                                MutableLiveData<VerticalCardModel>().also {
                                    AppController.getInstance().currentActivity?.let { currentActivity ->
                                        ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)
                                            ?.videoConfig?.submitTask(bean, VideoDownloadHelper.VideoDownloadCallback(bean, it, model, pageStatistic),
                                                currentActivity, pageStatistic)
                                    }
                                }
                            }
                        // Adding the LiveData as a source lets values posted by the download
                        // callback reach doubleListStatus through DownloadStatusObserver.
                        submitResultLiveData?.let { liveData ->
                            doubleListStatus.addSource(liveData, DoubleListViewModel.DownloadStatusObserver(
                                liveData,
                                this
                            ))
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun getPreloadCount() = preloadItemCount

    override fun createRecView(rootView: View): MainFeedRecView {
        // The non-null assertion throws if the layout has no view with the feed list id.
        val recView = rootView.findViewById<MainFeedRecView>(getFeedListId())!!
        val spanCount = 2
        val mLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

        // With GAP_HANDLING_NONE the layout manager does not move items between columns to close
        // gaps.
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        recView.layoutManager = mLayoutManager
        recView.addItemDecoration(SpacingDecoration())
        // With no item animator, diff updates from the filter apply without change animations.
        recView.itemAnimator = null
        return recView
    }

    /**
     * Every item gets spacing above it. The left column gets the full spacing on its left and half
     * on its right, and the right column the reverse. With spacing 8, the outer margins are 8 and
     * the middle gap is 4 + 4 = 8. With spacing 9, the middle gap is 4 + 4 = 8.
     */
    inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // This cast relies on the StaggeredGridLayoutManager set in createRecView.
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            val column = params.spanIndex
            outRect.top = spacing
            // set offset for different span
            if (column == 0) {
                outRect.left = spacing
                outRect.right = spacing / 2
            } else {
                outRect.right = spacing
                outRect.left = spacing / 2
            }
        }
    }

    /**
     * Builds the shared action bar for double-list cards. If the adapter is null, no binder is
     * registered.
     */
    private fun generateBinders() {
        val actionHelper = actionHelper
        val appLocale = appLocale
        val actionBarStyle = actionBarStyle
        val source = getKey()
        val actionBar = DoubleListActionBar(
            mActionHelper = actionHelper,
            locale = appLocale,
            sharePagePosition = StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            actionBarPosition = BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            enabled = hasSupportDislike(),
            category = source,
            actionBarStyle = actionBarStyle,
            lifecycleOwner = this,
            recycleViewItemStateOwner = this,
            basePage = this,
            extras = refreshOnStart()
        )
        adapter?.let {
            val binder = BuzzVerticalListCardBinder(
                impressionGroup(),
                impressionTracker(),
                actionBar,
                pageStatistic,
                clickListener
            )
            it.registerBinder(DoubleListItem::class.java, binder)
        }
    }
}
