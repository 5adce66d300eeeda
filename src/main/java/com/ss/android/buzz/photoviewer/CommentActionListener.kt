/*
 * Handles DigAction events from the viewer's components by sending the user to the current
 * article's comments, and ignores every other event. If commenting is disabled, it shows a toast.
 * If the viewer was opened from the detail page, it posts a timed event and exits. Otherwise it
 * opens the detail page with a CommentRouteLambda and caches the item.
 */
package com.ss.android.buzz.photoviewer

import app.buzz.share.lite.R
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.openDetail
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.viewpager.BuzzCatchExceptionViewPager
import org.greenrobot.eventbus.EventBus

internal class CommentActionListener(val viewerActivity: BuzzMediaViewerActivity) : Observer<ComponentEvent> {
    override fun onAction(event: ComponentEvent) {
        when (event) {
            is DigAction -> {
                // Nothing happens when the activity has no current item.
                viewerActivity.buzzItem?.let { article ->
                    viewerActivity.run {
                        buildBzFeedActionModel(article, null).let { buzzActionModel ->
                            if (!buzzActionModel.userAction.enableComment) {
                                ToastUtils.showTextRes(R.string.ku, 0)
                                // The let blocks are inline, so this return leaves onAction
                                // itself.
                                return
                            }
                            // This branch returns before openDetail, so no new detail page is
                            // launched from here.
                            if (fromDetail) {
                                // Opened from the detail page: notify it and leave the viewer
                                buzzItem?.let { related ->
                                    EventBus.getDefault().post(TimedEvent.SimpleTimedEvent(related.groupId, related.itemId, false))
                                    (findViewById<BuzzCatchExceptionViewPager>(R.id.view_pager).adapter as MediaViewerFragmentAdapter)
                                        .currentFragment?.exitViewer()
                                }
                                return
                            }
                            // CommentRouteLambda picks, by comment count, whether the detail page
                            // opens the input box or jumps to the comment section.
                            openDetail(buzzActionModel, viewerActivity, mEventParamHelper, CommentRouteLambda(buzzActionModel))
                            buzzItem?.let {
                                // Runs only after openDetail is called, storing the current item
                                // under its groupId.
                                RandomIdCache.put(it.groupId, it)
                            }
                        }
                    }
                }
            }
        }
    }
}
