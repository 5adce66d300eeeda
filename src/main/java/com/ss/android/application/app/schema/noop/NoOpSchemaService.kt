/*
 * Implements UriOpener so that getProvider offers no LinkInterceptor by returning null, and open
 * reports false for any context, link, bundle or params, null ones included.
 */
package com.ss.android.application.app.schema.noop

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.ss.android.application.app.schema.service.UriOpener
import com.ss.android.buzz.intercept.LinkInterceptor
import com.ss.android.framework.statistic.event2.EventParams

class NoOpSchemaService : UriOpener {
    override fun getProvider(): LinkInterceptor? = null

    override fun open(context: Context, uri: Uri?, bundle: Bundle?, helper: EventParams?) = false
}
