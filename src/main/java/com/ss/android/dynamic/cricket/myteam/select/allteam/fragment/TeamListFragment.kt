/*
 * Shows one tab's team list in a RecyclerView driven by a TeamListPresenter. On view creation it
 * points the presenter's repository at the series level from the arguments and at the presenter's
 * view model as its selection. It then registers a delegate for each of five row types and starts
 * a load. A load first shows the repository's loadingItems(), then runs refresh in the
 * repository's coroutine scope, and results come back through RefreshPageCallback. The
 * repository's job is cancelled when the fragment is destroyed.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.EmptyDelegate
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.EmptyItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.ErrorDelegate
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.ErrorItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.LoadMoreDelegate
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.LoadMoreItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.SpacerDelegate
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.SpacerItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.TeamDelegate
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.TeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenter
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.launch

class TeamListFragment : BaseBuzzFragment() {

  private var pre: TeamListPresenter? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.cricket_myteam_select_list_fragment, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    pre = TeamListPresenter(this)

    val args = this.arguments
    if (args != null) {
      // "query_select_key" picks the series level this tab's repository queries. Without
      // arguments, the level is left unchanged.
      pre?.repository?.seriesLevel = args.getString("query_select_key")
    }
    // The repository gets the same view model object the presenter holds, so both work on one
    // selection.
    pre?.repository?.selection = pre?.viewModel

    val adapter = pre!!.adapter

    // Every delegate gets the same presenter, and each row class is bound by its own delegate.
    adapter.register(TeamItem::class.java, TeamDelegate(pre!!))
    adapter.register(EmptyItem::class.java, EmptyDelegate(pre!!))
    adapter.register(ErrorItem::class.java, ErrorDelegate(pre!!))
    adapter.register(LoadMoreItem::class.java, LoadMoreDelegate(pre!!))
    adapter.register(SpacerItem::class.java, SpacerDelegate(pre!!))

    val rv = requireView().findViewById<RecyclerView>(R.id.cricket_select_recyclerview)!!
    rv.layoutManager = LinearLayoutManager(context)
    rv.adapter = adapter
    // Without an item animator, list updates are drawn without change animations.
    rv.itemAnimator = null

    val repository = pre!!.repository
    val onRefreshPage = TeamListPresenter.RefreshPageCallback(pre!!)
    // Only one refresh runs at a time: show the cached page, then load in the background.
    if (!repository.loading.get()) {
      repository.loading.set(true)
      onRefreshPage.invoke(repository.repository.loadingItems())
      // refresh gets the same callback used for the loading rows, so its results arrive through
      // the same path.
      repository.scope.launch { repository.refresh(onRefreshPage) }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runs when the fragment itself is destroyed, not when only its view is.
    pre?.repository?.job?.cancel()
  }

  override fun fillEventParams(extraData: EventParams) {

  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
