/*
 * Binds topic suggestion rows in the search suggestion list. Each bind first passes the row view
 * to the caller's onBindView. It then builds event params from the adapter's params and the
 * suggestion's source, position, id and raw query, and reports a suggestion show event with them.
 * The same params go to the click listener. The row shows the topic's background image when its
 * first URL is non-empty, and otherwise a fixed drawable on a color picked from the name. Name and
 * view count are filled in when present.
 */
package com.ss.android.buzz.search.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.CountFormatter
import me.drakeet.multitype.ItemViewBinder

class SearchForumAdapter(
    private val eventParamHelper: EventParams,
    private val forumSelect: (String) -> Unit,
    private val onBindView: (View) -> Unit
) : ItemViewBinder<TopicSuggestion, SearchForumViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchForumViewHolder {
        val view = inflater.inflate(R.layout.ib, parent, false)
        return SearchForumViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchForumViewHolder, item: TopicSuggestion) {
        onBindView(holder.rootView)

        // Built anew on each bind from eventParamHelper and the view holder class name; the same
        // object serves the show event and the click listener.
        val forumEventParamHelper = EventParams(eventParamHelper, SearchForumViewHolder::class.java.name).apply {
            putString("enter_profile_click_by", BuzzStatEvents.EnterHomepageEvent.sSource, false)
            putString("topic_click_position", "sug", false)
            // A null id is sent as 0.
            putLong("word_id", item.id ?: 0L)
            putString("raw_query", item.text, false)
        }

        // Reported on every bind, so a row scrolled back into view is reported again.
        EventReporter.report(BuzzStatEvents.SugShowEvent(forumEventParamHelper))

        // A null background, an empty URL list or an empty first URL all take the fallback branch
        // below.
        if (item.data?.background?.getUrlStringList()?.firstOrNull()?.isNotEmpty() == true) {
            holder.rootView.findViewById<SSImageView>(R.id.search_forum_sug_avatar)!!.loadImage(item.data?.background)
            holder.rootView.findViewById<SSImageView>(R.id.search_forum_sug_avatar)!!.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            holder.rootView.findViewById<SSImageView>(R.id.search_forum_sug_avatar)!!.setImageResource(R.drawable.aio)
            holder.rootView.findViewById<SSImageView>(R.id.search_forum_sug_avatar)!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // The color index is the absolute name hash mod 9: a name hashing to 20 gets index 2,
            // "#9D2B2B", and a null name hashes to 0 and gets "#803679". The same name always gets
            // the same color.
            holder.rootView.findViewById<SSImageView>(R.id.search_forum_sug_avatar)!!.setBackgroundColor(Color.parseColor(holder.avatarColors[Math.abs(item.data?.name.hashCode()) % holder.avatarColors.size]))
        }
        // When name or viewCount is null, the matching text view is not touched on this bind.
        item.data?.name?.let { name ->
            holder.rootView.findViewById<SSTextView>(R.id.search_forum_sug_name)!!.text = "#" + name
        }
        item.data?.viewCount?.let { viewCount ->
            holder.rootView.findViewById<SSTextView>(R.id.search_forum_sug_views_count)!!.text = CountFormatter.formatCompact(holder.rootView.context, viewCount.toLong(), AppLocaleManager.getDefaultLocale())+" "+holder.rootView.context.getString(R.string.q_)
        }
        // The listener receives the same params object as the show event, so show and click report
        // the same fields.
        holder.rootView.setOnClickListener(SearchForumViewHolder.SearchForumClickListener(holder,forumSelect,item,forumEventParamHelper))
    }
}
