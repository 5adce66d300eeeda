/*
 * Handles the show_ugc_dialog link host by opening the editor from UgcEditorOpener. The host joins
 * the inherited handledHosts set on construction, and handleUri checks that set before switching
 * on the host. The editor opens later, in a coroutine on ThreadPools.fastMainDispatcher, so
 * handleUri returns before it appears.
 */
package com.ss.android.application.app.schema.handler

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.dispatch.AbstractUriHandler
import com.ss.android.application.ugc.UgcEditorOpener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 开始创作弹窗
 */
class UgcDialogSchemaHandler : AbstractUriHandler() {
    init {
        handledHosts.add("show_ugc_dialog")
    }

    @Suppress("ComplexMethod")
    override fun handleUri(context: Context, host: String, uri: Uri): Boolean {
        if (!handledHosts.contains(host)) return false
        when (host) {
            "show_ugc_dialog" -> {
                // A context that is not an Activity opens nothing, yet the link still counts as
                // handled and true is returned.
                if (context is Activity) {
                   CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                       val from = uri.getQueryParameter("enter_from")
                       // An absent or empty enter_from falls back to z_lucky_cat, while
                       // ?enter_from=feed passes feed.
                       ServiceRegistry.getFirst(UgcEditorOpener::class.java).openEditor(context, if (from.isNullOrEmpty()) "z_lucky_cat" else from, EventParams("UgcRouterHandler"), null, null, null)
                   }
                }
                return true
            }
            else -> return false
        }
    }

    companion object
}
