package com.ss.android.application.app.schema.dispatch

import android.content.Context
import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import org.json.JSONException

object SchemaHandlerDispatcher {

  @Throws(JSONException::class)
  fun dispatch(context: Context, host: String?, uri: Uri): Boolean {
    // Registered handlers are tried in registry order. The first one returning true wins and later
    // ones are skipped; with none registered, or a link with no host, the result is false.
    host ?: return false
    val handlers = ServiceRegistry.iterator(UriHandler::class.java);
    while (handlers.hasNext()) {
      val handler = handlers.next()
      if (handler.handleUri(context, host, uri)) {
        return true
      }
    }
    return false
  }
}
