package com.ss.ttvideoframework.control

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Both parents declare these members, so each must be overridden to pick one. observe goes to
 * LayerLiveData, and setKeyValue goes to the empty PlayerControl body.
 */
interface ExtendedPlayerControl : LayerLiveData, PlayerControl {

    override fun setKeyValue(code: String, message: String) {
        super<PlayerControl>.setKeyValue(code, message)
    }

    override fun observe(type: Int, owner: LifecycleOwner?, observer: Observer<Any>) {
        super<LayerLiveData>.observe(type, owner, observer)
    }

    override fun observe(type: Int, observer: Observer<Any>) {
        super<LayerLiveData>.observe(type, observer)
    }
}
