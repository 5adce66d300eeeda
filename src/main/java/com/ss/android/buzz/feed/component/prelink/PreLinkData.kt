/*
 * Holds one item's link preview, the timestamp that picks the placeholder, and the optional
 * article and audio model used for the panel.
 */
package com.ss.android.buzz.feed.component.prelink

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.feed.framework.extend.UrlPreviewInfo

class PreLinkData(
    val urlPreviewInfo: UrlPreviewInfo,
    val timestamp: Long,
    val sourceInfo: BuzzArticle?,
    val audioInfo: AudioPanelModelHolder.AudioPanelModel?
)
