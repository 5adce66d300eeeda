/*
 * Renders one topic announcement row and reports its show and click statistics. bind fills the
 * label image and text and decides whether the divider is drawn. It reports a show event with a
 * 1-based position and attaches a throttled click listener that reports a click and opens the
 * announcement's link.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header.announcement

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.AnnouncementInfo
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.application.app.image.loadImage
import com.ss.android.uilib.blur.ScreenUtils

class AnnouncementViewHolder(private val rootView: View,private val topicId: Long,
                             private val isLastAnnouncement: () -> AnnouncementInfo?,
                             private val itemPosition: (AnnouncementInfo) -> Int) : FeedViewHolder<AnnouncementInfo>(rootView) {
    override fun bind(data: AnnouncementInfo) {
        rootView.findViewById<SSImageView>(R.id.pin_label)!!
                .setRadius(ScreenUtils.dpToPx(rootView.context, 2))
                .setIntegerOption(R.drawable.a81)
                .loadImage(data.label)
        rootView.findViewById<SSTextView>(R.id.tv_pin_text)!!.text = data.announcement
        // The divider is reset to visible before the check, so a recycled holder that once showed
        // the last item does not keep it hidden.
        rootView.findViewById<View>(R.id.v_divider)!!.visibility = View.VISIBLE
        isLastAnnouncement()?.apply {
            // Items are matched by link only, so any item whose link equals the last one's hides
            // its divider, including when both links are null.
            if (data.link == this.link) {
                rootView.findViewById<View>(R.id.v_divider)!!.visibility = View.GONE
            }
        }

        rootView.findViewById<View>(R.id.announcement_click)!!
                .setOnClickListener(AnnouncementClickListener(500L, 500L, this, data))

        // BuzzStatEvents.TopicBillboardShowEvent 接入打点
        EventReporter.report(BuzzStatEvents.TopicBillboardShowEvent(topicId, itemPosition(data)+1, data.announcement))
    }

    class AnnouncementClickListener(private val durationClick: Long, private val duration: Long,
                                    private val holder: AnnouncementViewHolder,
                                    private val info: AnnouncementInfo) : ThrottledClickListener(duration) {
        /**
         * The click statistic is sent before navigation, and a null link still reports the click
         * but opens nothing.
         */
        override fun onThrottledClick(v: View?) {
            v?.let {
                // BuzzStatEvents.TopicBillboardClickEvent 接入打点
                EventReporter.report(BuzzStatEvents.TopicBillboardClickEvent(holder.topicId, holder.itemPosition(info)+1, info.announcement))

                info.link?.let {
                    SchemaRouter.INSTANCE.openUrl(holder.context, it)
                }
            }
        }
    }
}
