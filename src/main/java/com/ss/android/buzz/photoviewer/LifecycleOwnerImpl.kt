/*
 * Exposes a lifecycle whose state the caller drives by hand through setCurrentState; the registry
 * notifies its observers as the state moves.
 */
package com.ss.android.buzz.photoviewer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

internal class LifecycleOwnerImpl : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle {
        return registry
    }

    fun setCurrentState(state: Lifecycle.State) {
        registry.currentState = state
    }
}
