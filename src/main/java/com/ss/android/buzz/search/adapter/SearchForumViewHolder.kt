/*
 * Holds a topic suggestion row and handles its throttled click. A click, at most one per second,
 * passes the topic name to the caller, reports a suggestion click event and opens the topic's link
 * through SchemaRouter with the row's event params.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

class SearchForumViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Nine background colors; SearchForumAdapter picks one by the topic name's hash when no image
     * is shown.
     */
    val avatarColors = arrayOf("#803679", "#2B3267", "#9D2B2B", "#2A655B", "#C40063", "#FFB100", "#D35206", "#835133", "#8F7F42")

    class SearchForumClickListener(private val holder: SearchForumViewHolder,private val
    onForumSelect: (String) -> Unit,private val suggestion: TopicSuggestion,private val
    forumEventParamHelper: EventParams): ThrottledClickListener(1000L) {
        override fun onThrottledClick(v: View?) {
            // A null data or name is passed as an empty string; this callback runs before the
            // event and the navigation.
            onForumSelect(suggestion.data?.name?:"")

            EventReporter.report(BuzzStatEvents.SugClickEvent(forumEventParamHelper))

            val context = holder.rootView.context ?: FrameworkGlobals.application
            SchemaRouter.INSTANCE.openUrl(context, suggestion.data?.link ?: "", eventHelper = forumEventParamHelper)
        }
    }
}
