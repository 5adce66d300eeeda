package com.ss.ttvideoframework.control

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Both parents declare these members, so each must be overridden to pick one. observe goes to
 * LayerLiveData, and setKeyValue goes to the empty PlayerControl body.
 *
 * A player implements play, pause and release under one of their two names (play or play2, pause
 * or pause2, release or release2); each name here calls the other, so the framework reaches the
 * player whichever it calls.
 */
interface ExtendedPlayerControl : LayerLiveData, PlayerControl {

    override fun setKeyValue(code: String, message: String?) {
        super<PlayerControl>.setKeyValue(code, message)
    }

    override fun observe(type: Int, owner: LifecycleOwner?, observer: Observer<Any>) {
        super<LayerLiveData>.observe(type, owner, observer)
    }

    override fun observe(type: Int, observer: Observer<Any>) {
        super<LayerLiveData>.observe(type, observer)
    }

    override fun play() {
        play2()
    }

    override fun play2() {
        play()
    }

    fun pause() {
        pause2()
    }

    override fun pause2() {
        pause()
    }

    override fun release() {
        release2()
    }

    fun release2() {
        release()
    }

    /** Drops what the player holds for its current source, keeping the player. */
    fun recycle() {
    }

    /** The size of the view the player renders into. */
    fun setViewSize(width: Int, height: Int) {
    }

    override fun setLogValue(key: String, value: String) {
    }
}
