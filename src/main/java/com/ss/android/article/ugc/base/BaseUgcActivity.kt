/*
 * Base screen for the community pages. It joins EventBus in onCreate, leaves it in onDestroy, and
 * finishes itself when a ProcedureExitEvent arrives. It also keeps the screen in portrait and sets
 * enter and exit animations. Across a configuration change, onDestroy stores a weak reference in
 * ActivityMonitor.activities. The next onCreate with saved state looks for an entry of the same
 * class, removes it and reports a config change. If there is no such entry, it reports a restore
 * instead.
 */
package com.ss.android.article.ugc.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import app.buzz.share.lite.R
import com.ss.android.article.ugc.base.page.PageTracker
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.article.ugc.monitor.ActivityMonitor
import com.ss.android.article.ugc.monitor.ActivityMonitorLambda1
import com.ss.android.article.ugc.monitor.ActivityMonitorLambda2
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.uilib.base.page.AbsActivity
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/***
 * 社区基础页面，加了一些缺省设置
 */
open class BaseUgcActivity : AbsActivity() {

  /**
   * Set after super.onDestroy so onProcedureExit ignores events that arrive once the page is gone.
   */
  private var destroyed = false

  override fun finish() {
    super.finish()
    overridePendingTransition(R.anim.at, R.anim.ab)
  }

  override fun onDestroy() {
    if (isChangingConfigurations) {
      // A weak reference, so the list does not keep the old instance alive while it waits to be
      // matched.
      ActivityMonitor.activities.add(WeakReference(this))
    }
    super.onDestroy()
    destroyed = true
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onProcedureExit(event: ProcedureExitEvent) {
    if (!isFinishing && !destroyed) {
      finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    // register the page tracker's lifecycle callbacks only once
    if (!PageTracker.enabled) {
      PageTracker.enabled = true
      // PageTracker.enabled is a shared flag, so the first page of any subclass registers the
      // callbacks for all later pages.
      application.registerActivityLifecycleCallbacks(PageTracker)
    }
    savedInstanceState?.apply {
      // Matched by class, not by instance, because the recreated page is a new object of the same
      // class.
      val wrf = ActivityMonitor.activities.find { it.get()?.javaClass == this@BaseUgcActivity.javaClass }
      if (wrf != null) {
        ActivityMonitor.activities.remove(wrf)
        UgcDependencies.locator.get().analytics
            .trackEvent("rd_ugc_act_config_change", ActivityMonitorLambda1(this@BaseUgcActivity))
      } else {
        UgcDependencies.locator.get().analytics
            .trackEvent("rd_ugc_act_restore", ActivityMonitorLambda2(this@BaseUgcActivity))
      }
    }
    overridePendingTransition(R.anim.a9, R.anim.at)
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    //初始化媒体upload组件
    UgcDependencies.locator.get().uploadService
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The results are also passed to PermissionManager so its pending requests for this page get
    // answered.
    PermissionManager.getInstance().checkResults(this, permissions, grantResults)
  }
}
