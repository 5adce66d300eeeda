/*
 * Opens a URI through the router: each query parameter is copied onto the route, with
 * activity_name or activityName also sent as extra_from, and event parameters are attached to the
 * bundle when given. The route with host topbuzz and path /buzz/main is started as a new task that
 * clears activities above it; any other route goes through the builder's open(). The result is
 * true once dispatch finishes without an exception and false otherwise.
 */
package com.ss.android.buzz.intercept

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.schema.SchemaOpenBridge
import com.ss.android.application.app.schema.service.UriOpener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.kit.LogConfig

class BuzzSchemaHandler : UriOpener {
    /**
     * getProvider returns this field, and SchemaRouter reads it once when it is created, so a
     * later replacement is not seen by an existing router.
     */
    var handler: LinkInterceptor = SchemaOpenBridge()

    override fun getProvider(): LinkInterceptor {
        return handler
    }

    override fun open(context: Context, uri: Uri?, bundle: Bundle?, eventHelper: EventParams?): Boolean {
        if (uri != null) {
            try {
                var builder = SmartRouter.buildRoute(context, uri.toString())
                for (key in uri.queryParameterNames) {
                    builder.withParam(key, uri.getQueryParameter(key))
                    if (key == "activity_name") {
                        builder.withParam("extra_from", uri.getQueryParameter(key))
                    } else if (key == "activityName") {
                        builder.withParam("extra_from", uri.getQueryParameter(key))
                    } else {
                        builder.withParam(key, uri.getQueryParameter(key))
                    }
                }
                var dispatched = false
                // Only the main page gets the new-task and clear-top flags, so its Intent is built
                // and started here instead of through open().
                if ("topbuzz" == uri.host && "/buzz/main" == uri.path) {
                    val goMain = if (eventHelper != null) {
                        builder.withBundle(eventHelper.attachToBundle(bundle))
                    } else {
                        builder
                    }
                    goMain.build().let{
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        context.startActivity(it)
                    }
                    dispatched = true
                }
                if (!dispatched) {
                    if (eventHelper != null) {
                        builder.withBundle(eventHelper.attachToBundle(bundle)).open()
                    } else {
                        builder.withBundle(bundle).open()
                    }
                }
                // Reached only when nothing threw; any exception from building or starting the
                // route is swallowed and falls through to the false return.
                return true
            } catch (e: Exception) {
            }
        } else if (LogConfig.isLoggable()) {
            // A null URI returns false, with a toast only when logging is enabled.
            ToastUtils.showTextRes(R.string.b8_, Toast.LENGTH_SHORT)
        }
        return false
    }
}
