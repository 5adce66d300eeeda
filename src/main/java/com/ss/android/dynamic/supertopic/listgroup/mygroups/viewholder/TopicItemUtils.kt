/*
 * Shared topic-row helpers. applyTopicItem sizes the icon, loads its image, shows or hides the
 * point, sets the title and returns the read flag. recordTopicClick later uses that flag on click:
 * it clears readStatus and the point, reports the click and routes to the topic link.
 * bindTopicItem and onTopicClicked only forward their arguments.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.os.Bundle
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.application.app.image.loadImage
import kotlin.math.roundToInt

internal fun bindTopicItem(holder: BaseViewHolder,
                           icon: SSImageView,
                           point: View,
                           title: SSTextView,
                           topic: BuzzTopic?): Boolean {
    return holder.applyTopicItem(
        icon = icon,
        point = point,
        title = title,
        topic = topic
    )
}

internal fun BaseViewHolder.applyTopicItem(icon: SSImageView,
                                 point: View,
                                 title: SSTextView,
                                 topic: BuzzTopic?): Boolean {
    // The icon is square with side (screen width minus 56 dp) divided by 4; for a 1080 px screen
    // where 56 dp comes to 168 px, (1080 - 168) / 4 = 228 px.
    val lp = icon.layoutParams
    val width = ScreenUtils.getScreenWidth(itemView.context)
    val itemWidth = (
            width - ScreenUtils.dpToPx(itemView.context, 56)
                .roundToInt()
    ) / 4f
    lp.width = itemWidth.roundToInt()
    lp.height = itemWidth.roundToInt()
    icon.setLayoutParams(lp)
    icon.roundedCorners(ScreenUtils.dpToPx(icon.context, 8))
        .placeholderRes(R.drawable.a7z)
        .loadImage(topic?.background)
    // The point is reset first so a view bound earlier for a topic with readStatus 1 does not keep
    // showing it; only readStatus 1 shows it and returns true, and a null topic returns false.
    point.visibility = View.GONE
    var isRead = false
    if (topic?.readStatus == 1) {
        isRead = true
        point.visibility = View.VISIBLE
    }
    title.text = topic?.name

    return isRead
}

internal fun onTopicClicked(
    holder: BaseViewHolder,
    eventParams: EventParams,
    params: EventParams,
    topic: BuzzTopic,
    view: View,
    isRead: Boolean
) {
    recordTopicClick(
        holder = holder,
        eventParams = eventParams,
        params = params,
        topic = topic,
        point = view,
        isRead = isRead
    )
}

internal fun recordTopicClick(
    holder: BaseViewHolder,
    eventParams: EventParams,
    params: EventParams,
    topic: BuzzTopic,
    point: View,
    isRead: Boolean
) {
    // Clearing readStatus on the model means a later bind of this topic hides the point, and the
    // point is also hidden right away.
    topic.readStatus = 0
    point.visibility = View.GONE
    EventReporter.report(BuzzStatEvents.RecommendTopicListClickEvent(eventParams))
    params.putString("topic_click_position", "my_groups", false)

    SchemaRouter.INSTANCE.openUrl(
        holder.itemView.context,
        topic.link,
        Bundle().apply {
            // new_message carries the bind-time flag, not the readStatus that was just cleared.
            putBoolean("new_message", isRead)
        },
        eventHelper = params
    )
}
