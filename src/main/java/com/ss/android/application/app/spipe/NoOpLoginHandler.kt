/*
 * Implements SpipeLauncher with empty bodies. startFlow never calls its BooleanListener and
 * startFlowWithCallback never runs actionBlock, so callers waiting on either get nothing.
 */
package com.ss.android.application.app.spipe

import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.init.service.BooleanListener

class NoOpLoginHandler : SpipeLauncher {
    override fun startFlow(context: FragmentActivity, loginFrom: String, callback: BooleanListener) {
    }

    override fun startFlowWithCallback(
        context: FragmentActivity,
        loginFrom: String,
        actionBlock: () -> Unit
    ) {
    }
}
