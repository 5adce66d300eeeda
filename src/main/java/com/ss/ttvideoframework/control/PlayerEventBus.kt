package com.ss.ttvideoframework.control

import androidx.lifecycle.Observer

/** A player's event channels, from which an observer can also be taken off. */
interface PlayerEventBus : LayerLiveData {
    fun removeObserver(channel: Int, observer: Observer<Any>)
}
