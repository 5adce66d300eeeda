/*
 * Supplies the audio comments marker on demand: each call looks up the first registered
 * AudioPanelProvider service and returns its comments model.
 */
package com.ss.android.buzz.photoviewer

import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker

object AudioCommentIdCacheProvider : () -> AudioCommentsMarker {
    override fun invoke(): AudioCommentsMarker {
        val service = ServiceRegistry.getFirst(AudioPanelProvider::class.java)
        return service.getCommentsModel()
    }
}
