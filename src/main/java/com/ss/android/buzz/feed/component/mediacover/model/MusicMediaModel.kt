/*
 * Carries a music clip's start and end times, content model and index, plus an audio panel model
 * and article that are set after construction.
 */
package com.ss.android.buzz.feed.component.mediacover.model

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel
import com.ss.android.buzz.feed.component.content.BuzzContentModel

/**
 * Unlike the other models here, this class extends nothing, and outArticle is transient.
 */
class MusicMediaModel(val startTime: Long, val endTime: Long, var contentModel: BuzzContentModel, val index: Int, @Transient val outArticle: BuzzArticle?) {

    var audioModel: AudioPanelModel? = null

    var article: BuzzArticle? = null
}
