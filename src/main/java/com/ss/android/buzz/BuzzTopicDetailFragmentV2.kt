/*
 * Shows the feed of a single topic on top of the BuzzFeedFragment base class. In onCreate it reads
 * the topic id, tab info and hot flag from the arguments. It then feeds them into the request
 * parameters, the impression group, the tracking event parameters and the card insertion filter.
 * The fragment registers with EventBus in onCreate and again (guarded) in onViewCreated, and
 * unregisters in onDestroyView; while registered, a selected ItemSelectEvent removes the matching
 * card. The list and refresh views are not built here but looked up from the inflated layout, so
 * those factory methods need the view to exist.
 */
package com.ss.android.buzz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.feed.biz.BuzzFeedFragment
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.framework.FeedExtendAdapter
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.buzz.topicdetail.TopicDetailHolder
import com.ss.android.buzz.topicdetail.TopicDetailHolderFactory
import com.ss.android.buzz.topicdetail.TopicLoadingHolder
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.buzz.userrecommend.event.RecommendTopicClickEvent
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom
import com.ss.android.uilib.feed.status.FeedStatusController

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BuzzTopicDetailFragmentV2 : BuzzFeedFragment() {
    /**
     * Set in onCreate from the registered TopicDetailHolderFactory; it stays null when there is no
     * activity yet or the factory returns null, and the scroll listener then does nothing.
     */
    var topicViewModel: TopicLoadingHolder? = null
    /**
     * Cleared by the first onResume, and read by shouldAutoPlay.
     */
    var isFirstResume: Boolean = true
    var tabInfo: TabInfo? = null
    /**
     * Filled from the "topic_id" argument in onCreate, or 0 when it is absent. It drives request
     * params, impression keys, event params and the insertCards filter.
     */
    var topicId: Long = 0
    var isHotTopic: Boolean = false

    /**
     * getKeyName and getExtra read topicId on every call, so they report the current
     * value rather than the one held when the lazy object was built.
     */
    private val mImpressionGroup: ImpressionGroup by lazy {
        object : ImpressionGroup {
            override fun getKeyName(): String? {
                return topicId.toString()
            }

            override fun getExtra(): JSONObject? {
                val json = JSONObject()
                json.put("topic_id", topicId.toString())
                json.put("category_name", this@BuzzTopicDetailFragmentV2.getKey())
                return json
            }

            override fun getListType(): Int {
                return 1
            }
        }
    }

    /**
     * Resolved lazily from the first ImpressionServiceProvider in ServiceRegistry, so the lookup
     * happens on the first impressionTracker call.
     */
    private val impressionManager: BuzzImpressionItemHolder by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
    }

    /**
     * The same literal serves as the fallback category in createEngineParam, the category in
     * fillEventParams and the insertCards comparison.
     */
    override fun getKey(): String {
        return "392"
    }

    override fun getCount(): Int {
        // Holds the index set as bottomTabId, or -1 until that is set.
        return bottomTabId
    }


    override fun impressionTracker(): BuzzImpressionItemHolder {
        return impressionManager
    }

    override fun getLayoutId(): Int {
        return R.layout.d8
    }

    override fun shouldAutoPlay(): Boolean {
        // True only until the first onResume clears isFirstResume; auto-play is not requested after
        // that.
        return isFirstResume
    }

    override fun createAdapter(): FeedExtendAdapter {
        return FeedExtendAdapter()
    }

    /**
     * Pairs with the registrations in onCreate and onViewCreated. If the view is recreated,
     * onViewCreated registers again, so events are only received while a view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun impressionGroup(): ImpressionGroup {
        return mImpressionGroup
    }

    override fun isPreloadEnabled(): Boolean {
        return true
    }

    /**
     * The value is the Long topicId itself, not its string form as used elsewhere.
     */
    override fun refreshOnStart(): Map<String, Any> {
        return mapOf("super_topic_id" to topicId)
    }

    override fun shouldShowImpression(): Boolean {
        return false
    }

    /**
     * Returns null when the hosting activity is not a VideoContainerProvider.
     */
    override fun createFullScreenLayout(): ViewGroup? {
        return (activity as? VideoContainerProvider)?.container
    }

    override fun createEmptyLayout(): ViewGroup {
        // Inflates the empty-state layout into topic_empty_layout with attachToRoot true, so the
        // container itself is returned with the new children and text in it.
        val emptyLayout = requireView().findViewById<RelativeLayout>(R.id.topic_empty_layout)!!
        LayoutInflater.from(context).inflate(R.layout.dr, emptyLayout, true)
        emptyLayout.findViewById<SSTextView>(R.id.base_empty_text)!!.apply {
            text = resources.getString(R.string.tr)
        }
        return emptyLayout
    }

    override fun createExtenders(): MutableList<FeedExtension> {
        return ArrayList<FeedExtension>().apply {
            // The double-tap handler is added before the base extenders, so it comes first in the
            // returned list.
            add(TopicDoubleTapHandler(this@BuzzTopicDetailFragmentV2, getEventParams()))
            addAll(super.createExtenders())
        }
    }

    override fun createEngineParam(): CoreEngineParam {
        val sourceCategoryName =
            getEventParams().getString("source_category_name")


        // The category falls back to "392" when no tab info was passed, and the topic id is sent
        // as a string.
        val param = CoreEngineParam(
            15,
            tabInfo?.category ?: "392",
            topicId.toString(),
            "general",
            false,
            false,
            false
        )
        param.sourceCategory = sourceCategoryName

        // The sort type defaults to "0" when the tab gives none.
        param.setQueryExtraParam("sort_type", tabInfo?.sortType ?: "0")
        tabInfo?.extra?.let {
            if (it.onlyFeature == 1) {
                param.setQueryExtraParam("only_featured", "1")
            }
        }
        // let runs here even when isTrend is null, so the explicit == true check is what leaves
        // null and false out of the query.
        tabInfo?.extra?.isTrend.let {
            if (it == true) {
                param.setQueryExtraParam("is_trend", "true")
            }
        }
        // The returned object is whatever applyPushParams yields after the query extras above are
        // set.
        return applyPushParams(param)
    }

    override fun loadCategoryStyle() {
        try {

            val buzzActionBarStyleConfig = BuzzSPModel.buzzActionBarStyleConfig.value
            // Rebuild the topic id to style map when it is missing or marked for refresh
            if (buzzActionBarStyleConfig.categoryNames == null || buzzActionBarStyleConfig.enabled) {

                // Inverts topicStyle from style name to id list into id to style name. For
                // example, {"A": ["1","2"]} becomes {"1":"A","2":"A"}. An id listed under two
                // styles keeps the last one put.
                buzzActionBarStyleConfig.categoryNames =
                    LinkedHashMap<String, String>().apply {
                        buzzActionBarStyleConfig.topicStyle?.forEach { style ->
                            style.value.forEach { categoryId ->
                                put(categoryId, style.key)
                            }
                        }
                    }
                buzzActionBarStyleConfig.enabled = false
            }

            //get topic style
            val topicStyle =
                buzzActionBarStyleConfig.categoryNames?.get(topicId.toString())
            if (topicStyle != null) {
                // valueOf throws for a name that is not a BuzzActionBarStyle constant. The catch
                // then reports it and falls through to the base style; the return only skips the
                // base call on success.
                actionBarStyle = BuzzActionBarStyle.valueOf(topicStyle)
                return
            }
        } catch (ex: Throwable) {
            ExceptionReporter.reportException(ex)
        }
        super.loadCategoryStyle()
    }

    override fun handleArguments(args: Bundle?) {
        super.handleArguments(args)
        if (args != null) {
            return
        }
        arguments?.let { it ->

        }
    }

    override fun onRefreshData(result: AggregatedCardData) {
        super.onRefreshData(result)
        // Runs after the base class has handled the refreshed result.
        clearPushGroupId(result)
    }

    /**
     * Delivered on the main thread. It ignores null events, unselected ones and events that arrive
     * before the page view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(selectEvent: ItemSelectEvent?) {

        if (selectEvent == null || !selectEvent.selected || !isPageViewCreated()) {
            return
        }
        // itemId is a string. An empty one exits early, and a non-numeric one makes toLong throw,
        // which the catch below swallows.
        val index = selectEvent.itemId

        //没有索引，退出
        if (index.isEmpty()) return

        try {
            if (selectEvent.selected) {
                // findCardById may return null; listOfNotNull then passes an empty list, so
                // nothing is removed.
                removeCards(listOfNotNull(findCardById(index.toLong())))
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Every step looks up article_list through requireView, so this must run after the fragment
     * view is created. The same RecyclerView gets the layout manager, listeners and decoration and
     * is returned.
     */
    override fun createRecView(rootView: View): MainFeedRecView {
        val layoutManager: LinearLayoutManager = BuzzLinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<MainFeedRecView>(R.id.article_list)!!.layoutManager = layoutManager
        requireView().findViewById<MainFeedRecView>(R.id.article_list)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // On every scroll it asks TipsGuideModel with the first visible position. When that
            // returns true, it sets showLoading on the topic holder, if one exists.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.takeIf {
                    TipsGuideModel.shouldShowTips(
                        it.findFirstVisibleItemPosition()
                    )
                }?.let {
                    topicViewModel?.showLoading?.value = true
                }
            }
        })
        requireView().findViewById<MainFeedRecView>(R.id.article_list)!!
            .addOnItemTouchListener(TopicDetailTouchListener())
        // Uses 6dp, converted to pixels, for both divider size arguments.
        val decoration = SimpleLinearDecoration(context!!, 1)
        decoration.setDividerSize(
            ScreenUtils.dpToPx(context!!, 6f).toInt(),
            ScreenUtils.dpToPx(context!!, 6f).toInt()
        )
        requireView().findViewById<MainFeedRecView>(R.id.article_list)!!.addItemDecoration(decoration)
        return requireView().findViewById<MainFeedRecView>(R.id.article_list)!!
    }

    /**
     * Posts RecommendTopicClickEvent(false) on each touch-down in the list. It always returns
     * false, so it never intercepts and the gesture still reaches the list's children.
     */
    class TopicDetailTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                EventBus.getDefault()
                    .post(RecommendTopicClickEvent(false))

            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

    }

    override fun createRefreshLayout(rootView: View): SwipeRefreshLayoutCustom {
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
            .setColorSchemeColors(resources.getColor(R.color.rw))
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
            .setDistanceToTriggerSync(300)
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
            .setProgressBackgroundColorSchemeColor(resources.getColor(R.color.e3))
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
            .setSize(1)
        // The refresh layout is styled but has its gesture turned off, so pull-to-refresh does not
        // start from the user.
        requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!.isEnabled =
            false
        return requireView().findViewById<SwipeRefreshLayoutCustom>(R.id.article_list_refresh_layout)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so any override the base class calls
        // during its own onCreate sees the argument values.
        topicId = arguments?.getLong("topic_id") ?: 0
        tabInfo = arguments?.getParcelable("tab_info")
        isHotTopic = arguments?.getBoolean("is_hot_topic") ?: false
        activity?.let {
            val topicLoadingViewHolder: TopicDetailHolderFactory =
                ServiceRegistry.getFirst(TopicDetailHolderFactory::class.java)
            topicLoadingViewHolder.createTopicDetailHolder(it)?.let { holder ->
                topicViewModel = holder
            }
        }
        super.onCreate(savedInstanceState)
        getEventParams().putString("follow_source", "popular", false)
        getEventParams().putString("enter_profile_position", "topic_detail_page", false)
        getEventParams().putString("enter_from", "topic_detail_page", false)
        getEventParams().putString("comment_click_by", "click_list_page", false)
        getEventParams().putString("topic_follow_position", "topic_detail_page", false)
        // The tab alias may be null when no tab info was passed.
        getEventParams().putString("category_name", tabInfo?.alias, false)
        getEventParams().putString("share_type", "topic", false)
        getEventParams().putString("action_position", "channel", false)
        getEventParams().putString("cricket_detail_position", "match_card", false)

        // onViewCreated performs the same guarded registration; without the check, a second
        // register call on the same subscriber would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Builds the stream-enter event from the current event params and reports both it and its V3
     * form. Enter-by is then reset to "Resume", so later visibility events carry that value unless
     * it is set again.
     */
    override fun onFeedVisible(aliveTime: Long) {
        if (getEventParams() == null) return
        BuzzEvent.StreamEnterEvent().apply {
            with(BuzzEventParams) { parseBuzzStreamEnterParam(getEventParams()) }
            mEnterBy = getEventParams()!!.getString("Enter By")
            EventReporter.report(context, this)
            EventReporter.report(context, toV3(getEventParams()!!))
            this@BuzzTopicDetailFragmentV2.setEnterBy("Resume")
        }
    }

    override fun onFeedInvisible(dur: Long) {
        val streamStayEvent = BuzzEvent.StreamStayEvent()
        with(BuzzEventParams) { streamStayEvent.parseBuzzStreamStayParam(getEventParams()) }
        streamStayEvent.mEnterBy = getEventParams().getString("Enter By")
        // Divides by 1000.0, so a dur of 2500 gives a stay time of 2.5.
        streamStayEvent.mStayTime = dur / 1000.0
        EventReporter.report(context, streamStayEvent)
        EventReporter.report(context, streamStayEvent.toV3(getEventParams()!!))
        setEnterBy("Resume")
    }

    /**
     * topic_tag is stored as a long, unlike the string topic_id put in onViewCreated.
     */
    override fun fillEventParams(helper: EventParams) {
        helper.putString("View", "topic_detail_page", false)
        helper.putString("category_name", "392", false)
        helper.putString("View Channel", "392", false)
        helper.putLong("topic_tag", topicId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        getEventParams().apply {
            // Both keys carry the same topic id string.
            putString("topic_id", topicId.toString(), false)
            putString("immersive_category_param", topicId.toString(), false)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedStatusController {
        val provider = LoadingViewHolder(inflater.inflate(R.layout.pw, parent, false))
        provider.setLoadingText(R.string.af2)
        return provider
    }

    /**
     * Keeps only article cards whose article topic id equals this fragment's topicId; every other
     * card type is dropped. The rest are inserted only when TopicDetailHolder.lastTopicId matches
     * and something survived. Hot topics then need the alias "3922", others need "392", which is
     * also the default when there is no alias. So with no tab info, a non-hot topic inserts and a
     * hot one inserts nothing.
     */
    override fun insertCards(cardModelList: List<FeedItem>, position: Int) {
        val category = tabInfo?.alias?:"392"
        val filter = cardModelList.filter {
            if (it is ArticleCardData) {
                val topic = it.article.topic
                topic != null && topic.id == topicId
            } else {
                false
            }
        }
        if (TopicDetailHolder.lastTopicId == topicId && filter.isNotEmpty()) {
            if (isHotTopic) {
                if (category == "3922") {
                    super.insertCards(filter, position)
                }
            } else if (category == "392") {
                super.insertCards(filter, position)
            }
        }
    }


    companion object {
    }
}
