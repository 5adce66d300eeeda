/*
 * Bundles everything an audio panel needs into one data class: lifecycle and coroutine context,
 * request and network handles, the panel view model, display flags, a comment marker, an
 * item-state callback and impression tracking objects.
 */
package com.ss.android.buzz.audio.panel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.utils.RequestContext
import kotlin.coroutines.CoroutineContext

/**
 * All twelve properties are val, and the generated equals and hashCode compare every one of them.
 */
data class AudioPanelConfig(
    val lifecycleOwner: LifecycleOwner,
    val contextJob: CoroutineContext,
    val requestCtx: RequestContext,
    val networkClient: NetworkClient,
    val context: Context,
    val audioPanelViewModel: IAudioPanelViewModel,
    val appearWithAnimation: Boolean,
    val bubbleThemeCode: Int,
    val audioCommentIDCache: AudioCommentsMarker,
    val recycleViewItemStateOwner: ItemStateCallback,
    val impressionGroup: ImpressionGroup,
    val impressionManager: ImpressionManager<EventRecord>
)
