/*
 * Builds the ordered preload entries this LayoutProvider hands out: a background task that
 * pre-creates feed tab item views, two fixed SizeSpecs, then per-card groups.
 * getCardPreloadLayouts picks card types either from the layouts recorded for the current home
 * category or from a fixed list. It maps each cellType and listStyle pair through resolveLayoutId,
 * drops results that are not positive, and expands each remaining id with buildLayoutGroup. Each
 * group pre-creates views into ViewPrecreator.cache on the layout preload executor.
 */
package com.bytedance.i18n.business.service.feed.layouts

import android.content.Context
import android.view.LayoutInflaterHooks
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.business.preload.LayoutProvider
import com.bytedance.i18n.business.preload.PreloadTask
import com.bytedance.i18n.business.preload.SizeSpec
import com.bytedance.i18n.business.preload.UgcCodeHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.biz.BuzzViewHolderPreload
import com.ss.android.buzz.feed.biz.CardLayout
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerData
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2
import com.ss.android.buzz.feed.component.mediacover.view.ImageMultiImageViewItem
import com.ss.android.buzz.feed.streamprovider.local.RetryStatusChecker
import com.ss.android.buzz.live.config.LiveSettings
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.application.article.feed.view.FeedTabItemView
import com.ss.android.uilib.tablayout.widget.ViewPrecreator
import com.ss.android.utils.ExceptionReporter

class FeedLayoutProvider : LayoutProvider {

    /**
     * Entries keep a fixed order: the tab view task at priority 2, the fp and e1 specs at 3 and 4,
     * then every card group, numbered from 41 upward.
     */
    override fun getPreloadLayouts(): List<UgcCodeHolder> {
        val list = ArrayList<UgcCodeHolder>()
        // Pre-creates feed tab views on a background pool
        list.add(PreloadTask(2) {
            // Each of the three jobs runs independently. A job counts itself in created before
            // working, and any exception while building or caching its view increments failed and
            // is reported instead of propagating, so one failing job leaves the others unaffected.
            val executor = ThreadPools.layoutPreloadDispatcher.executor
            for (i in 0 until 3) {
                executor.submit(Runnable {
                    System.currentTimeMillis()
                    ViewPrecreator.counter.created.incrementAndGet()
                    try {
                        val application = BaseApplication.getInstance()
                        val context: Context = LayoutInflaterHooks.createThemedContext(application)
                        val view: View = FeedTabItemView(context)
                        ViewPrecreator.cache.put(FeedTabItemView::class.java, view)
                    } catch (e: Exception) {
                        ViewPrecreator.counter.failed.incrementAndGet()
                        ExceptionReporter.report(e)
                    }
                })
            }
        })
        list.add(SizeSpec(R.layout.fp, 3))
        list.add(SizeSpec(R.layout.e1, 4))
        list.addAll(getCardPreloadLayouts())
        return list
    }

    private fun getCardPreloadLayouts(): List<UgcCodeHolder> {
        // Post-incremented once per group actually built, so groups get 41, 42, 43 and so on in
        // list order.
        var baseCardPriority = 41
        val list = ArrayList<UgcCodeHolder>()
        // The recorded layout list for this category may be null or empty, and either case sends
        // control to the fixed list below.
        val category = ServiceRegistry.getFirst(HomePreferenceStore::class.java).getCurrentKey()
        val layouts = BuzzViewHolderPreload.getLayoutList(category)?.layoutList
        // Recorded layouts are used only under strategy 1. Cell types flagged by
        // RetryStatusChecker are skipped, ids resolving to -1 are dropped, and groupBy keeps
        // first-seen order. Example: ids ex, ex, jl, ex, ex give ex with 4 occurrences capped to 3
        // at priority 41, then jl with 1 at priority 42.
        if (streamColdLaunchStrategy == 1 && layouts != null && layouts.isNotEmpty()) {
            // One group per distinct layout id, at most 3 views each
            layouts.asSequence()
                .filter { !RetryStatusChecker.INSTANCE.shouldRetry(it.cellType) }
                .map { resolveLayoutId(it.cellType, it.cellListStyle) }
                .filter { it > 0 }
                .groupBy { it }
                .map { entry ->
                    buildLayoutGroup(
                        entry.key,
                        baseCardPriority++,
                        if (entry.value.size <= 3) entry.value.size else 3
                    )
                }
                .forEach { list.addAll(it) }
        } else {
            // Fallback card layouts paired with view counts. Strategy 2 puts the 1001011 entry
            // first, so it takes priority 41 and shifts every later entry up by one.
            val cards = ArrayList<Pair<CardLayout, Int>>()
            if (streamColdLaunchStrategy == 2) {
                cards.add(Pair(CardLayout(1001011), 2))
            }
            cards.add(Pair(CardLayout(408), 1))
            cards.add(Pair(CardLayout(0, 40), 2))
            cards.add(Pair(CardLayout(0, 34), 1))
            // The entry for list style 67 is added only while the live card binder setting is on.
            if (LiveSettings.liveCardBinderV2Enabled) {
                cards.add(Pair(CardLayout(0, 67), 1))
            }
            // Filtering runs before building, so an entry that resolves to -1 consumes no priority
            // number. For example, with strategy not 2, the live setting off and all four entries
            // resolving, the groups get 41 to 44.
            cards.map { Pair(resolveLayoutId(it.first.cellType, it.first.cellListStyle), it.second) }
                .filter { it.first > 0 }
                .map { buildLayoutGroup(it.first, baseCardPriority++, it.second) }
                .forEach { list.addAll(it) }
        }
        return list
    }

