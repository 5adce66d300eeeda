package com.ss.android.buzz.feed.component.mediacover.helper

import com.ss.android.application.article.article.Article
import com.ss.android.application.article.video.api.VideoPlayerLifecycle

/**
 * A feed page's video playback settings and the article whose video is playing (none until a
 * player starts one).
 */
class VideoPlayerHelper {
    /** How the page plays its videos (the feed lists play inline: 1). */
    var playMode: Int = 0
    var playListener: VideoPlayerLifecycle.VideoPlayerListener? = null
    val playingState = PlayingState()

    class PlayingState {
        var article: Article? = null
    }
}
