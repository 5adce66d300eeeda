/*
 * Implements SpipeLauncher by passing both login flows, with their arguments unchanged, to the
 * LoginHelper object held in loginHelper, so its checks and sheets apply.
 */
package com.ss.android.application.app.spipe

import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.init.service.BooleanListener

class LoginDelegate : SpipeLauncher {
  val loginHelper = LoginHelper

  override fun startFlow(context: FragmentActivity, loginFrom: String, callback: BooleanListener) {
    loginHelper.startFlow(context, loginFrom, callback)
  }

  override fun startFlowWithCallback(context: FragmentActivity, loginFrom: String, actionBlock: () -> Unit) {
    loginHelper.startFlowWithCallback(context, loginFrom, actionBlock)
  }
}
