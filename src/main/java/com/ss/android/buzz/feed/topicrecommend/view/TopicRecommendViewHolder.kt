/*
 * A feed row that shows a title above a horizontally scrolling list of recommended topics, backed
 * by a TopicRecommendAdapter. init sets up the list width, dividers, exposure limit and listeners.
 * bind fills the title and hands the model's card list and impression id to the adapter. Exposure
 * reporting is split: the adapter reports on bind up to maxExposedPosition, and the scroll
 * listener here reports newly fully visible topics and moves that limit. Touches and scrolls are
 * also posted to the default EventBus.
 */
package com.ss.android.buzz.feed.topicrecommend.view

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.userrecommend.event.RecommendTopicClickEvent
import com.ss.android.buzz.userrecommend.event.RecommendTopicSlideEvent
import com.ss.android.buzz.view.SimpleLinearDecoration
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.feed.LayoutManagerHelper

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

class TopicRecommendViewHolder(itemView: TopicRecommendView, helper: EventParams)
  : FeedViewHolder<TopicRecommendModel>(itemView), LayoutContainer {
  private val eventHelper =
    EventParams(helper, TopicRecommendViewHolder::class.java.name)
  /**
   * The adapter shares eventHelper, so the keys set in init and in bind appear on its show events.
   */
  var adapter: TopicRecommendAdapter = TopicRecommendAdapter(eventHelper)
  private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)!!

  companion object {
    val TAG = TopicRecommendViewHolder::class.java.name.toString()
  }

  override fun onAttach() {
  }

  override fun onDetach() {
  }

  private var viewCache: HashMap<Int, View>? = null

  /**
   * Memoizes views found under itemView by id. A missing view makes the whole function return null
   * before anything is cached.
   */
  fun findCachedView(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }

    return viewCache!!.getOrPut(id) {
      containerView?.findViewById<View>(id) ?: return null
    }
  }

  init {
    val layoutParams = recyclerView.layoutParams
    if (layoutParams != null) {
      layoutParams.width = ScreenUtils.getScreenWidth(itemView.context)
      recyclerView.layoutParams = layoutParams
    }

    eventHelper.putString("topic_click_position", "recommend_card_feed", false)
    eventHelper.putString("topic_follow_position", "recommend_card", false)

    val layoutManager = LinearLayoutManager(itemView.context)
    layoutManager.orientation = RecyclerView.HORIZONTAL
    recyclerView.layoutManager = layoutManager
    SimpleLinearDecoration(itemView.context, RecyclerView.HORIZONTAL).apply {
      setDividerResource(R.drawable.a5p)
      setDividerSize(ScreenUtils.dpToPx(itemView.context, 10F).toInt(),
        ScreenUtils.dpToPx(itemView.context, 10F).toInt())
    }.also {
      recyclerView.addItemDecoration(it)
    }

    // 按屏幕宽度估算首屏可见的最后一个位置
    adapter.maxExposedPosition =
      (ScreenUtils.getScreenWidth(itemView.context) / ScreenUtils.dpToPx(itemView.context, 152F)).toInt() - 1
    // The limit is set before the adapter is attached because the first binds read it. Example: a
    // 1080 px screen with 152 dp at 456 px gives 1080 / 456 = 2.37, truncated to 2, minus 1, so
    // positions 0 and 1 report on bind.
    recyclerView.adapter = adapter

    // 将RecyclerView的触摸事件进行监听， 简单重写了RecyclerView.OnItemTouchListener的3个api，只在onInterceptTouchEvent中监听ACTION_DOWN事件
    recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
      override fun onInterceptTouchEvent(rv: RecyclerView, ev: MotionEvent): Boolean {
        // Returning false means this listener never intercepts, so scrolling and item taps still
        // work; ACTION_DOWN only posts a touch signal.
        if (ev.action == MotionEvent.ACTION_DOWN) {
          EventBus.getDefault().post(RecommendTopicClickEvent(true))
        }
        return false
      }

      override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
      }

      override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
      }
    })
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // 通知列表是否已滑到最左侧（无法再向左滑动）
        EventBus.getDefault().post(RecommendTopicSlideEvent(!recyclerView.canScrollHorizontally(-1)))
      }

      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Runs on every state change, not only when idle. The range is rescanned only if the first
        // fully visible position or the last one differs from the previous pass.
        val position = LayoutManagerHelper.getFirstCompletelyVisiblePosition(layoutManager)
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        if (lastPosition != position || adapter.maxExposedPosition != lastVisible) {
          lastPosition = position
          for (index in position..lastVisible) {
            // The bounds check skips out-of-range indexes, such as the -1 LinearLayoutManager
            // returns when no item is fully visible.
            if (adapter.topics.size > index && index >= 0) {
              val topic = adapter.topics[index]
              if (!adapter.shownTopicIds.contains(topic.id)) {
                adapter.shownTopicIds.add(topic.id)
                adapter.reportTopicShow(topic, index)
              }
            }
          }

          // Later binds report only up to the last fully visible position.
          adapter.maxExposedPosition = lastVisible
        }
      }
    })
  }

  override val containerView: View?
    get() = itemView

  override fun bind(data: TopicRecommendModel) {
    // These keys go onto the shared eventHelper before submitTopics, so show events fired during
    // the resulting binds carry this row's impression id.
    eventHelper.putString("impr_id", data.impr_Id, false)
    eventHelper.putString("source_impr_id", data.impr_Id, false)
    eventHelper.putString("source_position", "recommend_card_feed", false)
    (findCachedView(R.id.titleTv) as TextView).apply {
      text =
        if (data.name.isNotEmpty()) {
          data.name
        } else {
          itemView.context.getString(R.string.a4b)
        }
    }
    // No header flag is passed, so showHeader resets to false on every bind.
    adapter.submitTopics(data.cardList, data.impr_Id)
  }

  /**
   * The first fully visible position from the last exposure scan, compared so that unchanged
   * scrolls skip the rescan.
   */
  var lastPosition: Int = 0
}
