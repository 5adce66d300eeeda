/*
 * Requests the contacts permission from any Activity and forwards the result to an optional
 * listener. If the permission is already held, the listener gets onGranted at once and no stat
 * event is sent; otherwise the request's callback reports agree, refuse or permanent refuse before
 * passing the result on.
 */
package com.ss.android.buzz.permission

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import androidx.core.app.ActivityCompat
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams

fun Activity.requestContactPermission(
    eventParamHelper: EventParams,
    permissionListener: PermissionCallback?
) {
    // 1: read contacts
    if (PermissionHelper.hasPermissions(1)) {
        permissionListener?.onGranted()
        return
    }

    PermissionHelper.requestPermissions(this, object : PermissionCallback() {

        override fun onGranted() {
            BuzzStatEvents.ContactsPermissionResultEvent.reportAgree(
                eventParamHelper,
                this@requestContactPermission
            )
            // There is no once-only guard here as in BaseContactPermission, so each call of this
            // function can notify the listener again.
            permissionListener?.onGranted()
        }

        // When the system would not show a rationale after this denial it is reported as a
        // permanent refusal, otherwise as an ordinary one; the listener gets the denied list in
        // both cases.
        override fun onDenied(deniedList: List<String>) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this@requestContactPermission,
                    READ_CONTACTS
                )
            ) {
                BuzzStatEvents.ContactsPermissionResultEvent.reportPermanentRefuse(
                    eventParamHelper,
                    this@requestContactPermission
                )
            } else {
                BuzzStatEvents.ContactsPermissionResultEvent.reportRefuse(
                    eventParamHelper,
                    this@requestContactPermission
                )
            }

            permissionListener?.onDenied(deniedList)
        }
    }, 1)
}
