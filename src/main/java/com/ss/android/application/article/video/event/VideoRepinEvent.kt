package com.ss.android.application.article.video.event

import com.ss.android.application.article.article.Article

/**
 * Posted when a video article's repin is toggled from its share panel.
 */
class VideoRepinEvent(val article: Article?)
