/*
 * Shows a search card that lists topics vertically and reports each topic it is given. init
 * inflates the layout and attaches the adapter and a vertical LinearLayoutManager to the recycler.
 * bindData first reports a SearchTopicShowEvent for every topic passed in, tagged "all" with
 * search tab "all". It then replaces the adapter items with at most two rows.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.search.card.topic.model.SearchTopicItem
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.search.SearchViewModelFactory

class BuzzGeneralSearchTopicCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public so the binder can register the row binder for SearchTopicItem before any data is set.
     */
    val adapter = SafeMultiTypeAdapter()

    init {
        inflate(context, R.layout.eh, this)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun bindData(data: List<BuzzTopic>, searchId: Long) {
        // One event per entry in data; nothing is sent when the context has no activity or the
        // factory returns no view model.
        data.forEach {
            context.getActivity()?.let { activity ->
                ServiceRegistry.getFirst(SearchViewModelFactory::class.java).getResultViewModel(
                    activity
                )
                    ?.reportEvent(
                        BuzzStatEvents.SearchTopicShowEvent(
                            topicId = it.id,
                            searchTab = "all",
                            searchId = searchId,
                            traceId = TraceIdManager.currentTraceId() ?: ""
                        ), "all"
                    )
            }
        }
        // Keeps only the first two topics, each wrapped with the same searchId: five topics give
        // two rows, and an empty list gives none.
        adapter.setItems(data.asSequence().take(2).map { SearchTopicItem(it, searchId) }.toMutableList())
        // A full refresh, because the whole item list was replaced.
        adapter.notifyDataSetChanged()
    }
}
