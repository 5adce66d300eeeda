/*
 * Watches an anchor view on scroll and sends a cover-show event each time the anchor goes from off
 * screen to on screen. scrollListener keeps that edge state in wasVisible. ScrollListener forwards
 * to it so it can be registered as a separate object. LinkClickListener opens the topic background
 * link and sends a click event with the forum id.
 */
package com.ss.android.buzz.feed.component.head.topicbackground

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.uilib.base.SSImageView

class ScrollVisibilityTracker(
    val anchorView: View?
) {

    /**
     * Starts false, so the first scroll with the anchor on screen already sends a show event.
     */
    private var wasVisible: Boolean = false

    /**
     * Read once when the tracker is built; later config changes are not seen by this instance.
     */
    var enableShowTopicBackground: Boolean? = BuzzModelConfig.topicCardBackground.value

    val scrollListener: ViewTreeObserver.OnScrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            anchorView?.takeIf { view ->
                view.visibility == View.VISIBLE && view.parent != null && view.isShown
            }?.run {
                val isVisibleCurrent = getGlobalVisibleRect(Rect())
                // Edge detection: false then true sends one CoverShowEvent, and true then true
                // does nothing. True then false only clears the flag, so the next appearance is
                // reported again.
                when (wasVisible) {
                    isVisibleCurrent -> {
                        // do nothing
                    }

                    else -> {
                        when (isVisibleCurrent) {
                            true -> {
                                sendEvent(TopicBackgroundEvents.CoverShowEvent())
                                wasVisible = true
                            }

                            false -> wasVisible = false
                        }
                    }
                }
            } ?: run {
                // A null, hidden or detached anchor counts as off screen, so its next appearance
                // sends a new event.
                wasVisible = false
            }
        }

    class LinkClickListener(
        private val imageView: SSImageView,
        private val tracker: ScrollVisibilityTracker,
        private val model: BuzzHeadInfoModel
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // topicBackground is read with !!, so this throws when the model has no background. A
            // missing forumId is sent as 0L.
            model.topicBackground!!.link?.let {
                SchemaRouter.INSTANCE.openUrl(imageView.context, it)
            }
            sendEvent(TopicBackgroundEvents.CoverClickEvent((model.topicBackground!!.forumId ?: 0L)))
        }
    }

    class ScrollListener(
        private val tracker: ScrollVisibilityTracker
    ) : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
            tracker.scrollListener.onScrollChanged()
        }
    }
}
