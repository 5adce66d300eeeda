/*
 * Maps each ApiThreadFactory method to an AbsApiThread: a LiveSettingsFetcher from the context
 * alone, a SettingApiThread that reports to a ConfigConsumer, or a SendUserSettingsThread built
 * with a handler and value string.
 */
package com.ss.android.framework.setting

import android.content.Context
import android.os.Handler
import com.bytedance.i18n.business.framework.legacy.service.appinfo.ApiThreadFactory
import com.bytedance.i18n.business.framework.legacy.service.appinfo.ConfigConsumer
import com.ss.android.network.api.AbsApiThread

internal class SettingApiThreadFactory : ApiThreadFactory {
    override fun createThread(context: Context): AbsApiThread = LiveSettingsFetcher(context)

    /**
     * The async flag goes unchanged to SettingApiThread.
     */
    override fun createThreadWithListener(context: Context, callback: ConfigConsumer, async: Boolean): AbsApiThread =
        SettingApiThread(context, callback, async)

    override fun createApiThread(context: Context, handler: Handler, value: String, isSync: Boolean): AbsApiThread =
        SendUserSettingsThread(context, handler, value, true)
}
