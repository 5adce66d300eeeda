package com.ss.ttvideoframework.control

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner

/**
 * A layer over a media view (controls, cover, waiting, toolbar): it is handed the player, the
 * event channels and the view's tools, and follows the page's lifecycle. The lifecycle and back
 * hooks do nothing unless a layer overrides them.
 */
interface PlayerLayer {
    var playerControlBroad: PlayerControl
    var layersLiveData: LayerLiveData

    fun initLayers(playerControlBroad: PlayerControl, layersLiveData: LayerLiveData, mediaViewTool: MediaViewTool)

    fun getIsMediaViewFocusing(): Boolean

    fun onStart()

    fun onStop()

    fun isBackHandled(): Boolean

    fun setLoopingByActivityFunction(loopingByActivity: Boolean)

    fun setMuteByActivityFunction(muteByActivity: Boolean)

    fun onAttach(context: Context)

    fun onActivityCreated(activity: Context)

    fun onDestroyContext(context: Context)

    fun bindFragment(fragment: FragmentHolder)

    fun bindFragmentRef(fragment: FragmentRef)

    fun dispatchEvent(what: Int, extras: Any?)

    fun observe(type: Int, owner: LifecycleOwner?, callbackMethod: (Any?) -> Unit)

    /**
     * The layer's own view, which the media view adds over the video when the layer is added; a
     * layer that inflates into the media view's root layout itself returns null.
     */
    fun createView(context: Context): View? = null

    fun release() {
    }

    fun onBackPressed(): Boolean = false

    fun onPause(context: Context) {
    }

    fun onResume(context: Context) {
    }

    fun onDestroy(context: Context) {
    }
}
