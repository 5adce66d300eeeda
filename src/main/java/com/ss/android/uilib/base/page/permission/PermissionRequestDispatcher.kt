/*
 * Chooses a permission handler by platform level at construction and forwards every result
 * callback to it: the M helper from API 23 on, and the pre-M helper below that.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner

class PermissionRequestDispatcher(context: Context, owner: LifecycleOwner) : PermissionRequestHandler {

    private val helper: PermissionRequestHandler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionRequestHelperM(context, owner)
    } else {
        PermissionRequestHelperBeforeM(context, owner)
    }

    override fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        helper.onRequestPermissionsResult(context, requestCode, permissions, grantResults)
    }
}
