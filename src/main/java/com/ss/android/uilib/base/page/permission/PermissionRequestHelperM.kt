/*
 * Completes pending permission requests from the system's result callback on API 23 and above.
 * Each PermissionRequest carries its permissions and a resultFuture. A callback takes the whole
 * pending list, clears it, and completes every future with one boolean per requested permission.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermissionRequestHelperM(context: Context, private val lifecycleOwner: LifecycleOwner) :
    DefaultLifecycleObserver,
    PermissionRequestHandler {
    private val pending = mutableListOf<PermissionRequest>()
    private var requestCode = 0

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onRequestPermissionsResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty permissions or grantResults array, as the platform sends for an interrupted
        // request, counts as no answer.
        val result = permissions.isNotEmpty() && grantResults.isNotEmpty()
        if (pending.isEmpty()) {
            return
        }
        if (!result) {
            // With no answer, futures are completed from the current granted state, but only when
            // the code matches the stored requestCode; otherwise they stay pending.
            if (this.requestCode == requestCode) {
                pending.toList().also { pending.clear() }.forEach {
                    it.resultFuture.complete(arePermissionsGranted(context, it.permissions))
                }
            }
            return
        }
        // This path does not check requestCode. A request for [CAMERA, MIC] answered with
        // [CAMERA=granted] yields [true, current MIC state], because unlisted permissions fall
        // back to a live check.
        pending.toList().also { pending.clear() }.forEach { req ->
            req.resultFuture.complete(req.permissions
                .map {
                    val index = permissions.indexOf(it)
                    if (index != -1) grantResults[index] == PackageManager.PERMISSION_GRANTED
                    else isPermissionGranted(context, it)
                }
                .toBooleanArray()
            )
        }
    }

    companion object {
    }

}
