/*
 * A layer that asks for the contacts permission when shown and reports the user's answer as stat
 * events. onShow requests the permission with a ContactPermissionCallback, while isCurrent keeps
 * the layer from showing when the permission is already held. Both paths notify permissionListener
 * through runOnce, which shares one flag, so the listener hears at most one result per instance;
 * after an answer the callback also calls onShowFailed.
 */
package com.ss.android.buzz.permission

import android.Manifest.permission.READ_CONTACTS
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.Layer

abstract class BaseContactPermission(
    private var activity: FragmentActivity,
    private var eventParamHelper: EventParams,
    permissionListener: PermissionCallback?

) : Layer {

    // Starts unset whatever is passed to the constructor.
    var permissionListener: PermissionCallback? = null

    /**
     * Reports the contacts request outcome, forwards it to permissionListener at most once, then
     * calls onShowFailed.
     */
    private inner class ContactPermissionCallback : PermissionCallback() {

        override fun onGranted() {
            BuzzStatEvents.ContactsPermissionResultEvent.reportAgree(eventParamHelper, activity)
            runOnce { permissionListener?.onGranted() }
            onShowFailed()
        }

        override fun onDenied(denyList: List<String>) {
            // When no rationale would be shown after this denial it is counted as a permanent
            // refusal, otherwise as an ordinary refusal.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CONTACTS)) {
                BuzzStatEvents.ContactsPermissionResultEvent.reportPermanentRefuse(
                    eventParamHelper,
                    activity
                )
            } else {
                BuzzStatEvents.ContactsPermissionResultEvent.reportRefuse(
                    eventParamHelper,
                    activity
                )
            }

            runOnce { permissionListener?.onDenied(denyList) }
            onShowFailed()
        }
    }

    override fun onShow() {
        // 1: read contacts
        PermissionHelper.requestPermissions(
            activity,
            ContactPermissionCallback(), 1
        )
    }

    /**
     * Returns false when the permission is already held, after notifying the listener of a grant,
     * so the layer is not shown; returns true while it still has to ask.
     */
    override fun isCurrent(): Boolean {
        if (PermissionHelper.hasPermissions(1)) {
            runOnce { permissionListener?.onGranted() }
            return false
        }
        return true
    }

    override fun isAllowed(): Boolean = false

    /**
     * Never reset, so after the first runOnce call every later action on this instance is dropped,
     * whichever path made that first call.
     */
    private var isActionRunning = false
    fun runOnce(action: () -> Unit) {
        if (!isActionRunning) {
            isActionRunning = true
            action()
        }
    }

    override fun onShowFailed() = super.onShowFailed()

    override fun isValid() = true

    override fun showThen(action: () -> Unit) = super.showThen(action)
}
