/*
 * Renders one topic row in the search topic list and reports that row to the search result view
 * model. The init block inflates the row layout at construction, before any other call, because
 * setImage looks up its child views by id each time it runs. SearchTopicPickAdapter calls setImage
 * to fill the count text and the icon from a BuzzTopic, then calls reportTopicClick.
 * reportTopicClick sends a SearchTopicShowEvent tagged "topic" through the view model that
 * SearchViewModelFactory returns for the hosting activity.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadImage
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.SearchViewModelFactory
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import kotlin.math.abs

class BuzzFeedTopicPickListDataItemView(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.dz, this)
    }

    /**
     * Nine-colour palette for rows without an image; the index is the absolute name hash modulo
     * the size, so a hash of 20 gives 20 % 9 = 2, "#9D2B2B".
     */
    val colors = arrayOf(
        "#803679", "#2B3267", "#9D2B2B", "#2A655B", "#C40063", "#FFB100", "#D35206", "#835133",
        "#8F7F42"
    )

    fun setImage(topic: BuzzTopic) {
        // A zero viewCount shows the fixed string. Otherwise the row shows the compact-formatted
        // viewCount, a space and a label.
        if (topic.viewCount.toLong() == 0L) {
            findViewById<TextView>(R.id.topic_title_posts)!!.text =
                context.getString(R.string.rt)
        } else {
            findViewById<TextView>(R.id.topic_title_posts)!!.text =
                CountFormatter.formatCompact(
                    rootView.context,
                    topic.viewCount,
                    AppLocaleManager.getDefaultLocale()
                ) + " " + rootView.context.getString(R.string.q_)
        }
        // The image path is taken only when background exists and its first URL is non-empty; a
        // null or empty URL list makes firstOrNull null, which isEmpty treats as empty.
        if ((topic.background != null) && !TextUtils.isEmpty(topic.background?.getUrlStringList()?.firstOrNull())) {
            findViewById<SSImageView>(R.id.topic_icon)!!.loadImage(topic.background)
            // CENTER_CROP fills the icon area with the loaded image.
            findViewById<SSImageView>(R.id.topic_icon)!!.scaleType =
                ImageView.ScaleType.CENTER_CROP
        } else {
            // No usable background image: show the placeholder icon on a colour picked from the topic name
            findViewById<SSImageView>(R.id.topic_icon)!!.setImageResource(R.drawable.aio)
            // CENTER_INSIDE keeps the placeholder at its own size so the colour behind it shows
            // around it.
            findViewById<SSImageView>(R.id.topic_icon)!!.scaleType =
                ImageView.ScaleType.CENTER_INSIDE
            // The colour depends only on the name, so the same topic name gets the same colour on
            // every bind.
            findViewById<SSImageView>(R.id.topic_icon)!!.setBackgroundColor(
                Color.parseColor(
                    colors[abs(
                        topic.name.hashCode()
                    ) % colors.size]
                )
            )
        }
    }

    /**
     * Nothing is reported when the context does not resolve to an activity or no result view model
     * exists; a missing trace id is sent as an empty string.
     */
    fun reportTopicClick(topicId: Long, searchTab: String, searchId: Long) {
        context.getActivity()?.let {
            ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getResultViewModel(it)
                ?.reportEvent(
                    BuzzStatEvents.SearchTopicShowEvent(
                        topicId = topicId,
                        searchTab = searchTab,
                        traceId = TraceIdManager.currentTraceId() ?: "",
                        searchId = searchId
                    ), "topic"
                )
        }
    }
}
