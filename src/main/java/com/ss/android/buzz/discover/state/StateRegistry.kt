package com.ss.android.buzz.discover.state

import androidx.lifecycle.Observer
import com.bytedance.i18n.cache.ServiceRegistry
import java.util.HashMap

object StateRegistry {
    /**
     * Listeners loaded from the service registry, keyed by their title.
     */
    private val listenersByKey =
        ServiceRegistry.iterator(DiscoverState::class.java).asSequence().associateBy { it.title }

    val observers = HashMap<String, Observer<DiscoverPosition>>()

    fun getObserver(key: String?) = observers[key]

    /**
     * Null or empty keys return null without a lookup; if two listeners share a title, associateBy
     * keeps the last one.
     */
    fun findListener(key: String?) =
        if (key != null && key.isNotEmpty()) listenersByKey[key] else null


    fun resetState(listener: DiscoverState) {
        // With no current value nothing is reset, but also still runs and posts null.
        listener.state.value?.apply {
            row = 0
            column = -1
        }.also { listener.state.postValue(it) }
    }

    fun registerObserver(key: String?, observe: Observer<DiscoverPosition>) {
        if (key != null) {
            observers[key] = observe
        }
    }
}
