/*
 * Shows a tip popup placed from the anchor's right edge, sends a tips-show event, waits five
 * seconds and then runs the base BannerPopup show path. The work runs in a coroutine on the main
 * dispatcher. The base always receives WRAP_CONTENT for both sizes, whatever width and height are
 * passed in.
 */
package com.ss.android.buzz.feed.component.head.topicbackground

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.ug.homebanner.BannerPopup
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.dipToPx
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TopicBackgroundPopup(
    context: Context,
    width: Int,
    height: Int
) :
    BannerPopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * Extra gap added after the hint text when working out the horizontal offset.
     */
    private var edgeOffset = 16.dipToPx(context).toInt()

    override fun getLayoutId(): Int {
        return R.layout.ts
    }

    override fun showIfAttached(anchorView: View, onShow: () -> Unit) {
        try {
            // The handler drops every coroutine error. The scope is created per call and not kept,
            // so nothing here cancels the delayed step.
            CoroutineScope(ThreadPools.fastMainDispatcher + CoroutineExceptionHandler { _, _ -> }).launch {
                val hintWidth = 50.dipToPx(contentView.context).toInt()
                // With hintWidth 100 px, text measuring 120 px and edgeOffset 32 px, this gives
                // 252. With no hint view it stays at 100, and null text adds 0.
                val arrowWidth = getEditHintView()?.let {
                    hintWidth + (
                        if (it.text == null) 0 else it.paint.measureText(it.text.toString()).toInt()
                        ) + edgeOffset
                } ?: hintWidth
                // 锚点位
                val arrowRightPadding = arrowWidth
                // An x offset of anchor width minus that value puts the popup's left edge that far
                // left of the anchor's right edge, and -84dp lifts it above the anchor's bottom.
                showAsDropDown(
                    anchorView,
                    anchorView.width - arrowRightPadding,
                    -84.dipToPx(contentView.context).toInt()
                )

                sendEvent(TopicBackgroundEvents.CoverTipsShowEvent())

                // Stays up for 5 seconds, then the base call runs with the caller's callback followed
                // by dismiss as its after-show action.
                delay(5000L)
                super.showIfAttached(anchorView, onShow = { onShow(); dismiss() })
            }
        } catch (e: Exception) {

        }
    }

    init {
        // Applies the popup's show and hide animation.
        this.setAnimationStyle(R.style.a2n)
    }
}
