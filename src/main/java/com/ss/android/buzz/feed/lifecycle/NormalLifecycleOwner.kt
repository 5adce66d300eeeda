/*
 * Observers are grouped by cover environment, and two sources drive them: an item call (shown,
 * hidden, removed or action) reaches only its environment's list, while the page lifecycle, joined
 * at construction, reaches every list. An item call only has effect for observers registered
 * before it.
 */
package com.ss.android.buzz.feed.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ss.android.buzz.BuzzCoverEnv

/**
 * Item state for covers outside a feed list (a detail page): the page's own lifecycle resumes,
 * pauses and destroys every registered observer; shown, hidden and removed items reach only the
 * observers of their environment.
 */
class NormalLifecycleOwner(lifecycle: Lifecycle) : ItemStateCallback, LifecycleObserver {
    /**
     * A LinkedHashMap keeps insertion order, so page events reach environments in the order they
     * first registered.
     */
    private val observers = LinkedHashMap<BuzzCoverEnv, MutableList<IRecycleViewItemStateObserver>>()

    init {
        lifecycle.addObserver(this)
    }

    override fun registerObserver(environment: BuzzCoverEnv, observer: IRecycleViewItemStateObserver) {
        val list = observers.getOrPut(environment) { ArrayList() }
        // A repeated registration is ignored, so each observer gets one callback per event.
        if (!list.contains(observer)) {
            list.add(observer)
        }
    }

    override fun onItemShown(environment: BuzzCoverEnv) {
        observers[environment]?.forEach {
            it.onAttached()
            it.onResume()
        }
    }

    override fun onItemHidden(environment: BuzzCoverEnv) {
        observers[environment]?.forEach {
            it.onPause()
            it.onDetached()
        }
    }

    override fun onItemRemoved(environment: BuzzCoverEnv) {
        observers.remove(environment)?.forEach { it.onDestroy() }
    }

    override fun onItemAction(environment: BuzzCoverEnv, action: IRecycleViewItemStateObserver.Action) {
        observers[environment]?.forEach { it.onItemStateChanged(action) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onPageResume() {
        observers.values.flatten().forEach { it.onResume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPagePause() {
        observers.values.flatten().forEach { it.onPause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onPageDestroy() {
        observers.values.flatten().forEach { it.onDestroy() }
        // Cleared after destroying, so a later onItemRemoved finds nothing and no observer is
        // destroyed twice.
        observers.clear()
    }
}
