/*
 * Describes one item to play: the video ID, direct URL, local URL and local file source come from
 * the constructor, and start time, data map, group, keys and request fields are set afterwards.
 * Equality, hashing and toString look only at those four identity fields, so two entities that
 * differ only in url, startTime or keys are equal. videoId is a var and feeds the hash, so
 * changing it while the entity is a hash key strands it under the old hash.
 */
package com.ss.ttvideoframework.data

class PlayEntity (
    videoID: String = "",
    directURL: String = "",
    localURL: String = "",
    videoSource : LocalVideoSource ?= null
    ) {
    /**
     * 视频标识
     */
    var videoId: String? = videoID
    /**
     * 播放源地址
     */
    val directUrl: String? = directURL
    val localUrl: String? = localURL
    /**
     * 本地视频源数据，取构造参数 videoSource 的值
     */
    val localVideoSource: LocalVideoSource? = videoSource

    /**
     * 播放源地址
     */
    var url: String? = ""
    /**
     * 播放起始时间
     */
    var startTime: Long = 0
    /**
     * Map数据源类型
     */
    var dataMap: Map<String, Any>? = null
    /**
     * 视频Index
     */
    var index = -1
    /**
     * 视频Group
     */
    var groupId: String? = null
    /**
     * authorization
     */
    var authorization: String? = null
    /**
     * 标签
     */
    val tag: String = ""
    /**
     * 视频时长
     */
    var duration: Long = 0
    /**
     * decodeKey
     */
    var decryptionKey: String? = null
    /**
     * encodeKey
     */
    var encodedKey: String? = null

    /** What the play-info request names the caller and the media by; unset, the request leaves them out. */
    var apiKey: String? = null
    var sdkVersion: String? = null
    var mediaType: String? = null
    var authToken: String? = null

    override fun equals(other: Any?): Boolean {
       return if (this === other) {
            true
        } else if (other is PlayEntity) {
            videoId == other.videoId &&
                directUrl == other.directUrl &&
                localUrl == other.localUrl &&
                localVideoSource == other.localVideoSource
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A default entity, with three empty strings and no source, hashes to 0; Kotlin's nullable
        // hashCode also maps a null videoId to 0.
        var result = videoId.hashCode()
        result = result.times(31) + directUrl.hashCode()
        result = result.times(31) + localUrl.hashCode()
        result = result.times(31) + (
            localVideoSource?.hashCode() ?:0
            )
        return result
    }

    override fun toString(): String {
        return "PlayEntity(videoID=$videoId, directURL=$directUrl, localURL=$localUrl, " +
            "localVideoSource=$localVideoSource)"
    }

}
