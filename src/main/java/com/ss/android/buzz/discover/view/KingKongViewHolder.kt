/*
 * Renders a CellBlock as a row of at most two tiles, each backed by one CellData. bind first hides
 * every view of both slots and then calls bindCell for each cell that is present. bindCell fills
 * in the title, colors, cover or badge images and label, and records entrance tracking. It also
 * links the tile to a plugin DiscoverState through StateRegistry, whose observer map keyed by
 * plugin name is shared across holders, and sets up the click, impression and retry handling. A
 * tile click either refreshes that plugin state or opens the cell's route URL, and then reports
 * click events.
 */
package com.ss.android.buzz.discover.view

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionEmptyView
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.application.app.image.loadImage
import com.ss.android.application.app.image.loadModel
import com.ss.android.application.article.video.CustomCircleProgressView
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.CellData
import com.ss.android.buzz.discover.model.KingKongMappings
import com.ss.android.buzz.discover.state.DiscoverCallback
import com.ss.android.buzz.discover.state.DiscoverPosition
import com.ss.android.buzz.discover.state.DiscoverState
import com.ss.android.buzz.discover.state.LoadStateView
import com.ss.android.buzz.discover.state.StateRegistry
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.resourcePreload.PreloadUri
import com.ss.android.buzz.resourcePreload.createDrawable
import com.ss.android.buzz.resourcePreload.openPreloadStream
import com.ss.android.buzz.resourcePreload.resolvePreloadUri
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.framework.imageloader.base.request.RoundedCornersParams
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import com.ss.android.utils.dipToPx

/**
 * statisticTracker is written to by trackEntrance and passed on to the router, so the same params
 * object gathers entrance keys from both tiles before a click uses it.
 */
