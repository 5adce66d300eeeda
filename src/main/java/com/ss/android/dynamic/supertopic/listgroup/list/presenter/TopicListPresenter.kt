/*
 * Connects the fragment's view model and a multi-type adapter, turns loaded or cached data into
 * sorted rows, and pushes them to the adapter through a diff. onResume() refreshes through the
 * view model and onDestroy() rebuilds rows from the repository's last response; both end in
 * refreshData(). Topic impressions come from bindViewHolder() and from TopicScrollListener. Both
 * use shownTopicIds and lastVisiblePosition, so each topic id is reported once.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.presenter

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.dynamic.supertopic.listgroup.list.SuperTopicListFragment
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.DividerDelegate
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.DividerItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorDelegate
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem3
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.FooterItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.FooterItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.LoadingDelegate
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderDelegate
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.RetryItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicDelegate
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.dynamic.supertopic.listgroup.list.viewmodel.SupertopicListViewModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.safeGet

class TopicListPresenter(val fragment: SuperTopicListFragment) : GroupListPresenter {
    /**
     * The view model is scoped to the fragment, and its fields are overwritten every time a
     * presenter is built. If arguments exist but lack the key, getLong yields 0; only null
     * arguments give a null cursor.
     */
    val viewModel: SupertopicListViewModel =
        ViewModelProviders.of(fragment).get(SupertopicListViewModel::class.java).apply {
            repository = fragment.repository
            topicId = fragment.arguments?.getString("tab_key")
            cursor = fragment.arguments?.getLong("target_user_id")
        }
    /**
     * Binders are keyed by the exact item class. The pairing is fixed here, for example RetryItem
     * to FooterItemBinder.
     */
    val adapter = SafeMultiTypeAdapter().apply {
        register(TopicItem2::class.java, TopicDelegate(this@TopicListPresenter))
        register(DividerItem::class.java, PlaceholderDelegate(this@TopicListPresenter))
        register(ErrorItem2::class.java, ErrorDelegate(this@TopicListPresenter))
        register(ErrorItem3::class.java, ErrorItemBinder(this@TopicListPresenter))
        register(RetryItem::class.java, FooterItemBinder(this@TopicListPresenter))
        register(HeaderItem::class.java, LoadingDelegate(this@TopicListPresenter))
        register(FooterItem::class.java, DividerDelegate(this@TopicListPresenter))
    }
    /**
     * Returns the fragment's shared EventParams, so the puts in reportTopicImpression change that
     * shared object.
     */
    override fun getImpressionTracker(): EventParams = fragment.eventParams
    var topicService: TopicDataSource =
        ServiceRegistry.getFirst(TopicDataSource::class.java)
    private val comparator: TopicSortComparator =
        TopicSortComparator()
    /**
     * TopicScrollListener updates this value. At 0, before any scroll, only the row at position 0
     * can be reported from a bind.
     */
    var lastVisiblePosition = 0
    /**
     * Nothing in this class clears the set, so a topic id is reported at most once for the life of
     * the presenter.
     */
    val shownTopicIds: HashSet<Long> = HashSet()
    private val diffCallback = TopicDiffCallback()

    override fun onResume() {
        // The callback result is cast without a check to a nullable item list; null becomes an
        // empty list in refreshData.
        viewModel.refreshPage { refreshData(it as MutableList<BaseItem>?) }
    }

    override fun onDestroy() {
        // With no repository, itemList is null and the adapter is emptied. With no last response,
        // only a DividerItem is shown. Otherwise the stored response's exception is cleared, each
        // datum becomes a TopicItem2 using imprId or 0, and a RetryItem is added. Example: three
        // datas give four rows.
        val itemList = viewModel.repository?.let { repository ->
            ArrayList<BaseItem>().also { itemList ->
                repository.lastResponse?.let { response ->
                    response.exception = null
                    response.datas?.forEach {
                        itemList.add(TopicItem2(it, response.imprId ?: 0L))
                    }
                    // Binding this RetryItem runs FooterItemBinder, which calls onResume(), so
                    // this row starts a refresh.
                    itemList.add(RetryItem())
                } ?: itemList.add(DividerItem())
            }
        }
        refreshData(itemList)
    }

    /**
     * Bound topic rows at or above lastVisiblePosition are reported here; rows further down are
     * reported by TopicScrollListener once they are completely visible.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (adapter.items.safeGet(viewHolder.adapterPosition) as? TopicItem2)?.let {
            // only report topics at or above the last visible position
            val topic = it.topic
            // Example: if lastVisiblePosition is 4, a topic bound at position 6 is skipped here
            // and left for TopicScrollListener to report later.
            if (topic != null && !shownTopicIds.contains(topic.id) &&
                viewHolder.adapterPosition <= lastVisiblePosition
            ) {
                // The id is recorded before reporting, so a later bind or scroll pass does not
                // report it again.
                shownTopicIds.add(topic.id)
                reportTopicImpression(it)
            }
        }
    }

    fun reportTopicImpression(topic: TopicItem2) {
        // Each call overwrites these keys in the shared params, so each event carries only the
        // current topic's values.
        impressionTracker.putLong("impr_id", topic.timestamp)
        impressionTracker.putLong("topic_id", topic.topic?.id ?: 0L)
        impressionTracker.putString("sub_tab", viewModel.topicId, false)
        EventReporter.report(
            FrameworkGlobals.application,
            BuzzStatEvents.RecommendTopicListShowEvent(impressionTracker)
        )
    }

    fun refreshData(itemList: MutableList<BaseItem>?) {
        (itemList ?: mutableListOf<BaseItem>()).let {
            // The sort is stable, so admin topics move ahead and other rows keep their relative
            // order; [plain topic, admin topic] becomes [admin topic, plain topic].
            it.sortWith(comparator)
            // The adapter gets the new list first, then the diff computed by TopicDiffCallback
            // sends change notifications to it.
            adapter.setItems(it)
            diffCallback.setData(it).calculateDiff().dispatchUpdatesTo(adapter)
        }
    }
}
