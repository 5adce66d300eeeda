/*
 * Shows a horizontally scrolling card of recommended topics in a feed, reports each topic's first
 * appearance, and opens the topic list route from either a "more" button or a drag past the list
 * end. The init block wires everything once per holder: layout manager, edge padding,
 * scroll-driven show reporting, the drag animation and a ViewModel observer. bind then fills the
 * title, statistics values and the adapter's topic list for each model. Views are fetched through
 * findCachedView, which memoizes lookups by id. The adapter's maxExposedPosition is first derived
 * from screen width, then replaced by the last visible position after scrolling.
 */
package com.ss.android.buzz.feed.topicrecommend.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.TopicRecommendModelV2
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.base.FeedViewModel
import com.ss.android.buzz.home.category.popular.PopularFeedFragment
import com.ss.android.buzz.userrecommend.view.LottieAnimLayout
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.LayoutManagerHelper
import com.ss.android.utils.dipToPx
import com.ss.android.utils.context.ActivityStateUtils
import kotlinx.android.extensions.LayoutContainer

/**
 * Holder tied to one fragment, whose ViewModel and lifecycle drive the scroll-to-start observer
 * registered in init.
 */
class TopicRecommendViewHolder2(
    val rootView: View,
    helper: EventParams,
    val fragment: AbsFeedFragment
) : FeedViewHolder<TopicRecommendModelV2>(rootView), LayoutContainer {

    /**
     * Wraps the incoming params under this class name and is handed to the adapter; the putString
     * calls in init and bind write into this same object.
     */
    val statisticHelper = EventParams(helper, TopicRecommendViewHolder2::class.java.name)
    val adapter =
        TopicRecommendAdapter(statisticHelper)
    val tabKey = "recommend"
    /**
     * Scales the 80dp animation width into both the animation view's width and the maximum drag
     * distance, so the two stay equal.
     */
    val dragDistanceRatio = 0.8f

    // Views looked up by id, cached per holder
    private var viewCache: HashMap<Int, View?>? = null

    override val containerView: View?
        get() = itemView

    init {
        statisticHelper.putString("topic_click_position", "recommend_card_top", false)
        statisticHelper.putString("topic_follow_position", "recommend_card", false)
        // topic list
        val layoutManager = LinearLayoutManager(rootView.context)
        // Horizontal, so the scroll listener below tracks positions along the row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.run {
            this.layoutManager = layoutManager
        }

        // The same 10dp value is used as the first and last offset, padding both ends of the row,
        // with a zero divider width set on the decoration.
        val firstPadding = ScreenUtils.dpToPx(rootView.context, 10.0f).toInt()
        val divider = SimpleLinearDecoration(rootView.context, 0)
            .apply {
                setDividerResource(R.drawable.a5p)
                firstOffset = firstPadding
                lastOffset = firstPadding
                dividerWidth = 0
            }
        (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.addItemDecoration(divider)

        //计算solt个数
        val itemContext = itemView.context
        val screenW = ScreenUtils.getScreenWidth(itemContext)
        val dividerWidth = ScreenUtils.dpToPx(itemContext, 12.0f)
        val itemWidth = ScreenUtils.dpToPx(itemContext, 72.0f)

        // Estimates how many 72dp cards with 12dp gaps fit across the screen, minus one. Example
        // at density 3 on a 1080px screen: gap 36, item 216, (1080 - 18) / 252 = 4.21, truncated
        // to 4, giving 3.
        adapter.maxExposedPosition =
            ((screenW.toFloat() - dividerWidth / 2.0f) / (itemWidth + dividerWidth)).toInt() - 1

        (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.adapter = adapter

        (findCachedView(R.id.topic_recommend_item_icon) as AppCompatImageView?)?.setColorFilter(
            ContextCompat.getColor(context, R.color.f8)
        )

        rootView.context?.run {
            (findCachedView(R.id.topic_recommend_item_more) as SSTextView?)?.setOnClickListener(
                ListGroupClickListener(this, 500L, this@TopicRecommendViewHolder2)
            )
        }

        // add scroll pos
        (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
            }

            // Starts at 0, so a state change while the last visible position is still 0 reports
            // nothing.
            var currentPosition = 0
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)

                // If the list is empty the last position can be -1; the range is then empty, and
                // the size and sign check below also guards any stale index.
                val posFirst = LayoutManagerHelper.getFirstVisiblePosition(layoutManager)
                val posLast = layoutManager.findLastVisibleItemPosition()

                // Acts only when the last visible position changes; every visible card is then
                // considered for a show event.
                if (currentPosition != posLast) {
                    currentPosition = posLast
                    for (pos in posFirst..posLast) {
                        if (adapter.topics.size > pos && pos >= 0) {
                            val topic = adapter.topics[pos]
                            // The id set makes each topic reported at most once for as long as its
                            // id stays in the set, however often it scrolls back into view.
                            if (!adapter.shownTopicIds.contains(topic.id)) {
                                adapter.shownTopicIds.add(topic.id)
                                adapter.reportTopicShow(topic, pos)
                            }
                        }
                    }
                    // This overwrites the width-based value set at construction with the last
                    // visible position.
                    adapter.maxExposedPosition = currentPosition
                }
            }
        })

        // 拖拽相关
        (findCachedView(R.id.lottie_anim_view) as LottieAnimationView?)?.setAnimation("data.json")
        (findCachedView(R.id.lottie_layout) as LottieAnimLayout?)?.setTranslateView(
            findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView
        )
        (findCachedView(R.id.lottie_layout) as LottieAnimLayout?)?.setOndragListener(object : LottieAnimLayout.DragListener {
            // Drag progress scrubs the animation directly instead of playing it.
            override fun onDragChanged(distance: Float, progress: Float) {
                (findCachedView(R.id.lottie_anim_view) as LottieAnimationView?)?.progress = progress
            }

            // Releasing the drag opens the same route, with the same parameters, as the "more"
            // button listener.
            override fun onDragRelease() {
                // 打到跳转路由
                SmartRouter.buildRoute(context, "//supertopic/listgroup")
                    .withParam("extra_from", "feed_card")
                    .withParam("category_name", "391")
                    .withParam("tab_key", tabKey)
                    .open()
            }
        })
        (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.doOnLayout {
            // Runs after the list's first layout. At density 3 the bell is 240px, so the view is
            // 192px wide and 240px tall, pinned right with a 15px top margin, and the drag stops
            // at 192px.
            val mAnimationBellWidth = 80.dipToPx(context)
            val w = (dragDistanceRatio * mAnimationBellWidth).toInt()
            val h = mAnimationBellWidth.toInt()
            val params = FrameLayout.LayoutParams(
                w,
                h, Gravity.RIGHT
            )
            params.topMargin = 5.dipToPx(context).toInt()
            (findCachedView(R.id.lottie_anim_view) as LottieAnimationView?)?.layoutParams = params
            (findCachedView(R.id.lottie_layout) as LottieAnimLayout?)?.setMaxDragDistance(dragDistanceRatio * mAnimationBellWidth)
        }
        // ACTION后滚动到0

        val viewModel =
            ViewModelProviders.of(fragment).get(FeedViewModel::class.java)
        // Each holder adds its own observer for the fragment's lifecycle; it resets the row to the
        // start only inside PopularFeedFragment, when the extend data is both visible and
        // initialized.
        viewModel.dataModelLiveData.observe(fragment, Observer<AggregatedCardData> { aModel ->
            if (fragment is PopularFeedFragment && aModel.extendDataModel.visible && aModel.extendDataModel.initialized) {
                (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.scrollToPosition(0)
            }
        })
    }

    /**
     * Creates the map on first use. A lookup that found nothing is stored as null but retried on
     * the next call, because only non-null entries count as hits. Returns null when there is no
     * container view.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun bind(data: TopicRecommendModelV2) {

        // Only reports the destroyed context; binding still continues below.
        if (ActivityStateUtils.isActivityDestroyed(rootView.context)) {
            ExceptionReporter.reportException(Exception("TopicRecommendViewHolderV2 : " + "rootView context isDestroyed"))
        }
        (findCachedView(R.id.topic_recommend_item_title) as SSTextView?)?.text =
            (if (data.name.isNotEmpty()) data.name else rootView.context.getString(R.string.a4b))

        // "More topic" button
        (findCachedView(R.id.topic_recommend_item_more) as SSTextView?)?.text =
            rootView.context.getString(R.string.atp)

        // The same impression id fills both keys, and the source position matches the value put
        // for topic clicks in init.
        statisticHelper.putString("impr_id", data.impr_Id, false)
        statisticHelper.putString("source_impr_id", data.impr_Id, false)
        statisticHelper.putString("source_position", "recommend_card_top", false)

        // The header card is prepended only when it exists, is not already in the list and has a
        // non-empty link. If it is already present, needHeader stays true and nothing is added.
        // Because cardList itself is mutated, the contains check keeps a rebind of the same model
        // from adding the header twice.
        var needHeader = true
        val topicMyGroups = data.myGroups
        if (topicMyGroups != null) {
            if (!data.cardList.contains(topicMyGroups)) {
                if (topicMyGroups.link.isNotEmpty()) {
                    data.cardList.add(0, topicMyGroups)
                } else {
                    needHeader = false
                }
            }
        } else {
            needHeader = false
        }
        adapter.submitTopics(data.cardList, data.impr_Id, needHeader)

        // One-shot flag: it is cleared after scrolling, so later binds of this model keep the
        // current scroll offset.
        if (data.isNeedScrollTo0) {
            (findCachedView(R.id.topic_recommend_item_recycler) as RecyclerView?)?.apply {
                scrollToPosition(0)
            }
            data.isNeedScrollTo0 = false
        }
    }

    /**
     * Throttled by the delay passed from init (500ms). It reads tabKey from the holder when
     * clicked, so it routes to the same tab as the drag release.
     */
    class ListGroupClickListener
    (
        private val context: Context,
        delayMillis: Long,
        private val holder: TopicRecommendViewHolder2
    ) : ThrottledClickListener(delayMillis) {
        override fun onThrottledClick(v: View?) {
            SmartRouter.buildRoute(context, "//supertopic/listgroup")
                .withParam("extra_from", "feed_card")
                .withParam("category_name", "391")
                .withParam("tab_key", holder.tabKey)
                .open()
        }
    }

    /**
     * Nothing is done on attach; all listeners and the observer are set up once in init.
     */
    override fun onAttach() {
    }

    /**
     * Nothing is undone on detach, so the observer stays registered until the fragment's lifecycle
     * ends.
     */
    override fun onDetach() {
    }
}