    /**
     * List-style predicates are checked in a fixed order and the first match wins. Video styles
     * choose ks or kr from the new-card flag, and unmatched styles give -1.
     */
    private fun getCardLayoutId(listStyle: Int): Int {
        if (GalleryImageCard.matchesListStyle(listStyle)) {
            return R.layout.ex
        }
        if (VideoCardModel.isVideoListStyle(listStyle)) {
            return when (BuzzModelConfig.mainFeedEnableNewCard.value) {
                true -> R.layout.ks
                false -> R.layout.kr
            }
        }
        if (CoverImageCard.matchesListStyle(listStyle)) {
            return R.layout.jl
        }
        if (TextPollCardModel.isListStyle(listStyle)) {
            return R.layout.er
        }
        if (SingleImageCard.matchesListStyle(listStyle)) {
            return R.layout.eu
        }
        if (BuzzFeedBannerData.isBannerListStyle(listStyle)) {
            return R.layout.dw
        }
        if (DoubleListItem.isListStyle(listStyle)) {
            return R.layout.j9
        }
        return -1
    }

    /**
     * A cell type of 0 selects the layout by list style, and a positive cell type selects it by
     * cell type alone, ignoring listStyle. A negative cell type gives -1, which callers filter
     * out.
     */
    fun resolveLayoutId(cellType: Int, listStyle: Int): Int {
        if (cellType == 0) {
            return getCardLayoutId(listStyle)
        }
        if (cellType > 0) {
            return getLayoutByStyle(cellType)
        }
        return -1
    }

    /**
     * Every group starts with the card's SizeSpec and a task that creates two action bar views at
     * the same priority. That count of two holds whatever viewCount is.
     */
    private fun buildLayoutGroup(layoutId: Int, priority: Int, viewCount: Int): List<UgcCodeHolder> {
        val list = mutableListOf<UgcCodeHolder>(SizeSpec(layoutId, priority, viewCount))
        // Pre-creates action bar views for the card
        list.add(PreloadTask(priority) {
            val executor = ThreadPools.layoutPreloadDispatcher.executor
            for (index in 0 until 2) {
                executor.submit(Runnable {
                    System.currentTimeMillis()
                    ViewPrecreator.counter.created.incrementAndGet()
                    try {
                        val application = BaseApplication.getInstance()
                        val context: Context = LayoutInflaterHooks.createThemedContext(application)
                        val view: View = BuzzActionBarViewV2(context)
                        ViewPrecreator.cache.put(BuzzActionBarViewV2::class.java, view)
                    } catch (e: Exception) {
                        ViewPrecreator.counter.failed.incrementAndGet()
                        ExceptionReporter.report(e)
                    }
                })
            }
        })
        // Only ex adds a task creating nine multi-image item views, and only tz adds a SizeSpec
        // for tx with five views. Every other layout keeps just the two entries above.
        if (layoutId == R.layout.ex) {
            // Gallery cards also need multi-image items
            list.add(PreloadTask(priority) {
                val executor = ThreadPools.layoutPreloadDispatcher.executor
                for (index in 0 until 9) {
                    executor.submit(Runnable {
                        System.currentTimeMillis()
                        ViewPrecreator.counter.created.incrementAndGet()
                        try {
                            val application = BaseApplication.getInstance()
                            val context: Context = LayoutInflaterHooks.createThemedContext(application)
                            val view: View = ImageMultiImageViewItem(context)
                            ViewPrecreator.cache.put(ImageMultiImageViewItem::class.java, view)
                        } catch (e: Exception) {
                            ViewPrecreator.counter.failed.incrementAndGet()
                            ExceptionReporter.report(e)
                        }
                    })
                }
            })
        } else if (layoutId == R.layout.tz) {
            list.add(SizeSpec(R.layout.tx, priority, 5))
        }
        return list
    }

    /**
     * Cell types 49 and 416 map to -1 just like unknown types. Type 408 maps to tz, which makes
     * buildLayoutGroup add the tx spec.
     */
    private fun getLayoutByStyle(cellType: Int): Int {
        return when (cellType) {
            49 -> -1
            50 -> R.layout.dy
            82 -> R.layout.ty
            408 -> R.layout.tz
            416 -> -1
            1001011 -> R.layout.cl
            else -> -1
        }
    }

    companion object {
        const val CARD_LAYOUT_PRELOAD = "CardLayoutPreload"

        /**
         * Read once when the companion object is initialized, so the branch chosen in
         * getCardPreloadLayouts stays fixed for the life of the process.
         */
        @JvmField
        val streamColdLaunchStrategy: Int = BuzzFeedConfig.streamColdLaunchStrategy.typedValue
    }
}
