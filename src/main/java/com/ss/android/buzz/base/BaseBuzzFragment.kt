package com.ss.android.buzz.base

import android.content.res.Configuration
import android.os.Bundle
import com.ss.android.buzz.page.PageStateHolder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityFragment
import com.ss.android.utils.app.AppLocaleManager

abstract class BaseBuzzFragment : VisibilityFragment() {

  val statsHelper = PageStateHolder()

  open fun isStatsEnabled(): Boolean {
    return false
  }

  abstract fun fillEventParams(extraData: EventParams)

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Re-apply the app locale after a configuration change
    AppLocaleManager.applyLocale(this.context)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The locale is applied before super.onCreate, so it is already in place while the fragment is
    // created.
    AppLocaleManager.applyLocale(this.context)
    super.onCreate(savedInstanceState)
    pageStatistic.putInt("is_fullscreen", 0)
    // extraData is the same object as pageStatistic. Each "View ..." value is copied into the
    // matching "Source ..." key, and a missing key gives an empty string.
    val extraData = pageStatistic
    extraData.putString("Source", pageStatistic.getString("View", ""), false)
    extraData.putString("Source Tab", pageStatistic.getString("View Tab", ""), false)
    extraData.putString("Source Channel", pageStatistic.getString("View Channel", ""), false)
    extraData.putString("Source Article Type", pageStatistic.getString("View Article Type", ""), false)
    extraData.putString(
      "Source Channel Parameter", pageStatistic.getString("View Channel Parameter", ""), false
    )
    extraData.putString("Source Source ID", pageStatistic.getString("View Source ID", ""), false)
    extraData.putString("Source Section", pageStatistic.getString("View Section", ""), false)
    
    // This runs after the Source keys are written, so subclasses can read or overwrite them.
    fillEventParams(pageStatistic)

    // The page listener is only added when a subclass opts in. The default is false.
    if (isStatsEnabled()) {
      addVisibilityListener(statsHelper.pageListener)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  open fun handleBackPress(): Boolean {
    var result = false
    // childFragmentManager throws when there is no host, so an unattached fragment reports the
    // back press as unhandled.
    if (host == null) {
      return result
    }
    val nestedFragment = childFragmentManager.fragments

    // Every nested fragment gets the back press, even after one has handled it
    for (fragment in nestedFragment.filterIsInstance<BaseBuzzFragment>()) {
      // The child call comes first, so || never skips it once result is already true.
      result = fragment.handleBackPress() || result
    }

    return result
  }
}
