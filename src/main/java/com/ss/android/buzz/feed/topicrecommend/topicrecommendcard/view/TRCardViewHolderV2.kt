/*
 * Holder for one topic item in the recommendation card. It fits the topic name into at most two
 * lines, loads the rounded banner, and shows a dot for unread topics. On tap, it marks the topic
 * read and opens its link. The title height depends on isExpanded, and a new click listener is
 * created on each bind around that bind's topic.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view

import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View

import app.buzz.share.lite.R

import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import kotlinx.android.extensions.LayoutContainer

class TRCardViewHolderV2(private val rootView: View,
                         var eventParamHelper: EventParams,
                         private val isExpanded: Boolean) : FeedViewHolder<Any>(rootView), LayoutContainer {

    /**
     * Values of BuzzTopic.readStatus: 1 marks an unread topic, and 0 is what a click resets it to.
     */
    private val originalStatus = 0
    private val unreadStatus = 1
    /**
     * Title heights in px: 18 dp when collapsed, 36 dp when expanded.
     */
    private val minHeight = ScreenUtils.dip2px(rootView.context, 18f).toInt()
    private val maxHeight = ScreenUtils.dip2px(rootView.context, 36f).toInt()

    override val containerView: View?
        get() = itemView

    /**
     * Keeps the title within two lines: when it needs more, the second line is ellipsized.
     */
    override fun bind(data: Any) {
        val topicObj = data as BuzzTopic
        itemView.findViewById<SSTextView>(R.id.topic_recommend_card_item_title)!!
            .setHeight(if (isExpanded) maxHeight else minHeight)
        itemView.findViewById<SSTextView>(R.id.topic_recommend_card_item_title)!!.apply {
            val titleTxt = topicObj.name
            val paint = paint
            // The wrap width is taken from the layout params, so it must be a positive pixel value
            // for StaticLayout.
            val screenTxtWidth = layoutParams.width
            val layout = StaticLayout(titleTxt, paint, screenTxtWidth, Layout.Alignment.ALIGN_NORMAL,
                1f, 0f, true)
            // Example: a name that wraps to three lines keeps line one as laid out, and everything
            // from line two onward is squeezed onto one line that ends in an ellipsis.
            if (layout.lineCount > 2) {
                val pos = layout.getLineStart(1)
                val secondLineTxt = titleTxt.subSequence(pos, titleTxt.length - 1).toString()
                val suffixLen = paint.measureText("...")
                // Ellipsizes within the title width minus the width of "...", so the shortened
                // second line stops short of the full width.
                val elideText = TextUtils.ellipsize(secondLineTxt, paint, screenTxtWidth - suffixLen,
                    TextUtils.TruncateAt.END).toString()
                val firstLinePos = layout.getLineEnd(0)
                val firstLineTxt = titleTxt.subSequence(0, firstLinePos).toString()
                text = firstLineTxt + elideText
            } else {
                text = titleTxt
            }
        }
        itemView.findViewById<SSImageView>(R.id.topic_recommend_card_item_banner)!!
            .setIntegerOption(R.drawable.a8l)
            .setRadius(8.dipToPx(rootView.context))
            .loadRequest(topicObj.background?.getUrlImageUrlList())

        // The unread dot is set on every bind, because a recycled view may still show it from a
        // previous topic.
        itemView.findViewById<View>(R.id.topic_recommend_card_item_point)!!.visibility =
            if (topicObj.readStatus == unreadStatus) View.VISIBLE else View.GONE
        rootView.setOnClickListener(ClickListener(topicObj))
    }

    override fun onAttach() {

    }

    override fun onDetach() {

    }

    inner class ClickListener(private val topic: BuzzTopic) : ThrottledClickListener(500L) {

        override fun onThrottledClick(v: View) {
            var isRead = false
            // Clearing readStatus on the model itself keeps the dot hidden when this topic is
            // bound again, and isRead records whether this click was the one that cleared it.
            if (topic.readStatus == unreadStatus) {
                topic.readStatus = originalStatus
                itemView.findViewById<View>(R.id.topic_recommend_card_item_point)!!.visibility = View.GONE
                isRead = true
            }

            // With an empty link, nothing is opened or reported, although the read status above
            // has already been cleared.
            if (!TextUtils.isEmpty(topic.link)) {
                val helper = EventParams(eventParamHelper, TRCardViewHolderV2::class.java.name)
                // Only links to the cricket main route get topic_type super and a TopicClick
                // event; other links are opened without one.
                if (topic.link.contains("//cricket/main")) {
                    helper.putString("topic_type", "super", false)
                    EventReporter.report(BuzzStatEvents.TopicClick(topic.id.toString(), false, helper))
                }
                // The category_name held by helper is forwarded as source_category_name only when
                // it is non-empty.
                val cateLogName = helper.getString("category_name")

                // Falls back to the application context if the view has none.
                val context = rootView.context ?: FrameworkGlobals.application
                val bundle = Bundle().apply { putBoolean("new_message", isRead) }
                cateLogName?.takeIf { it.isNotEmpty() }?.let {
                    bundle.putString("source_category_name", it)
                }
                SchemaRouter.INSTANCE.openUrl(context, topic.link, bundle, false, helper)
            }
        }
    }
}
