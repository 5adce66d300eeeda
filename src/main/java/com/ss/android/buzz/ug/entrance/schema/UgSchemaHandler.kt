/*
 * Handles app-scheme URIs for a fixed set of hosts, either opening the contact search page or
 * showing a star-rating dialog. The constructor registers the hosts. handleUri returns true for
 * each host that has a branch, even when the context type allows no action, so those URIs count as
 * handled.
 */
package com.ss.android.buzz.ug.entrance.schema

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.schema.dispatch.AbstractUriHandler
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.ug.gp.manager.ShowGpStarDialogLambda
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.page.AbsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class UgSchemaHandler() : AbstractUriHandler() {
    init {
        handledHosts.add("ShowSendMessage")
        handledHosts.add("searchContact")
        handledHosts.add("rate_alert")
    }

    override fun handleUri(context: Context, host: String, uri: Uri): Boolean {
        // A registered host with no branch below, such as ShowSendMessage, falls through to false
        // like an unknown host.
        if (handledHosts.contains(host)) {
            when (host) {
                "searchContact" -> {
                    if (context is AppCompatActivity) {
                        var eh = EventParams(UgSchemaHandler::class.java.name)
                        // A missing extra_from becomes an empty string, which goes both into the
                        // click event and into the route parameter.
                        val extraFrom = uri.getQueryParameter("extra_from") ?: ""
                        BuzzStatEvents.FindContactsEntranceClickEvent(
                            enterFrom = extraFrom
                        ).sendEvent(context)
                        var route = SmartRouter.buildRoute(
                            context,
                            "//buzz/contact/friends"
                        ).withParam("extra_from", extraFrom)
                        route.withEventHelper(eh).open()
                    }
                    return true
                }
                "rate_alert" -> {
                    if (context is AbsActivity) {
                        val extra =
                            uri.getQueryParameter("extra")?.let { JSONObject(it) }
                        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                            ShowGpStarDialogLambda(context, extra)()
                        }
                    }
                    return true
                }
            }
        }
        return false
    }

    companion object
}