class KingKongViewHolder(val rootView: View, val statisticTracker: EventParams?,
                         val impressionGroup: ImpressionGroup,
                         val impressionManager: ImpressionManager<EventRecord>) :
    FeedViewHolder<CellBlock>(rootView) {

    /**
     * Returns null when KingKongMappings has no cover entry for the name.
     */
    private fun lookupCover(name: String?): PreloadUri? {
        return KingKongMappings.covers[name]
    }

    private fun lookupBadge(name: String?): PreloadUri? {
        return KingKongMappings.badges[name]
    }

    /**
     * Only the three named point values write a key, each with the value "topic_square"; any other
     * name, a null name or a null tracker leaves the tracker unchanged.
     */
    private fun trackEntrance(name: String?) {
        name?.let {
            when (it) {
                "trending" -> {
                    statisticTracker?.putString("enter_trends_list_position", "topic_square", false)
                }
                "cricket" -> {
                    statisticTracker?.putString("cricket_entrance_position", "topic_square", false)
                }
                "discover_people" -> {
                    statisticTracker?.putString("show_stage", "topic_square", false)
                }
                else -> Unit
            }
        }
    }

    /**
     * Every view of both slots is hidden first because holders are recycled, so a slot whose cell
     * is missing must not keep the previous item's content. For example, a cellData list of one
     * element leaves slot 2 fully hidden, and elements past index 1 are never shown. Each
     * findViewById uses !!, so a layout without one of these ids throws.
     */
    override fun bind(item: CellBlock) {
        rootView.findViewById<SSImageView>(R.id.kingkong_bg_1)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_icon_1)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_title_1)!!.visibility = View.GONE
        rootView.findViewById<RoundCornerImageView>(R.id.kingkong_shadow_bg_1)!!.visibility = View.GONE
        rootView.findViewById<CustomCircleProgressView>(R.id.kingkong_progress_1)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_loading_1)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_retry_1)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_label_1)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_retry_text_1)!!.visibility = View.GONE

        rootView.findViewById<SSImageView>(R.id.kingkong_bg_2)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_icon_2)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_title_2)!!.visibility = View.GONE
        rootView.findViewById<RoundCornerImageView>(R.id.kingkong_shadow_bg_2)!!.visibility = View.GONE
        rootView.findViewById<CustomCircleProgressView>(R.id.kingkong_progress_2)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_loading_2)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_retry_2)!!.visibility = View.GONE
        rootView.findViewById<SSImageView>(R.id.kingkong_label_2)!!.visibility = View.GONE
        rootView.findViewById<SSTextView>(R.id.kingkong_retry_text_2)!!.visibility = View.GONE

        // A null cellData list or a missing index skips the slot, so no click, impression or retry
        // listener is set for it on this bind.
        item.cellData?.getOrNull(0)?.let {
            bindCell(
                it,
                rootView.findViewById<SSImageView>(R.id.kingkong_bg_1)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_icon_1)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_label_1)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_title_1)!!,
                rootView.findViewById<RoundCornerImageView>(R.id.kingkong_shadow_bg_1)!!,
                rootView.findViewById<CustomCircleProgressView>(R.id.kingkong_progress_1)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_loading_1)!!,
                rootView.findViewById<ImpressionEmptyView>(R.id.empty_1)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_retry_1)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_retry_text_1)!!
            )
        }

        item.cellData?.getOrNull(1)?.let {
            bindCell(
                it,
                rootView.findViewById<SSImageView>(R.id.kingkong_bg_2)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_icon_2)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_label_2)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_title_2)!!,
                rootView.findViewById<RoundCornerImageView>(R.id.kingkong_shadow_bg_2)!!,
                rootView.findViewById<CustomCircleProgressView>(R.id.kingkong_progress_2)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_loading_2)!!,
                rootView.findViewById<ImpressionEmptyView>(R.id.empty_2)!!,
                rootView.findViewById<SSImageView>(R.id.kingkong_retry_2)!!,
                rootView.findViewById<SSTextView>(R.id.kingkong_retry_text_2)!!
            )
        }
    }

    /**
     * Returns the DiscoverState registered for the plugin name, or null if there is none. The
     * observer wiring is done only when a state exists and the context is a LifecycleOwner, but
     * the state is returned in either case so the click and retry handlers can still refresh it.
     */
    private fun bindPluginLoader(
        item: CellData,
        shadowBg: RoundCornerImageView,
        progress: CustomCircleProgressView,
        loading: SSTextView,
        retryImage: SSImageView,
        retryText: SSTextView
    ): DiscoverState? {
        val state =
            StateRegistry.findListener(item.pluginName).also { it ->
                val lifecycleOwner = rootView.context as? LifecycleOwner

                if (it != null && lifecycleOwner != null) {
                    // StateRegistry holds one observer per plugin name. A holder that binds a
                    // plugin that already has an observer reuses it and points it at this holder's
                    // views, so only the most recently bound views get updates.
                    var observer: Any? = StateRegistry.getObserver(item.pluginName)
                    if (observer != null) {
                        (observer as? LoadStateView)?.let {
                            it.bindViews(shadowBg, progress,
                                loading, retryImage, retryText)
                        }
                        // Re-emit the current value so the reused observer refreshes its views
                        it.state.postValue(it.state.value)
                    } else {
                        // First binding for this plugin: the state is reset, and a new
                        // LoadStateView is attached to the state LiveData that was read before the
                        // reset.
                        observer = LoadStateView(rootView.context)
                        val oldState = it.state
                        StateRegistry.resetState(it)
                        observer.bindViews(shadowBg, progress, loading, retryImage, retryText)
                        // On refresh the observer removes itself from the state and from the
                        // registry, so the next bind goes down the creation branch again instead
                        // of reusing it.
                        observer.setCallback(object : DiscoverCallback {
                            override fun onRefresh() {
                                it.state.removeObserver(observer as Observer<DiscoverPosition>)
                                item.pluginName?.let { pluginName ->
                                    StateRegistry.observers.remove(pluginName)
                                }
                            }
                        })
                        (observer as Observer<DiscoverPosition>).let { it1 ->
                            oldState.observe(lifecycleOwner, it1)
                            // The observer is tied to the lifecycle owner, so LiveData removes it
                            // when that owner is destroyed; the registry entry is dropped only
                            // through onRefresh.
                            StateRegistry.registerObserver(item.pluginName, it1)
                        }
                    }
                }

            }

        return state
    }

    /**
     * Fills one tile. bg and title are always made visible. The other views are shown or hidden by
     * the branches below, and the loading views are passed to bindPluginLoader.
     */
    private fun bindCell(
        item: CellData,
        bg: SSImageView,
        icon: SSImageView,
        label: SSImageView,
        title: SSTextView,
        shadowBg: RoundCornerImageView,
        progress: CustomCircleProgressView,
        loading: SSTextView,
        empty: ImpressionEmptyView,
        retryImage: SSImageView,
        retryText: SSTextView
    ) {
        bg.visibility = View.VISIBLE
        title.visibility = View.VISIBLE
        title.text = item.title
        // A null pluginCoverColor falls back to the fixed default color. Color.parseColor throws
        // IllegalArgumentException if the server sends a malformed string.
        when (item.pointValue) {
            "game" -> {
                shadowBg.setBackgroundColor(Color.parseColor(item.pluginCoverColor ?: "#E5FB6B9A"))
            }
            else -> {
                shadowBg.setBackgroundColor(Color.parseColor(item.pluginCoverColor ?: "#E5FB6B9A"))
            }
        }

        // When a remote cover exists, the badge icon is hidden and the cover is loaded with 6dp
        // rounded corners. The preloaded cover asset for the point value is used as the
        // placeholder, or the bundled drawable if the asset is missing or cannot be opened. use
        // closes the stream after the drawable is created.
        if (item.cover != null) {
            icon.visibility = View.GONE

            val placeHolder = lookupCover(item.pointValue)

            val stream = placeHolder?.assetsPath?.openPreloadStream()
            val drawable = stream?.use { it.createDrawable() } ?:
                context.resources.getDrawable(R.drawable.eb)

            bg.roundedCorners(6.dipToPx(rootView.context))
                .placeholder(drawable)
                .loadModel(item.cover, false)
        } else {
            // Without a remote cover, the background comes from the preloaded cover mapping: the
            // resolved local asset if there is one, otherwise the bundled drawable followed by a
            // load of the mapping's uri. A point value with no mapping leaves bg unchanged.
            icon.visibility = View.VISIBLE

            val definition = lookupCover(item.pointValue ?: "")

            definition?.let {
                val asset = it.assetsPath.resolvePreloadUri()
                if (asset != null) {
                    bg.loadUri(asset)
                } else {
                    bg.apply {
                        loadResource(R.drawable.eb)
                        load(it.uri)
                    }
                }
            }
            // A missing badge mapping passes null to loadUri.
            icon.loadUri(lookupBadge(item.pointValue)?.toPreloadUri())
        }

        // Two of the four corners are rounded by 6dp and the other two are square. A null label
        // hides the view, so a recycled holder does not show a stale label.
        item.label?.let {
            label.visibility = View.VISIBLE
            label.withParams(RoundedCornersParams().setCorners(
                6.dipToPx(itemView.context),
                0f,
                6.dipToPx(itemView.context),
                0f
            )).loadImage(it)
        } ?: run { label.visibility = View.GONE }

        item.label?.let {
            label.visibility = View.VISIBLE
            label.withParams(RoundedCornersParams().setCorners(
                6.dipToPx(itemView.context),
                0f,
                6.dipToPx(itemView.context),
                0f
            )).loadImage(it)
        } ?: run { label.visibility = View.GONE }

        trackEntrance(item.pointValue)

        // Wired on every bind, so a reused LoadStateView is pointed at this tile's views before
        // the click handler captures the state.
        val pluginState = bindPluginLoader(item, shadowBg, progress, loading, retryImage, retryText)

        // The plugin path runs only when the plugin name is non-empty and the state is not
        // loading. A null or empty plugin name, or a state that is still loading, takes the
        // routing branch. For example, a cell with pluginName null and a routeUrl hides the
        // loading views and opens the URL with extra_from set to "topic_square".
        bg.setOnClickListener {
            val pluginName = item.pluginName
            if (!pluginName.isNullOrEmpty() && pluginState?.isLoading() != true) {
                if (pluginState != null) {
                    pluginState.refresh()
                } else {
                    // A plugin name with no registered state is reported, and nothing else happens
                    // on this click.
                    ExceptionReporter.reportException(Exception("没有找到对应的pluginLister"))
                }
            } else {
                shadowBg.visibility = View.GONE
                progress.visibility = View.GONE
                loading.visibility = View.GONE
                item.routeUrl?.let {
                    // Router failures are caught and reported so that a bad URL does not crash the
                    // click handler.
                    try {
                        SchemaRouter.INSTANCE.openUrl(
                            rootView.context, it,
                            Bundle().apply {
                                putString("extra_from", "topic_square")
                            }, false, statisticTracker
                        )
                    } catch (e: Exception) {
                        ExceptionReporter.reportException(e)
                    }
                    Unit
                }
            }
            // Both click events are reported on every click, whichever branch ran above.
            EventReporter.report(BuzzStatEvents.TopicSquareSubTabClick(item.pointValue))
            EventReporter.report(
                StatisticEventUtils.TopicSquareExploreMoreClick().also {
                    it.category = item.pointType
                    it.name = item.pointValue
                }
            )

            // Only these four point values also report entering an aggregation page.
            when (item.pointValue) {
                "game", "status", "movies", "tv_shows" -> EventReporter
                    .report(BuzzStatEvents.EnterAggregationPage(item.pointValue))
            }
        }


        // The impression is tracked through this slot's empty view, which bind does not hide.
        impressionManager.bindImpression(impressionGroup, item, empty)

        // The listener is replaced on each bind. When the state is null, tapping retry does
        // nothing.
        retryImage.setOnClickListener(PluginClickListener(pluginState))
    }

    /**
     * Retry handler that refreshes the captured plugin state; unlike a tile click, it does not
     * check isLoading.
     */
    class PluginClickListener(private val state: DiscoverState?) : View.OnClickListener {
        override fun onClick(view: View?) {
            state?.refresh()
        }
    }
}
