/*
 * When the dialog is dismissed, asks UserSessionManager whether a user is logged in and passes
 * that answer to the wrapped callback as true or false.
 */
package com.ss.android.buzz

import android.content.DialogInterface
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.BaseShareDialog

class LoginStateCallback(private val callback: (Boolean) -> Unit) : BaseShareDialog.DismissCallback {
  override fun onDismiss(di: DialogInterface) {
    val spipeData =
        UserSessionManager.getInstance()
    if (spipeData.isLoggedIn) {
      callback(true)
    } else {
      callback(false)
    }
  }
}
