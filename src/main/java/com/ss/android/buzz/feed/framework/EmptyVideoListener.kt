/*
 * Video player listener with no overrides, relying on the interface's own defaults.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.application.article.video.api.VideoPlayerLifecycle

class EmptyVideoListener : VideoPlayerLifecycle.VideoPlayerListener
