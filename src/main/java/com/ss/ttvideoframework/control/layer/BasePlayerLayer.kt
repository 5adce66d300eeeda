/*
 * Gives player layers a base that stores the player, the layer event bus and the media view tool
 * handed over by initLayers. Every other PlayerLayer hook is answered here with a no-op or false,
 * so subclasses override only what they need. Events go out through layersLiveData, while
 * listening goes through the player's observe. initLayers must run before addEventListener,
 * sendEvent, dispatchEvent or observe; until then the lateinit fields throw
 * UninitializedPropertyAccessException.
 */
package com.ss.ttvideoframework.control.layer

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentRef
import com.ss.ttvideoframework.control.LayerLiveData
import com.ss.ttvideoframework.control.MediaViewTool
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.control.PlayerLayer

abstract class BasePlayerLayer : PlayerLayer {

    final override lateinit var playerControlBroad: PlayerControl
    final override lateinit var layersLiveData: LayerLiveData

    lateinit var mediaViewTool: MediaViewTool

    final override fun initLayers(
        playerControlBroad: PlayerControl,
        layersLiveData: LayerLiveData, mediaViewTool: MediaViewTool
    ) {
        this.playerControlBroad = playerControlBroad
        this.layersLiveData = layersLiveData
        this.mediaViewTool = mediaViewTool
    }

    override fun getIsMediaViewFocusing(): Boolean = false

    /**
     * Final and empty, so no subclass can react to onStart or onStop.
     */
    final override fun onStart() {
    }

    final override fun onStop() {
    }


    override fun isBackHandled(): Boolean = false
    override fun setLoopingByActivityFunction(loopingByActivity: Boolean) {
    }

    override fun setMuteByActivityFunction(muteByActivity: Boolean) {
    }

    override fun onAttach(context: Context) {
    }

    override fun onActivityCreated(activity: Context) {
    }

    override fun onDestroyContext(context: Context) {
    }

    override fun bindFragment(fragment: FragmentHolder) {
    }

    override fun bindFragmentRef(fragment: FragmentRef) {
    }

    /** Listens to one channel of the player's event bus. */
    fun addEventListener(type: Int, listener: (Any?) -> Unit) {
        // The named argument selects the lambda observe overload, and the player's default owner
        // of null is used.
        playerControlBroad.observe(type, callbackMethod = listener)
    }

    /** Hands a value to the observers of one channel of the player's event bus. */
    fun sendEvent(type: Int, value: Any? = null) {
        // value defaults to null, so sendEvent(type) fires a bare signal on that channel.
        dispatchEvent(type, value)
    }

    /**
     * Sending goes through layersLiveData, whereas listening in this class goes through
     * playerControlBroad.
     */
    final override fun dispatchEvent(what: Int, extras: Any?) {
        layersLiveData.dispatchEvent(what, extras)
    }

    /**
     * owner is dropped, so the callback is registered with the player's default owner rather than
     * the caller's lifecycle.
     */
    final override fun observe(type: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit) {
        playerControlBroad.observe(type, callbackMethod = callbackMethod)
    }
}
