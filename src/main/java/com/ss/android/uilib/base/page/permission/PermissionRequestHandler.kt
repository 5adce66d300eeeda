package com.ss.android.uilib.base.page.permission

import android.content.Context

/** Receives the results of the runtime permission requests of a page. */
interface PermissionRequestHandler {
    fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
