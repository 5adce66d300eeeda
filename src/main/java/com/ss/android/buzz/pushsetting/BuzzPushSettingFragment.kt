/*
 * Shows the push-setting screen and keeps it in step with the system notification permission.
 * onViewCreated creates the presenter and refreshes it. onPause records the current system state
 * and, if the presenter reports changes, refreshes the permanent notification and saves session
 * state. onResume refreshes again when the system state differs from the one onPause recorded, for
 * example after notifications were toggled in system settings.
 */
package com.ss.android.buzz.pushsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.pushsetting.presenter.PushSettingPresenter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class BuzzPushSettingFragment : BaseBuzzFragment() {

    /**
     * Null until onViewCreated; the pause and resume handlers skip their work while it is null.
     */
    var presenter: PushSettingPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hq, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = PushSettingPresenter(this).apply {
            refresh()
        }
    }

    override fun onPause() {
        super.onPause()
        presenter?.apply {
            // Stored so that onResume can tell whether the system setting changed while the screen
            // was in the background.
            systemPushEnabled = ServiceRegistry.getFirst(PushStatusManager::class.java)
                .isSystemPushEnable(FrameworkGlobals.application)

            if (hasChanged) {
                AppController.getInstance().refreshPermanentNotify()

                AppController.getInstance().saveSessionState(FrameworkGlobals.application)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.apply {
            // Example: paused with system push false, the user enables it, resume reads true, so
            // the presenter is refreshed.
            if (systemPushEnabled != ServiceRegistry.getFirst(PushStatusManager::class.java)
                    .isSystemPushEnable(FrameworkGlobals.application)
            ) {
                refresh()
            }
        }
    }

    override fun fillEventParams(helper: EventParams) {
    }
}
