/*
 * Keeps earlier permission results and, on each resume, re-reads the current grant state of every
 * tracked permission, writing any change back into the matching grantResults entry. Names are
 * gathered into a set, so each permission is queried once even when several results share it.
 * Tracked states are dropped when the owner is destroyed.
 */
package com.ss.android.uilib.base.page.permission

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PermissionStateHelper(context: Context, owner: LifecycleOwner) : DefaultLifecycleObserver {
    /**
     * Checks run against the application context; the !! throws at construction if it is null.
     */
    private val appContext = context.applicationContext!!
    private val states = mutableListOf<PermissionResult>()
    private var skipNextStart = false

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        states.clear()
    }

    override fun onResume(owner: LifecycleOwner) {
        // A set flag skips exactly one resume, then clears itself.
        if (skipNextStart) {
            skipNextStart = false
            return
        }
        if (states.isNotEmpty()) {
            val set = mutableSetOf<String>()
            states.forEach {
                set.addAll(it.permissionNames)
            }
            val nameToGrantResult = mutableMapOf<String, Boolean>()
            set.forEach {
                nameToGrantResult[it] = isPermissionGranted(appContext, it)
            }
            states.forEach { result ->
                val changed = mutableMapOf<String, Boolean>()
                result.permissionNames.forEachIndexed { index, name ->
                    val newState = nameToGrantResult[name]!!
                    if (newState != result.grantResults[index]) {
                        result.grantResults[index] = newState
                        changed[name] = newState
                    }
                }
                if (changed.isNotEmpty()) {
                   result.token?.run {
                   }
                }
            }
        }
    }

}
