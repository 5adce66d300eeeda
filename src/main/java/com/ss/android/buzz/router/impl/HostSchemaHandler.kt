/*
 * Passes the home data source stored under "key_no_handle_host" to UgEntryCallback.handleHomeEvent
 * once it reports shouldShow. handleFragment does this at once when buzzUpdateConfig already has a
 * value. Otherwise it registers this object as an AppController refresh callback, and onFinished
 * retries after each refresh until the source is handed over. The callback then removes itself.
 */
package com.ss.android.buzz.router.impl

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.dispatch.RefreshCallback
import com.ss.android.application.app.schema.dispatch.FragmentHandler
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.home.update.HomeChannelRepository
import com.ss.android.buzz.home.update.HomeDataSource
import com.ss.android.buzz.ug.callback2.UgEntryCallback

class HostSchemaHandler : RefreshCallback, FragmentHandler {

    /**
     * 没有进行接管处理的 HomeChannel
     */
    private val noHandleHost: HomeDataSource? =
        ServiceRegistry.getFirst(HomeChannelRepository::class.java).getDataSource(
            "key_no_handle_host"
        )
    /**
     * Stays null until handleFragment runs; onFinished only checks it for null.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * If shouldShow is false, the callback stays registered and checks again on the next refresh.
     * Once it is true, the callback is removed even when fragmentManager is still null, so that
     * case never calls handleHomeEvent.
     */
    override fun onFinished() {
        noHandleHost?.let {
            if (it.shouldShow()) {
                fragmentManager?.run {
                    ServiceRegistry.getFirst(UgEntryCallback::class.java).handleHomeEvent(it)
                }
                AppController.getInstance().removeRefreshCallback(this)
            }
        }
    }

    override fun handleFragment(context: Context, fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        // A non-null config means the data is ready, so the source is checked right away and no
        // callback is registered. If shouldShow is false here, nothing checks again later.
        if (BuzzModelConfig.buzzUpdateConfig.getValue() != null) {
            noHandleHost?.let {
                if (it.shouldShow()) {
                    ServiceRegistry.getFirst(UgEntryCallback::class.java).handleHomeEvent(it)
                }
            }
            return
        }
        // The config has no value yet, so the check waits for onFinished.
        AppController.getInstance().addRefreshCallback(this)
    }
}
