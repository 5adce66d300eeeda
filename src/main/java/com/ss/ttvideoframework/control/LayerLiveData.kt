package com.ss.ttvideoframework.control

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * The event side of a player: values posted or dispatched on an integer channel reach the
 * observers of that channel. The bodies here do nothing, for players without a bus.
 */
interface LayerLiveData {
    fun setKeyValue(code: String, message: String?) {
    }

    fun observe(type: Int, owner: LifecycleOwner?, observer: Observer<Any>) {
    }

    fun observe(type: Int, observer: Observer<Any>) {
    }

    /** Posts value to the channel's observers from any thread. */
    fun postEvent(key: Int, value: Any?) {
    }

    /** Hands value to the channel's observers at once; logEventName names it in the logs. */
    fun dispatchEvent(key: Int, value: Any? = null, logEventName: String = "") {
    }
}
