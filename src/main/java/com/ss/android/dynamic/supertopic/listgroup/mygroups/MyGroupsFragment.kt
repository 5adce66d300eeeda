/*
 * Shows a user's groups as a four-column grid driven by the activity-scoped
 * SuperTopicMyGroupsViewModel. onCreate configures the shared view model from the fragment
 * arguments. onViewCreated then registers one binder per item class, builds the grid and observes
 * the view model's live data. Each emission of myGroupsLiveData is copied into items, sorted so
 * administrator topics come first, and diffed into the adapter while the page is effectively
 * visible. Loading follows visibility: a first load when the adapter is empty and a refresh
 * otherwise, with view-more and retry actions coming from item binders.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.EmptyItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.LoadingItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.MoreItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PinnedTopicItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem
import com.ss.android.dynamic.supertopic.listgroup.mygroups.diff.MyGroupsDiffCallback
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsDividerDelegate
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsItemBinder
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsJoinedDelegate
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsLoadingDelegate
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsRetryDelegate
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsTipsDelegate
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.MyGroupsTitleBinder
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.RecentlyTitleBinder
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder.ViewMoreBinder
import com.ss.android.dynamic.supertopic.listgroup.mygroups.viewmodel.SuperTopicMyGroupsViewModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityListener
import com.ss.android.uilib.toast.ToastUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * group完整列表的数据展示模块
 */
class MyGroupsFragment : BaseBuzzFragment() {

    /**
     * Assigned in onCreate only when an activity is attached, and read by every later method, so
     * it must be set before onViewCreated runs.
     */
    lateinit var viewModel: SuperTopicMyGroupsViewModel
    private val adapter = SafeMultiTypeAdapter()
    /**
     * One backing list is reused across emissions and is also handed to the adapter as its items.
     */
    private val items = ArrayList<BaseItem>()
    private val groupProcessor = MyGroupsDiffCallback()
    private var tabKey: String = ""

    /**
     * Puts administrator topics before the others. Two TopicItems score 1 or 0 and are compared in
     * reverse: an admin v1 (1) against a non-admin v2 (0) gives 0.compareTo(1) = -1, so v1 goes
     * first. Any pair that is not two TopicItems compares as equal.
     */
    private val comparator = Comparator<BaseItem> { v1, v2 ->
        // 当前为管理员的排在前面
        var first = 0
        var second = 0
        if (v1 is TopicItem && v2 is TopicItem) {
            first = if (v1.topic?.isAdministrator() == true) 1 else 0
            second = if (v2.topic?.isAdministrator() == true) 1 else 0
            second.compareTo(first)
        } else {
            0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing tab_key falls back to an empty string, which then becomes the view model's
        // topicId and the sub_tab event parameter.
        tabKey = arguments?.getString("tab_key") ?: ""
        activity?.let {
            // The view model is scoped to the activity, so fragments in the same activity share
            // this instance and its loading state.
            val viewModel = ViewModelProviders.of(it)[SuperTopicMyGroupsViewModel::class.java]
            viewModel.topicId = tabKey
            // Bundle.getLong gives 0 when the key is absent; userId is null only when there are no
            // arguments at all.
            viewModel.userId = arguments?.getLong("target_user_id")
            this.viewModel = viewModel
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter picks a binder by the runtime class of each element in items, so each item
        // class is registered to exactly one binder.
        adapter.register(LoadingItem::class.java, MyGroupsTitleBinder())
        adapter.register(TopicItem::class.java, MyGroupsJoinedDelegate(eventParams))
        // 按钮"查看更多"
        adapter.register(ErrorItem::class.java, ViewMoreBinder(::viewMore, viewModel::isLoading))

        adapter.register(EmptyItem::class.java, RecentlyTitleBinder())

        adapter.register(PinnedTopicItem::class.java, MyGroupsItemBinder(eventParams))

        adapter.register(com.ss.android.dynamic.supertopic.listgroup.list.adapter.MoreItem::class.java, MyGroupsTipsDelegate())

        adapter.register(com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderItem::class.java, MyGroupsDividerDelegate())

        // 加载失败重试item布局
        adapter.register(com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2::class.java, MyGroupsRetryDelegate(::clickRetry))

        // 首次加载loading条目
        adapter.register(com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem::class.java, MyGroupsLoadingDelegate())

        // The !! fails at once if the inflated layout has no view with this id.
        view.findViewById<RecyclerView>(R.id.my_groups_recycler_view)!!.let {
            // With no item animator, the diff updates dispatched below apply without animation.
            it.itemAnimator = null
            val manager = GridLayoutManager(context, 4).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // TopicItem and PinnedTopicItem take one of the four spans, so up to four sit
                    // in a row. Any other item takes the whole row, as does an out-of-range
                    // position (getOrNull gives null) or an adapter that is not a
                    // MultiTypeAdapter.
                    override fun getSpanSize(position: Int): Int {
                        val adapter = it.adapter
                        return if (adapter is MultiTypeAdapter) {
                            when (adapter.items.getOrNull(position)) {
                                is TopicItem, is PinnedTopicItem -> 1
                                else -> spanCount
                            }
                        } else {
                            spanCount
                        }
                    }
                }
            }
            it.layoutManager = manager
            it.adapter = adapter
        }

        viewModel.myGroupsLiveData.observe(viewLifecycleOwner, Observer {
            // The list is rebuilt from each emission rather than appended to.
            items.clear()
            items.addAll(it)

            // 排序
            items.sortWith(comparator)

            // Only while effectively visible is the sorted list assigned to the adapter and the
            // diff from groupProcessor dispatched to it.
            if (effectiveVisible) {
                adapter.items = items
                groupProcessor.setData(items).calculateDiff().dispatchUpdatesTo(adapter)
            }
        }
        )

        // 错误信息提示
        viewModel.pageIndexLiveData.observe(this, ErrorToastObserver)

        // Tags this page's events with the tab key under sub_tab.
        eventParams.putString("sub_tab", tabKey, false)
        // 添加可见性监听
        addVisibilityListener(loadListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tb, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    private fun viewMore() {
        // A tap during a running load is dropped instead of setting the trigger again.
        if (!viewModel.isLoading) {
            viewModel.loadTypeTrigger.setValue(SuperTopicMyGroupsViewModel.LoadType.VIEW_MORE)
        }
    }

    private fun clickRetry() {
        // Retry goes back through the first-load path rather than the view-more trigger.
        viewModel.requestFirstLoad()
    }

    /**
     * 页面可见时加载或刷新数据
     */
    private var loadListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                // An empty adapter means nothing is shown yet, so a first load is requested
                // without checking isLoading. Otherwise a refresh is triggered only when no load
                // is running.
                if (adapter.itemCount == 0) {
                    // 无数据时走首次加载
                    viewModel.requestFirstLoad()
                } else {
                    if (!viewModel.isLoading) {
                        viewModel.loadTypeTrigger.setValue(SuperTopicMyGroupsViewModel.LoadType.REFRESH)
                    }
                }
            }
        }
    }

    private object ErrorToastObserver : Observer<Int?> {
        override fun onChanged(t: Int?) {
            // Null values are ignored.
            t ?: return

            // Only -1 shows the long error toast; any other value shows nothing.
            if (t == -1) ToastUtils.showTextRes(R.string.kj, Toast.LENGTH_LONG)
        }
    }
}
