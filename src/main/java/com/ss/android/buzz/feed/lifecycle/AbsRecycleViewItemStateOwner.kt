package com.ss.android.buzz.feed.lifecycle

import com.ss.android.buzz.BuzzCoverEnv

/**
 * Item state for covers in a feed list: the page's visibility resumes and pauses every
 * registered observer (dispatchItemStateEvent); shown, hidden and removed items and the
 * auto-play tracker's actions reach only the observers of their environment.
 */
interface AbsRecycleViewItemStateOwner : ItemStateCallback {
    val itemStateObservers: MutableMap<BuzzCoverEnv, MutableList<IRecycleViewItemStateObserver>>

    enum class Event { RESUME, PAUSE }

    fun dispatchItemStateEvent(event: Event) {
        for (observer in itemStateObservers.values.flatten()) {
            when (event) {
                Event.RESUME -> observer.onResume()
                Event.PAUSE -> observer.onPause()
            }
        }
    }

    override fun registerObserver(environment: BuzzCoverEnv, observer: IRecycleViewItemStateObserver) {
        val list = itemStateObservers.getOrPut(environment) { ArrayList() }
        if (!list.contains(observer)) {
            list.add(observer)
        }
    }

    override fun onItemShown(environment: BuzzCoverEnv) {
        itemStateObservers[environment]?.toList()?.forEach {
            it.onAttached()
            it.onResume()
        }
    }

    override fun onItemHidden(environment: BuzzCoverEnv) {
        itemStateObservers[environment]?.toList()?.forEach {
            it.onPause()
            it.onDetached()
        }
    }

    override fun onItemRemoved(environment: BuzzCoverEnv) {
        itemStateObservers.remove(environment)?.forEach { it.onDestroy() }
    }

    override fun onItemAction(environment: BuzzCoverEnv, action: IRecycleViewItemStateObserver.Action) {
        itemStateObservers[environment]?.toList()?.forEach { it.onItemStateChanged(action) }
    }
}
