/*
 * Shows a horizontal row of recommended topics and reports each topic's first exposure.
 * submitTopics replaces the list, stores the impression id and header flag, then diffs against the
 * old list to notify the RecyclerView. onBindViewHolder binds a topic, and reports it only if its
 * id is new and its position is within maxExposedPosition. The owning view holder raises that
 * limit and reports scrolled-in topics through the same shownTopicIds set and reportTopicShow.
 */
package com.ss.android.buzz.feed.topicrecommend.view

import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view.TRCardViewHolderV2
import com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view.TopicHeaderViewHolder
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ui.GenericDiffCallback

import java.util.concurrent.atomic.AtomicBoolean

class TopicRecommendAdapter(var eventParamHelper: EventParams) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    internal const val TYPE_HEADER = -1001
  }

  /**
   * Highest position whose bind may report an exposure; the owner sets it from the screen width,
   * then after scrolling to the last fully visible position.
   */
  var maxExposedPosition: Int = 0

  var showHeader = false

  var hasMultiLineTitle = false

  override fun getItemCount() = topics.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val cardHolder = holder as FeedViewHolder<BuzzTopic>
    if (topics.size > position) {
      val data = topics[position]
      cardHolder.bind(data)

      // 展现上报
      if (!shownTopicIds.contains(data.id) && position <= maxExposedPosition) {
        shownTopicIds.add(data.id)
        reportTopicShow(data, position)
      }
    }
  }

  fun reportTopicShow(data: BuzzTopic, position: Int) {
    eventParamHelper.putString("card_show_position", "Top", false)
    eventParamHelper.putString("impr_id", imprId, false)
    val event = BuzzStatEvents.RecommendCardShowEvent(eventParamHelper).apply {
      mCardType = "topic"
      mTopicId = data.id.toString()
      if (data.link.startsWith("sslocal://supertopic")) {
        mTopicType = "super"
      } else if (data.link.startsWith("sslocal://buzz")) {
        mTopicType = "normal"
      }
      mUpdateStatus = data.readStatus.toString()
    }
    EventReporter.report(FrameworkGlobals.application, event)
  }

  override fun getItemViewType(position: Int): Int {
    if (position == 0 && showHeader) {
      return TopicRecommendAdapter.TYPE_HEADER
    }
    return super.getItemViewType(position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_HEADER -> {
        TopicHeaderViewHolder(
          LayoutInflater.from(parent.context).inflate(R.layout.tv, parent, false))
      }
      else -> {

        val view = LayoutInflater.from(parent.context).inflate(
          R.layout.tx, parent, false)

        // getAndSet makes this measurement run for the first card created only, and later holders
        // reuse the flag even if topics change. It checks whether any topic name wraps to two or
        // more lines at the title view's layout width.
        if (!titleLayoutChecked.getAndSet(true)) {
          val titleTv = view.findViewById<TextView>(R.id.topic_recommend_card_item_title)
          if (titleTv != null) {
            hasMultiLineTitle = topics.any { it ->
              StaticLayout(it.name, titleTv.paint, titleTv.layoutParams.width, Layout.Alignment.ALIGN_NORMAL, 1f,
                0f, true).lineCount >= 2
            }
          }
        }

        TRCardViewHolderV2(view, eventParamHelper, hasMultiLineTitle)
      }
    }
  }

  private val diffCallback = DiffCallback()
  var topics = mutableListOf<BuzzTopic>()

  private var imprId = ""

  /**
   * Rows match when both id and avatar are equal; because contents always compare equal, matched
   * rows are never rebound by the diff.
   */
  inner class DiffCallback : GenericDiffCallback<BuzzTopic>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldItem = oldItems[oldItemPosition]
      val newItem = newItems[newItemPosition]
      return oldItem.id == newItem.id && oldItem.avatar == newItem.avatar
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return true
    }
  }

  /**
   * topics and showHeader must be set before dispatchUpdatesTo, because the rebinding it triggers
   * reads them.
   */
  fun submitTopics(cardList: MutableList<BuzzTopic>, imprId: String, header: Boolean = false) {
    this.imprId = imprId
    this.topics = cardList
    this.showHeader = header
    diffCallback.setData(cardList).calculateDiff().dispatchUpdatesTo(this)
  }

  private val titleLayoutChecked = AtomicBoolean(false)
  /**
   * Shared with the view holder's scroll listener; submitTopics does not clear it, so each topic
   * id is reported once per adapter.
   */
  val shownTopicIds = HashSet<Long>()
}
