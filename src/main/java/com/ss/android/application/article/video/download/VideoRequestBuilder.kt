package com.ss.android.application.article.video.download

/**
 * Mutable request holder, and its setters return this for chaining. Unset fields stay disabled,
 * without forced reload, with preload size 0 and null.
 */
class VideoRequestBuilder {
    @JvmField var enabled = false
    @JvmField var forceReload = false
    @JvmField var preloadSize = 0
    @JvmField var key: String? = null
    @JvmField var videoId: String? = null
    @JvmField var urls: Array<out String>? = null
    @JvmField var token: String? = null

    fun setVideoId(vId: String): VideoRequestBuilder {
        this.videoId = vId
        return this
    }

    fun setKey(key: String): VideoRequestBuilder {
        this.key = key
        return this
    }

    fun setUrls(vararg urls: String): VideoRequestBuilder {
        this.urls = urls
        return this
    }
}
