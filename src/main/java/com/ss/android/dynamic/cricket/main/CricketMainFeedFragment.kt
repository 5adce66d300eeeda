/*
 * Shows a cricket tab's feed limited to one topic. onCreate reads the tab category and position
 * from the arguments before calling super.onCreate, during which the engine parameters are built.
 * createEngineParam sets topicId and the query params. insertCards then keeps only article cards
 * on that topic, and only for the tab whose category equals getKey(). TopicEventSubscriber,
 * registered through createExtenders, reloads the feed on a RankInfo event whose rank matches this
 * tab's position, and removes items on a selected ItemSelectEvent. Scrolling can set a tips flag
 * on a TipsViewModel shared across the activity.
 */
package com.ss.android.dynamic.cricket.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.dynamic.cricket.main.model.RankInfo
import com.ss.android.dynamic.cricket.main.viewmodel.TipsViewModel
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class CricketMainFeedFragment : BuzzFeedFragment() {

    /**
     * Set from "extra_position". Bundle.getInt gives 0 for a missing key, so position is null only
     * when the fragment has no arguments.
     */
    var position: Int? = null
    var tipsViewModel: TipsViewModel? = null

    companion object {
        fun createFragment(): Fragment {
            return CricketMainFeedFragment()
        }
    }

    /**
     * Assigned in createEngineParam. Until that runs it is null, which makes refreshOnStart and
     * insertCards fall back or do nothing.
     */
    var topicId: String? = null
    var tabCategoryName: String = ""

    // Views already looked up by id
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The same key is compared against tabCategoryName in insertCards and createEngineParam, and used
     * as the engine category.
     */
    override fun getKey(): String {
        return "392"
    }

    /**
     * Feed extension that receives main-thread event-bus events on behalf of this fragment.
     */
    inner class TopicEventSubscriber(
        private val bridgeFunction: FeedHost,
        val helper: EventParams
    ) : FeedExtension {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onScrollTopEvent(event: RankInfo) {
            val rank = event.rank
            // Events are ignored when position is null or when the rank differs from this tab's
            // position. For example, a rank of 2 only reaches the tab created with extra_position
            // 2.
            val currentPosition = this@CricketMainFeedFragment.position ?: return
            if (rank != currentPosition)
                return
            // The feed is reloaded only when the host cannot load more, isVisible2() is false and
            // the host is active. A refresh event with "double_tap_category" is sent before
            // loadFeed is called.
            if (!bridgeFunction.canLoadMore() && !bridgeFunction.isVisible2() && bridgeFunction.isActive) {
                BuzzStatEvents.RefreshEvent.sendRefreshEvent(
                    bridgeFunction.getHostContext(),
                    "double_tap_category",
                    helper
                )
                bridgeFunction.loadFeed(100, true)
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDeleteEvent(deleteEvent: ItemSelectEvent) {
            // Items are removed only when the event is selected, the host cannot load more and the
            // data source's engine category is "392". The item is removed by its id converted to
            // Long.
            if (!bridgeFunction.canLoadMore() && deleteEvent.selected && "392" == bridgeFunction.getFeedDataSource()
                    .getEngineParam().category
            ) {
                bridgeFunction.getFeedDataSource().removeItemsByIds(listOf(deleteEvent.itemId.toLong()))
            }
        }

    }

    //原生page 携带的信息
    override fun fillEventParams(helper: EventParams) {
        super.fillEventParams(helper)
        helper.putString(
            "view_tab",
            "cricket",
            false
        )
        // Falls back to the same fixed default topic id that createEngineParam uses, so both
        // places agree when "topic_id" is absent.
        val topicId =
            arguments?.getString("topic_id") ?: "6633308961842921473"
        helper.putString("immersive_category_param", topicId, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        tabCategoryName = arguments?.getString("category_name") ?: ""
        position = arguments?.getInt("extra_position")
        activity?.run {
            // ViewModelProviders.of(activity) scopes the ViewModel to the activity, so every
            // fragment in that activity gets the same TipsViewModel instance. If the fragment has
            // no activity, tipsViewModel stays null and tips are never flagged.
            tipsViewModel = ViewModelProviders.of(this).get(TipsViewModel::class.java)
        }
        // tabCategoryName must be set before createEngineParam runs, because it decides whether push
        // params are applied.
        super.onCreate(savedInstanceState)
        eventParams.putString("category_name", tabCategoryName, false)
    }

    override fun onPageScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onPageScrolled(recyclerView, dx, dy)
        //pk tips手势
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // The first visible item position decides whether tips appear. Setting the value to
            // true is the only change made here; it is never reset in this class.
            if (TipsGuideModel.shouldShowTips(layoutManager.findFirstVisibleItemPosition()))
                tipsViewModel?.tipsShown?.setValue(true)
        }
    }

    override fun createEngineParam(): CoreEngineParam {
        // Because of the fallback, topicId is non-null from here on, so the else branch below
        // always builds the query.
        topicId = arguments?.getString("topic_id") ?: "6633308961842921473"
        val type = arguments?.getInt("sort_type")
        val onlyFeatured = arguments?.getInt("feature")
        var param: CoreEngineParam
        param = if (topicId == null) {
            CoreEngineParam(category = "392")
        } else {
            val param = CoreEngineParam(category = "392")
            param.setQueryExtraParam("topic_id", topicId!!)
            // sort_type is read with getInt, so a missing key yields 0. For example, sort_type 2
            // and feature 1 give the query params topic_id=<id>, sort_type=2 and only_featured=1.
            // Any other feature value omits only_featured.
            val sortTypeStr = type?.toString() ?: "0"
            param.setQueryExtraParam("sort_type", sortTypeStr)
            if (onlyFeatured == 1) {
                param.setQueryExtraParam("only_featured", "1")
            }
            param
        }

        // Push params are applied only to the tab whose category name is "392"; every other tab
        // gets the plain param.
        return if (tabCategoryName == "392") {
            applyPushParams(param)
        } else {
            param
        }
    }

    override fun refreshOnStart(): Map<String, Any>? {
        // A topicId that parses as a Long, such as "42", produces {super_topic_id=42}. A null or
        // non-numeric topicId defers to the superclass result.
        return topicId?.toLongOrNull()?.let {
            mapOf("super_topic_id" to it)
        } ?: super.refreshOnStart()
    }

    override fun createExtenders(): MutableList<FeedExtension> {
        val list = mutableListOf<FeedExtension>()
        // The topic subscriber is placed ahead of the extensions supplied by the superclass.
        list.add(TopicEventSubscriber(this, eventParams))
        list.addAll(super.createExtenders())
        return list
    }

    override fun onRefreshData(data: AggregatedCardData) {
        super.onRefreshData(data)
        // The push group id is cleared only after the superclass has processed the refreshed data.
        clearPushGroupId(data)
    }

    override fun insertCards(cardModelList: List<FeedItem>, offset: Int) {
        // With topicId "15" and cards [article with topic 15, article with topic 7, a non-article
        // card], only the first card is kept. If topicId is not numeric, or this tab's category is
        // not getKey(), no cards are inserted at all.
        topicId?.toLongOrNull()?.let { topicId ->
            val collected = cardModelList.filter { card ->
                when (card) {
                    is ArticleCardData -> {
                        val topic = card.article.topic
                        topic != null && topic.id == topicId
                    }
                    else -> false
                }
            }
            if (tabCategoryName == getKey()) {
                super.insertCards(collected, offset)
            }
        }
    }

    fun findCachedViews(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

}
