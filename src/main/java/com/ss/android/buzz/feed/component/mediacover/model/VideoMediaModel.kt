/*
 * Describes a video cover: the ids, image and cached article go to MediaCoverModel, and the
 * video-only fields stay here.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.streamprovider.engine.PreloadTask

/**
 * Gson maps the JSON keys origin_domain and duration onto these fields; duration is kept as a
 * string, not a number.
 */
class VideoMediaModel(val mediaId: Long?,
                      groupId: Long
                      , itemId: Long, image: BzImage?,
                      @SerializedName(value = "origin_domain") var originDomain: String?,
                      @SerializedName(value = "duration") var duration: String?,
                      cacheArticle: BuzzArticle, val looping: Boolean) : MediaCoverModel(groupId, itemId, image, cacheArticle) {

    /**
     * Stays null until a preload task is assigned from outside.
     */
    var streamData : PreloadTask? = null

    /**
     * Starts false and only changes when outside code sets it.
     */
    var playable : Boolean = false
}
