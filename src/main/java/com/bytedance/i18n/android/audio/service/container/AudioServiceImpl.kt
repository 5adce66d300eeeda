/*
 * Supplies an audio state provider that does nothing. The player it hands out is a factory that
 * creates no panel and ignores every bind call, and the playback state is always 0. Callers get
 * working objects but never any audio behaviour.
 */
package com.bytedance.i18n.android.audio.service.container

import androidx.fragment.app.Fragment
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.audio.callback.AudioPanelCallback
import com.ss.android.buzz.audio.callback.AudioPanelMarker
import com.ss.android.buzz.audio.panel.AudioPanelConfig
import com.ss.android.buzz.audio.panel.AudioPanelFactory
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel
import com.ss.android.framework.statistic.event2.EventParams

class AudioServiceImpl : AudioStateProvider {

    override fun getPlayer(): AudioPanelFactory {
        // Each call builds a new NoopAudioCallbacks, so callers should not rely on getting the
        // same instance back.
        return NoopAudioCallbacks()
    }

    override fun getPlaybackState(): Int {
        return 0
    }

    /** Nothing plays: audio is switched off here. */
    override fun stopAll() {
    }

    /**
     * Every member is empty or returns null, so binding a panel with any arguments has no effect.
     */
    class NoopAudioCallbacks : AudioPanelFactory {

        /**
         * Returning null means callers must handle having no panel config for any fragment.
         */
        override fun createPanel(containerFragment: Fragment): AudioPanelConfig? {
            return null
        }

        override fun bindPanel(presenter: AudioPanelCallback, container: AudioPanelMarker, model: AudioPanelModel?, article: BuzzArticle?, eventParamsHelper: EventParams, containerFragment: Fragment) {
        }

        override fun bindPanelSwapped(presenter: AudioPanelCallback, container: AudioPanelMarker, model: AudioPanelModel?, eventParamsHelper: EventParams, article: BuzzArticle?, containerFragment: Fragment) {
        }

        override fun bindPanelMinimal(presenter: AudioPanelCallback, container: AudioPanelMarker, article: BuzzArticle?, containerFragment: Fragment) {
        }

    }
}
