package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment
import com.ss.android.application.app.image.loadImage
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.CountFormatter

class TopicDelegate(private val presenter: GroupListPresenter) :
    GroupListItemBinder<TopicItem2, SuperTopicListDataViewHolder>() {
  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SuperTopicListDataViewHolder {
    return SuperTopicListDataViewHolder(inflater, parent)
  }

  /**
   * Every view is set on each call, since a recycled holder still shows the previous item.
   */
  override fun bindViewHolder(holder: SuperTopicListDataViewHolder, item: TopicItem2) {
    with(presenter) {
      holder.itemView.findViewById<SSTextView>(R.id.follow)!!.visibility = View.VISIBLE

      holder.itemView.findViewById<SSImageView>(R.id.avatar_icon)!!
          .roundedCorners(ScreenUtils.dpToPx(holder.itemView.context, 8))
          .loadImage(item.topic?.background)

      val newMessage: Boolean
      // Only readStatus 1 counts as unread. Any other value, or a null topic, clears the avatar
      // background.
      if (item.topic?.readStatus == 1) {
        newMessage = true
        holder.itemView.findViewById<View>(R.id.avatar_bg)!!.setBackgroundResource(R.drawable.a7p)
      } else {
        newMessage = false
        holder.itemView.findViewById<View>(R.id.avatar_bg)!!.setBackgroundResource(0)
      }
      holder.bindText("# ${item.topic?.name}", holder.itemView.findViewById(R.id.name)!!)
      holder.bindText(holder.itemView.context.run {
        (if (item.topic != null) item.topic?.viewCount else 0L).let {
          when (it) {
            0L, 1L -> "%s %s".format(CountFormatter.formatCompact(this, it ?: 0L, null), getString(R.string.st))
            else -> "%s %s".format(CountFormatter.formatCompact(this, it ?: 0L, null), getString(R.string.vw))
          }
        }
      }, holder.itemView.findViewById(R.id.description)!!)
      // A new listener on every bind, so it holds this item and its current unread state. 1000 ms
      // is passed as the throttle window.
      holder.itemView.setOnClickListener(
          SuperTopicListDataViewHolder.TopicClickListener(
              holder, item, EventParams(
              impressionTracker,
              SupertopicListGroupFragment::class.java.name
          ).apply {
            putString("topic_follow_position", POSITION, false)
            putString("source_position", POSITION, false)
            putString(
                "topic_type",
                if (item.topic?.link?.startsWith("sslocal://supertopic") == true) "super" else "normal",
                false
            )
          }, newMessage, 1000L
          )
      )
      bindViewHolder(holder)
    }
  }

  companion object {
    /**
     * Sent as both the follow position and the source position of every topic click.
     */
    const val POSITION = "my_group_list"
  }
}
