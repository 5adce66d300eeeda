/*
 * Shared helpers: a 1/0 flag for a rich span's previewed link type, drawable tinting, fragment
 * argument setup, and loading an article's audio comments into a recording listener. The audio
 * helper works on a background dispatcher, then switches to the main dispatcher for its callback.
 */
package com.ss.android.buzz.util

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BuzzUtils {

    // Only the first link that carries a url preview decides the result.
    @JvmStatic
    fun containsPreviewLink(span: RichSpan?): Int {
        // A null span, null links or no previewed link all give 0; a first previewed link of type
        // 3 gives 1.
        return if (span?.links?.firstOrNull { it.urlPreview != null }?.type == 3) {
            1
        } else {
            0
        }
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable, color: Int): Drawable {
        return DrawableCompat.wrap(drawable).apply {
            // mutate() keeps the tint from reaching other drawables that share this one's state.
            DrawableCompat.setTint(mutate(), color)
        }
    }

    fun Fragment.assemble(bundle: Bundle, helper: EventParams) {
        // Event params go into the bundle before it becomes the fragment's arguments.
        helper.attachToBundle(bundle)
        arguments = bundle
    }

    fun AudioRecordListener.insertArticleAudioComments(
        articleModel: BuzzArticle,
        contextJob: CoroutineContext,
        doAfterInsert: () -> Unit = {}
    ) {
        // Adding the caller's context ties this work to the caller's job, so cancelling that job
        // cancels it.
        CoroutineScope(contextJob + ThreadPools.commonDispatcher).launch {
            val list = articleModel.audioComments
            val groupId = articleModel.groupId
            if (list != null && list.size > 0) {
                val segments = ServiceRegistry.getFirst(AudioPanelProvider::class.java)
                    .appendComments(groupId, list)
                onSegmentUpdate(groupId, 0, segments)
            }
            // The callback runs on the main dispatcher even when the comment list is null or
            // empty.
            withContext(ThreadPools.fastMainDispatcher) {
                doAfterInsert()
            }
        }
    }
}
