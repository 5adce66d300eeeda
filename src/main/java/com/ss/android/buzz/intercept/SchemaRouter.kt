/*
 * Routes URL strings to the link interceptor provided by the first registered UriOpener, returning
 * false when none is registered.
 */
package com.ss.android.buzz.intercept

import android.content.Context
import android.os.Bundle
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.service.UriOpener
import com.ss.android.framework.statistic.event2.EventParams

class SchemaRouter {
    /**
     * Looked up once per instance, so an opener registered after INSTANCE is created is not used
     * by it.
     */
    var schemaHandler: LinkInterceptor? = ServiceRegistry.getFirstOrNull(UriOpener::class.java)?.provider

    fun openUrl(
        context: Context,
        openUrl: String,
        bundle: Bundle? = null,
        preferIntent: Boolean = false,
        eventHelper: EventParams? = null
    ): Boolean {
        return schemaHandler?.intercept(context, openUrl, bundle, preferIntent, eventHelper) ?: false
    }

    companion object {
        val TAG = SchemaRouter::class.java.name
        var INSTANCE = SchemaRouter()
    }
}
