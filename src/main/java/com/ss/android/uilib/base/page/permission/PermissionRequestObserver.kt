/*
 * Completes a deferred with the current grant states of the given permissions once the observed
 * owner resumes after started has become true. started is an AtomicBoolean passed in from outside,
 * so it may already be set. On completion the observer removes itself. On destroy it also removes
 * itself, which leaves the deferred uncompleted.
 */
package com.ss.android.uilib.base.page.permission

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean

class PermissionRequestObserver(
    private val started: AtomicBoolean,
    private val continuation: CompletableDeferred<BooleanArray>,
    private val activity: Activity,
    private val permissions: Array<String>
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        started.set(true)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (started.get()) {
            owner.lifecycle.removeObserver(this)
            continuation.complete(arePermissionsGranted(activity, permissions))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
