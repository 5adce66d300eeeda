/*
 * Wraps one video media model as an item of the preload queue and as the callback for the video
 * loader's path resolution. Construction links the task back into the media model. bindInfo then
 * registers it in the queue's item map under its info key, which onPathResolved also needs, since
 * an empty info stops forwarding. The queue drives preLoad and reports state through
 * onStateChange, and currentState simply mirrors the last reported state.
 */
package com.ss.android.buzz.feed.streamprovider.engine

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoPathCallback
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.utils.queue.PreloadItem
import com.ss.android.utils.queue.PreloadQueue
import com.ss.android.utils.queue.PreloadState

class PreloadTask(
    private val context: Context,
    private val iVideoUtils: IVideoDownloadUtils,
    private val videoMediaModel: VideoMediaModel,
    private val preloadQueue: PreloadQueue
) : PreloadItem, VideoPathCallback {
    override val currentState: PreloadState
        get() = previousState
    override var previousState: PreloadState = PreloadState.IDLE
        get() = field
        set(value) {
            field = value
        }
    private var savedState: PreloadState = PreloadState.IDLE
    private var info: String = ""

    init {
        videoMediaModel.streamData = this
    }

    override fun bindInfo(info: String) {
        this.info = info
        // A later task bound with the same info replaces this one in the map.
        preloadQueue.itemMap[this.info] = this
    }

    /**
     * Does nothing when the media model carries no article.
     */
    override fun preLoad() {
        videoMediaModel.article?.let {
            iVideoUtils.preloadVideo(context, it, this)
        }
    }

    /**
     * The video loader offers no per-video cancel, so a started preload runs to its end; the queue
     * has already marked this item IDLE and starts it again only through preLoad.
     */
    override fun stop() {
    }

    override fun onPathResolved(path: String) {
        val videoQualitySettings =
            ServiceRegistry.getFirst(VideoQualitySettings::class.java)
        val callback =
            ServiceRegistry.getFirst(VideoServiceProvider::class.java).getPlaybackCallback()

        // The resolved path argument is not forwarded: the playback callback receives the info key
        // instead, and only while the loader setting is on.
        if (videoQualitySettings.isVideoLoaderEnabled() && !TextUtils.isEmpty(info)) {
            callback.onPathResolved(info)
        }
    }

    // add state change callback
    override fun onStateChange(state: PreloadState) {
        previousState = state
    }
}
