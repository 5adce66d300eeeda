/*
 * Shows one topic list in a RecyclerView run by a TopicListPresenter built when the view is
 * created. At that point it wires the adapter and scroll listener and estimates how many rows fit
 * on screen. Unless a refresh is already running, it then shows the repository's loading rows at
 * once and replaces them with the first page, which is fetched on the IO dispatcher. The
 * refreshing flag keeps first loads from overlapping; it is cleared when the fetch ends and when
 * the view is destroyed.
 */
package com.ss.android.dynamic.supertopic.listgroup.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.TopicListPresenter
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.TopicScrollListener
import com.ss.android.dynamic.supertopic.listgroup.list.repository.SuperTopicListRepository
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SuperTopicListFragment : BaseBuzzFragment() {

    var presenter: TopicListPresenter? = null

    var repository = SuperTopicListRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.t4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = TopicListPresenter(this)
        presenter.apply {
            val rv = view.findViewById<RecyclerView>(R.id.recycler_view)!!
            // List changes are applied without item animations.
            rv.itemAnimator = null
            rv.layoutManager = LinearLayoutManager(fragment.context)
            rv.adapter = adapter
            rv.addOnScrollListener(TopicScrollListener(this))
            // Example: a 1920 px screen at 3x density gives (1920 − 144) / 240 − 1 = 7 − 1 = 6;
            // with no context the value is left unchanged.
            fragment.context?.let { context ->
                // number of 80dp rows that fit on screen below a 48dp offset, minus one
                lastVisiblePosition = (ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 48F).toInt()) /
                    ScreenUtils.dip2px(context, 80F).toInt() - 1
            }
            val onRefreshPage: (List<BaseItem>?) -> Unit = { items -> refreshData(items?.toMutableList()) }
            // The flag is tested and set before the launch, so a repeated onViewCreated during a
            // fetch starts no second request.
            if (!viewModel.refreshing.get()) {
                viewModel.refreshing.set(true)
                // Placeholder rows appear before any network result.
                onRefreshPage(viewModel.repository?.loadingItems())
                viewModel.scope.launch(ThreadPools.fastMainDispatcher) {
                    val items = withContext(Dispatchers.IO) {
                        // A null user id makes fetchPage fall back to the signed-in user's id.
                        viewModel.repository?.fetchPage(viewModel.topicId, null)
                    }
                    // This runs after withContext returns, back on the main thread.
                    onRefreshPage(items)
                    viewModel.refreshing.set(false)
                }
            }
            eventParams.putString("sub_tab", viewModel.topicId, false)
        }
        this.presenter = presenter
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets the next onViewCreated start its own first load.
        presenter?.viewModel?.refreshing?.set(false)
    }
}
