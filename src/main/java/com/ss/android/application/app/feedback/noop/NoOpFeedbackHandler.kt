/*
 * Implements FeedbackHandler with inert members: initialize and launchPicker do nothing,
 * shouldInterceptUrl always returns false, getResultUri always returns null, and getCaptureFile
 * returns a File built from an empty path.
 */
package com.ss.android.application.app.feedback.noop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.application.app.feedback.handler.FeedbackHandler
import java.io.File

class NoOpFeedbackHandler : FeedbackHandler {
  override fun initialize(context: Context) {}
  override fun shouldInterceptUrl(url: String): Boolean {
    return false
  }

  override fun getResultUri(requestCode: Int, resultCode: Int, intent: Intent?): Uri? {
    return null
  }

  override fun launchPicker(activity: Activity?) {}
  override fun getCaptureFile(): File {
    return File("")
  }
}
