/*
 * Permission handler for platforms below API 23; it registers itself on the owner's lifecycle and
 * pairs each returned permission with its grant result by index.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermissionRequestHelperBeforeM(context: Context, owner: LifecycleOwner) :
    DefaultLifecycleObserver,
    PermissionRequestHandler {

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // grantResults is read at each permission's position, so a grantResults array shorter than
        // permissions throws.
        var logs = permissions.mapIndexed { index, permission ->
            "[$permission:${grantResults[index]}]"
        }
    }

    companion object {
    }

}
