/*
 * Sends service commands to the API host at most once per five minutes, and opens schema URLs
 * through SchemaManager. sendCommand builds the URL from the host and API version of the shared
 * request context. It adds the command type and the optional action source, then fetches the URL
 * on the API dispatcher. Request failures are swallowed.
 */
package com.ss.android.application.app.core

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object CommandSender {

    var lastCommandTime = 0L

    val logger: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    fun sendCommand(commandType: Int, actionSource: String?): Unit {
        // 1000 * 60 * 5 = 300000 ms, so a call within five minutes of the last accepted one is
        // dropped. The time is stamped before the request runs, so a failed request still blocks
        // further calls for that window.
        if (System.currentTimeMillis() - lastCommandTime > 1000 * 60 * 5) {
            lastCommandTime = System.currentTimeMillis()
            CoroutineScope(ThreadPools.apiDispatcher).launch {
                val builder = UrlBuilder("${logger.host}/api/${logger.apiVersion}/service/command")
                builder.addParam("command_type", commandType)

                actionSource?.let {
                    builder.addParam("action_source", it)
                }

                try {
                    ServiceRegistry.getFirst(HttpClientApi::class.java).fetch(builder.toString())
                } catch (e: Exception) {
                }
            }
        }
    }

    fun openUrl(openUrl: String, eventParams: EventParams?, context: Context?): Unit {
        context?.let {
            SchemaManager.getInstance().openSchema(it, openUrl, eventParams)
        }
    }
}
