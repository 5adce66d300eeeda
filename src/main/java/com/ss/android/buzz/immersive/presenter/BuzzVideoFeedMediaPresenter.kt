/*
 * Video cover presenter for the immersive feed, layered on BuzzVideoMediaPresenter. Each autoplay
 * evaluation copies the model's playable flag into FocusSnapHelper.autoSnap. A cover refresh
 * schedules the same evaluation again after 100 ms. Binding and mute changes keep the play and
 * download icons hidden. Creation and binding ask the shared audio player to create panels for the
 * attached fragment. Two observers mirror the audio panel's voice and recording states into
 * private flags.
 */
package com.ss.android.buzz.immersive.presenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioRecordState
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioRecordState.CANCEL_RECORD
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioRecordState.FINISH_RECORD
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioRecordState.START_RECORD
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioVoiceState
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioVoiceState.VOICE_OFF
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioVoiceState.VOICE_ON
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig
import com.ss.android.buzz.immersive.component.MediaCoverContract
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import android.view.View
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BuzzVideoFeedMediaPresenter(view: IBuzzVideoMediaContract.VideoCoverView, helper: EventParams, mConfig: VideoCoverConfig, val snapHelper: FocusSnapHelper, feedAnalyseLogger: FeedAnalyseLogger?, analyseEvent: AnalyseEvent?, audioPanelModelHolder: AudioPanelModelHolder?, rootView: View?) :
    BuzzVideoMediaPresenter(view.getCtx(), view, helper, mConfig, feedAnalyseLogger, analyseEvent, audioPanelModelHolder, rootView),
    MediaCoverContract.MediaCoverPresenter {
    /**
     * Written only by the voiceState observer.
     */
    private var voiceOn: Boolean = false
    /**
     * Set by recordState: true from START_RECORD until CANCEL_RECORD or FINISH_RECORD.
     */
    private var recording: Boolean = false
    /**
     * Handle of the delayed autoplay check; each refreshCover replaces it.
     */
    private var playVideoJob: Job? = null
    /**
     * Caches the most recent result of super.isAutoPlay().
     */
    private var playable: Boolean = false
    /**
     * Reset to 1 by bind when the bound model is not playable.
     */
    private var playCount: Int = 1

    /**
     * The returned value comes from the superclass. autoSnap is taken from the model's own
     * playable flag, not from that result, and stays unchanged when the model is null.
     */
    override fun isAutoPlay(): Boolean {
        playable = super.isAutoPlay()
        val mediaModel = this.model as VideoMediaModel?
        if (mediaModel != null) {
            snapHelper.autoSnap = mediaModel.playable
        }
        return playable
    }

    override fun onCreate() {
        super.onCreate()
        // A non-null page must be a Fragment, since the cast below throws otherwise.
        val attachActivity = viewController.page
        if (attachActivity != null) {
            val player = audioComponentService.player
            val fragment = attachActivity as Fragment
            player.createPanel(fragment)
            player.createPanel(fragment)
        }
    }

    /**
     * Runs on the view context's coroutine context with the fast main dispatcher. After 100 ms it
     * calls isAutoPlay to refresh playable and autoSnap, and the returned value is discarded.
     */
    override fun refreshCover() {
        // Re-check auto play shortly after the cover is refreshed
        playVideoJob = GlobalScope.launch(this.view.getCtx().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            delay(100)
            // Skips the check if the job was cancelled during the delay.
            if (this.isActive) {
                this@BuzzVideoFeedMediaPresenter.isAutoPlay()
            }
        }
    }

    /**
     * After the superclass applies the mute, the download and play icons are hidden.
     */
    override fun setMuted(mute: Boolean) {
        super.setMuted(mute)
        this.view.setViewVisible(IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW, false)
        this.view.setViewVisible(IBuzzVideoMediaContract.ViewType.PLAY_ICON_VIEW, false)
    }

    /**
     * Assigned once in init; maps each non-null AudioVoiceState onto voiceOn.
     */
    val voiceState: Observer<AudioVoiceState>

    /**
     * Assigned once in init; maps each non-null AudioRecordState onto recording.
     */
    val recordState: Observer<AudioRecordState>

    companion object {
        // Resolved from ServiceRegistry on first access and then shared by every instance of this
        // presenter.
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }

    init {
        voiceState = Observer{
            // A null value leaves the previous flag in place. The when has no else branch, so
            // every enum constant must be listed for it to compile.
            if(it!=null)
                voiceOn = when (it) {
                    VOICE_ON -> true
                    VOICE_OFF -> false
                }
        }

        recordState = Observer{
            if(it!=null)
                recording = when (it) {
                    START_RECORD -> true
                    CANCEL_RECORD,FINISH_RECORD -> false
                }
        }
    }

    /**
     * Runs the superclass binding first. A non-playable model resets playCount to 1. Both icons
     * are then hidden, and panels are created the same way as in onCreate.
     */
    override fun bind(model: VideoMediaModel) {
        super.bind(model)
        if (!model.playable) {
            playCount = 1
        }
        this.view.setViewVisible(IBuzzVideoMediaContract.ViewType.PLAY_ICON_VIEW, false)
        this.view.setViewVisible(IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW, false)

        val attachActivity = viewController.page
        if (attachActivity != null) {
            val player = audioComponentService.player
            val fragment = attachActivity as Fragment
            player.createPanel(fragment)
            player.createPanel(fragment)
        }
    }


}
