/*
 * Drives the topic list group screen by asking ListGroupViewModel for the tab list and, in
 * refreshData, switching the fragment between its empty, error and content states. For content it
 * builds a ListGroupPagerAdapter and binds it to the pager and the sliding tabs. It then selects
 * the tab named by the fragment's tab_key argument and reports the page entry. refreshData looks
 * up views through requireView, which throws when the fragment has no view.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.presenter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.event.BuzzStatEvents.EnterMyGroupsPage
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment.TabPageChangeListener
import com.ss.android.dynamic.supertopic.listgroup.listgroup.model.SuperTopicListGroupDataResp
import com.ss.android.dynamic.supertopic.listgroup.listgroup.viewmodel.ListGroupViewModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.viewpager.NoPreLoadViewPagerFixCrash
import com.ss.android.utils.safeGet
import kotlin.jvm.internal.Ref

class ListGroupPresenter(
        private val fragment: SupertopicListGroupFragment,
        private val containerId: Int) {

  private val viewModel: ListGroupViewModel
  init {
    viewModel = ViewModelProviders.of(fragment).get(ListGroupViewModel::class.java)
    // getLong returns 0 when the arguments exist but lack the key, so userId is null only when
    // there are no arguments at all; TabListApi treats both null and 0 as the current account.
    viewModel.userId = fragment.arguments?.getLong("target_user_id")

  }

  fun observeTabList() {
    fragment.showLoadingState()
    // refreshData is passed as the callback that receives the view model's result.
    viewModel.refresh(this::refreshData)
  }

  private fun refreshData(dataResp: SuperTopicListGroupDataResp?) {
    // The result can arrive after the fragment is detached; without this early return, requireView
    // below would throw.
    if(!fragment.isAdded) {
      return
    }

    if(dataResp == null) {
      fragment.showEmptyState()
      return
    }

    // Error state: the empty, loading and content panels are hidden, the error view is shown, and
    // retry is bound to the failing exception.
    if(dataResp.exception != null) {
      val rootLayout = fragment.requireView().findViewById<FrameLayout>(R.id.supertopic_listgroup_container)!!

      rootLayout.findViewById<View>(R.id.supertopic_listgroup_empty_view)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_loading_view)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_contentlayout)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.
              visibility = View.VISIBLE

      rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.
              findViewById<TextView>(R.id.ss_retry_btn)!!.
              setOnClickListener(SupertopicListGroupFragment.RetryClickListener(fragment, dataResp.exception!!))

      // A network-unavailable error gets its own tip text and any other exception gets a second
      // one; the retry button is made visible in both cases.
      if(dataResp.exception is CustomNetworkUnavailableException){
        (rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.findViewById<TextView>(R.id.ss_retry_tip)!!).
                setText(R.string.avg)
        (rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.findViewById<View>(R.id.ss_retry_btn)!!).
                visibility = View.VISIBLE
      }else{
        (rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.findViewById<TextView>(R.id.ss_retry_tip)!!).
                setText(R.string.avj)
        (rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.findViewById<View>(R.id.ss_retry_btn)!!).
                visibility = View.VISIBLE
      }

      fragment.activity?.let {
        it.findViewById<View>(R.id.supertopic_listgroup_line)!!.visibility = View.VISIBLE
      }
      return
    }

    // A null tab list skips this block and falls through to the empty state after it; an empty
    // list is handled here.
    dataResp.tabList?.let { tabModels ->
      if(tabModels.isEmpty()) {
        fragment.showEmptyState()
        return
      }

      val viewPagerAdapter = ListGroupPagerAdapter(
              containerId,
              fragment.childFragmentManager,
              tabModels,
              viewModel.userId)
      val rootLayout = fragment.requireView().findViewById<FrameLayout>(R.id.supertopic_listgroup_container)!!
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_empty_view)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_loading_view)!!.
              visibility = View.GONE
      rootLayout.findViewById<View>(R.id.supertopic_listgroup_contentlayout)!!.
              visibility = View.VISIBLE

      // With a single tab, the tab strip and its divider are hidden and the activity's line is
      // shown; with two or more tabs, the activity's line is hidden.
      if (viewPagerAdapter.count <= 1 ){
        rootLayout.findViewById<View>(R.id.topic_list_sliding_tabs)!!.
                visibility = View.GONE
        rootLayout.findViewById<View>(R.id.topic_list_view_line)!!.
                visibility = View.GONE
        fragment.activity?.let {
          it.findViewById<View>(R.id.supertopic_listgroup_line)!!.visibility = View.VISIBLE
        }
      }else{
        fragment.activity?.let {
          it.findViewById<View>(R.id.supertopic_listgroup_line)!!.visibility = View.GONE
        }
      }

      val pager = rootLayout.findViewById<NoPreLoadViewPagerFixCrash>(R.id.topic_list_view_pager)!!
      pager.adapter = viewPagerAdapter
      pager.addOnPageChangeListener(
              TabPageChangeListener(rootLayout, fragment, viewPagerAdapter, tabModels))

      /*check more than 3 tab*/
      val sliding = rootLayout.findViewById<SlidingTabLayout>(R.id.topic_list_sliding_tabs)!!

      // Equal tab spacing is switched on for up to three tabs: 3 tabs gives true, 4 gives false.
      sliding.setTabSpaceEqual(viewPagerAdapter.count <= 3)

      sliding.setViewPager(pager)

      /*select initial pos*/
      val tabKey = fragment.arguments?.getString("tab_key")

      // The selection falls back to the first tab when tab_key is absent or matches no tab. For
      // example, keys [hot, followed, new] with tab_key "followed" give 1.
      var initialPosition = 0
      if(tabKey != null) {
        for (i in 0 until tabModels.size) {
          val tab = tabModels.safeGet(i)
          if(tab?.tabKey == tabKey) {
            initialPosition = i
            break
          }
        }
      }

      // Posting defers the selection to the tab strip's message queue, so it runs after the pager
      // and tabs set up above are bound.
      sliding.post(SupertopicListGroupFragment.PagerRefreshRunnable(sliding, Ref.IntRef().apply { element = initialPosition }))

      val tabModel = tabModels.safeGet(initialPosition)
      // report entering the page
      val tabKeyType = tabModel?.tabKey
      // When arguments exist, a missing key yields ""; when there are no arguments, the value is
      // null.
      val extraFrom = fragment.arguments?.getString("extra_from", "")
      val categoryName = fragment.arguments?.getString("category_name", "")

      EventReporter.report(
              EnterMyGroupsPage(
                      position = extraFrom,
                      subTab = tabKeyType,
                      categoryName = categoryName
              )
      )
    } ?: fragment.showEmptyState()
  }
}
