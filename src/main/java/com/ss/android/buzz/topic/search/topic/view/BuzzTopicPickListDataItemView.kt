/*
 * Inflates a topic row and fills its subtitle and icon from a topic. setDescription for a pick
 * item either shows the recommendation text or hands the wrapped BuzzTopic to the BuzzTopic
 * overload, which shows a view count. setImage either loads the topic background or shows a
 * placeholder on a colour chosen from the name. reportTopicShow sends a show event through the
 * activity-scoped BuzzSearchViewModel. The layout is inflated in init, so the child views exist
 * before any setter runs.
 */
package com.ss.android.buzz.topic.search.topic.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.color.ColorPalette
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.search.topic.model.TopicPickItem
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import kotlinx.android.synthetic.main.k7.view.*

class BuzzTopicPickListDataItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.k7, this)
    }

    fun setDescription(item: TopicPickItem.SearchTopicItem) {
        // Recommendation text wins only when it is non-empty and fromSearch is exactly false, so a
        // null fromSearch also falls through to the view-count text.
        if (!item.topic.recTypeContent.isNullOrEmpty() && item.fromSearch == false) {
            topic_title_posts.text = item.topic.recTypeContent
        } else {
            // When the item has no topic data, the subtitle keeps whatever text it already held.
            item.topic.data?.let {
                this.setDescription(it)
            }
        }
    }

    fun setDescription(topic: BuzzTopic) {
        // Only a viewCount of exactly zero shows the fixed string. Any other value shows the
        // compact viewCount followed by a suffix string.
        if (topic.viewCount == 0L) {
            topic_title_posts.text = context.getString(R.string.rt)
        } else {
            topic_title_posts.text =
                    "${CountFormatter.formatCompact(
                        rootView.context, topic.viewCount, AppLocaleManager.getDefaultLocale()) } " +
                        "${rootView.context.getString(R.string.q_)}"
        }
    }

    fun setImage(topic: BuzzTopic) {
        // The remote image is used only when a background exists and its first URL is non-empty.
        if (topic.background != null && !TextUtils.isEmpty(topic.background?.getUrlStringList()?.firstOrNull())) {
            topic_icon.loadImage(topic.background)
            topic_icon.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            topic_icon.setImageResource(R.drawable.aio)
            topic_icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The colour index comes from the absolute name hash, so the same name always gets the
            // same colour; for example, a hash of -7 with 5 colours gives index 2.
            topic_icon.setBackgroundColor(
                Color.parseColor(ColorPalette.colors[Math.abs(topic.name.hashCode()) % ColorPalette.colors.size])
            )
        }
    }

    fun reportTopicShow(
        topicId: Long,
        searchTab: String,
        searchId: Long
    ) {
        // Without a resolvable activity no event is sent, and a missing trace id is reported as an
        // empty string.
        context.getActivity()?.let {
            ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java).reportEvent(
                BuzzStatEvents.SearchTopicShowEvent(
                    topicId = topicId,
                    searchTab = searchTab,
                    traceId = TraceIdManager.currentTraceId() ?: "",
                    searchId = searchId
                ),
                "topic"
            )
        }
    }
}
