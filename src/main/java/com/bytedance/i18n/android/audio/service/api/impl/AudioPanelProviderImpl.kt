/*
 * Each factory method returns a fresh AudioPanelViewModelImpl. That class implements all four
 * return types, AudioCommentsMarker, AudioMarker, AudioRecordListener and IAudioPanelViewModel, so
 * one class serves every method. The fragment, activity, request context, network client, marker,
 * repository and coroutine context arguments are ignored. No instance is cached or shared between
 * calls.
 */
package com.bytedance.i18n.android.audio.service.api.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.ss.android.buzz.audio.AudioMarker
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel
import com.ss.android.utils.RequestContext
import kotlin.coroutines.CoroutineContext

class AudioPanelProviderImpl : AudioPanelProvider {
    override fun getCommentsModel(): AudioCommentsMarker {
        return AudioPanelViewModelImpl()
    }

    override fun getPanelForFragment(fragment: Fragment): AudioMarker {
        return AudioPanelViewModelImpl()
    }

    override fun getPanelForActivity(activity: FragmentActivity): AudioMarker {
        return AudioPanelViewModelImpl()
    }

    /**
     * Returns a new empty list for any groupId; the given comments are not copied into it.
     */
    override fun appendComments(groupId: Long, audioComments: List<Any>): List<Any> {
        return ArrayList()
    }

    /**
     * The marker may be null; it is unused either way.
     */
    override fun createPanel(requestCtx: RequestContext, networkClient: NetworkClient, marker: AudioCommentsMarker?): AudioRecordListener {
        return AudioPanelViewModelImpl()
    }

    override fun createViewModelForFragment(fragment: Fragment, audioRepository: AudioRecordListener, contextJob: CoroutineContext): IAudioPanelViewModel {
        return AudioPanelViewModelImpl()
    }

    override fun createViewModelForActivity(activity: FragmentActivity, audioRepository: AudioRecordListener, contextJob: CoroutineContext): IAudioPanelViewModel {
        return AudioPanelViewModelImpl()
    }
}
