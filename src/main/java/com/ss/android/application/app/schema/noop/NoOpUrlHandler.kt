/*
 * Implements SchemaListener so that canHandle answers false for every URL, and onSchema neither
 * acts nor calls its callback.
 */
package com.ss.android.application.app.schema.noop

import com.ss.android.application.app.schema.SuccessCallback
import com.ss.android.application.app.schema.service.SchemaListener

class NoOpUrlHandler : SchemaListener {
  override fun onSchema(url: String, successCallback: SuccessCallback?) {}
  override fun canHandle(url: String) = false
}
