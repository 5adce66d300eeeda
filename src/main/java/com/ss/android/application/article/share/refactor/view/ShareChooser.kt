/*
 * Lets the user pick a sharing strategy in a ShareChooserDialog and hands the pick to a waiting
 * continuation. loadStrategy binds a ChooserListener to the continuation and launches a
 * main-dispatcher coroutine that shows the dialog. A link share resumes with textStrategy, a video
 * share with videoStrategy, and a dismiss with no earlier choice with cancelStrategy.
 */
package com.ss.android.application.article.share.refactor.view

import android.content.Context
import app.buzz.share.lite.R
import com.ss.android.application.article.share.ShareChooserDialog
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareChooser(
    val context: Context,
    val textStrategy: IShareStrategy,
    val videoStrategy: IShareStrategy,
    val cancelStrategy: IShareStrategy
) : ShareStrategyCallback {

    /**
     * Anything thrown while producing the strategy reaches the suspended caller as an exception
     * instead of leaving it hanging.
     */
    private fun Continuation<IShareStrategy>.resumeCatching(block: () -> IShareStrategy) {
        try {
            resume(block())
        } catch (e: Exception) {
            resumeWithException(e)
        }
    }

    inner class ChooserListener(private val continuation: Continuation<IShareStrategy>) :
        ShareChooserDialog.ShareChooserListener {
        private var selected = false
        override fun onLinkShare() {
            selected = true
            continuation.resumeCatching { textStrategy }
        }

        /**
         * The video flag is not used, so any video choice resumes with videoStrategy.
         */
        override fun onVideoShare(video: Boolean) {
            selected = true
            continuation.resumeCatching { videoStrategy }
        }

        // A dismiss after a choice has already resumed the continuation is ignored
        override fun onDismiss() {
            if (selected) return
            continuation.resumeCatching { cancelStrategy }
        }
    }

    override fun loadStrategy(continuation: Continuation<IShareStrategy>) {
        val chooseListener = ChooserListener(continuation)
        // loadStrategy returns at once, and the result arrives later through the listener once the
        // dialog, shown on the main thread, reports a choice or dismissal.
        CoroutineScope(context.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            ShareChooserDialog.ShareChooserBuilder()
                .setTheme(R.style.ShareChooserDialogTheme)
                .setContext(context)
                .setDismissListener(chooseListener)
                .build()
                .show()
        }
    }
}
