package com.ss.android.buzz.audio.comments

import android.content.Context
import androidx.fragment.app.Fragment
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
 * The audio comments of a feed page: what the page hands over when its audio comment switch is
 * on (entrance type 0 on immersive pages, 1 on other feeds). Its panel view model follows the
 * page's lifecycle.
 */
class AudioCommentsHelper(
    val fragment: Fragment,
    val coroutineContext: CoroutineContext,
    val requestContext: RequestContext,
    val networkClient: NetworkClient,
    val context: Context,
    val panelViewModel: IAudioPanelViewModel,
    val enabled: Boolean,
    val entranceType: Int,
    val commentsModel: AudioCommentsMarker,
    val itemStateCallback: ItemStateCallback,
    val impressionGroup: ImpressionGroup,
    val impressionManager: ImpressionManager<EventRecord>
) {
    init {
        panelViewModel.bindLifecycle(fragment)
    }
}
