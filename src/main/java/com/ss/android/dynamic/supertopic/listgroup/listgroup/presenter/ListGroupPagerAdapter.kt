/*
 * Supplies one pager page per tab, titled with the tab's name and backed by a fragment chosen from
 * its key. The "followed" key gets MyGroupsFragment, and any other key or a missing tab gets
 * SuperTopicListFragment. The tab_key and an optional target_user_id are passed to that fragment
 * as arguments.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.presenter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.supertopic.listgroup.list.SuperTopicListFragment
import com.ss.android.dynamic.supertopic.listgroup.listgroup.model.ListGroupTab
import com.ss.android.dynamic.supertopic.listgroup.mygroups.MyGroupsFragment
import com.ss.android.utils.safeGet

class ListGroupPagerAdapter(
        val containerId:Int,
        val fragmentManager: FragmentManager,
        val tabModels: List<ListGroupTab>,
        val targetUserId: Long?) : FragmentPagerAdapter(fragmentManager) {
  override fun getCount(): Int {
    return tabModels.size
  }

  override fun getPageTitle(position: Int): CharSequence? {
    return tabModels.safeGet(position)?.tabName
  }

  override fun getItem(position: Int): Fragment {
    // reuse a fragment the pager has already added under its tag
    val fragment = fragmentManager.findFragmentByTag("android:switcher:" +
            containerId + ":" + position)
    if (fragment != null) {
      return fragment
    }

    val model = tabModels.safeGet(position)
    val key = model?.tabKey

    val fragmentInstance: BaseBuzzFragment = if (key == "followed") {
      MyGroupsFragment()
    } else {
      SuperTopicListFragment()
    }

    val fragArg = Bundle()
    fragArg.putString("tab_key", key)

    // When the value is null, the page gets no target_user_id argument; a 0 from the presenter is
    // passed through unchanged.
    if(targetUserId != null) {
      fragArg.putLong("target_user_id", targetUserId)
    }

    fragmentInstance.arguments = fragArg
    return fragmentInstance
  }
}
