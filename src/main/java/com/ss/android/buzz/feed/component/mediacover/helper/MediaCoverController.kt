/*
 * Holds per-cover video state in one mutable object: a parent fragment, a new VideoBundle, a
 * visibility value, a config and a network client read once at construction, and two listener
 * lists. No behaviour lives here beyond appending to those lists, so adding the same listener
 * twice keeps both entries.
 */
package com.ss.android.buzz.feed.component.mediacover.helper

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.buzz.video.VideoBundle
import com.ss.android.utils.ConfigHolder

class MediaCoverController() {

    /**
     * lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mParentFragment: Fragment
    val bundle: VideoBundle = VideoBundle()
    /**
     * Holds a View visibility int starting at GONE, not a Boolean.
     */
    var isVisible = View.GONE

    /**
     * The registry is queried once, at construction, so it must already hold a ConfigHolder when
     * the controller is created.
     */
    val defaultVideoRequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    val networkClient: NetworkClient = NetworkClient.getDefault()

    // 视频播放Listener
    var videoPlayerListener: VideoPlayerLifecycle.VideoPlayerListener? = null
    var enabled: Boolean = false

    /** Set by the immersive feeds for the covers they hand this controller (cover style 4). */
    var isImmersive: Boolean = false
    var coverStyle: Int = 0
    var videoApi: VideoPlayerLifecycle? = null
    val stateListeners = ArrayList<VideoPlayerLifecycle.VideoStateListener>()
    val controlListeners = ArrayList<VideoPlayerLifecycle.VideoControlListener>()

    fun addStateListener(listener: VideoPlayerLifecycle.VideoStateListener) {
        stateListeners.add(listener)
    }

    fun addControlListener(listener: VideoPlayerLifecycle.VideoControlListener) {
        controlListeners.add(listener)
    }

    /**
     * Plain ints 1 to 7; nothing in this class reads them.
     */
    companion object {
        const val STATE_ONE = 1
        const val STATE_TWO = 2
        const val STATE_THREE = 3
        const val STATE_FOUR = 4
        const val STATE_FIVE = 5
        const val STATE_SIX = 6
        const val STATE_SEVEN = 7
    }
}
