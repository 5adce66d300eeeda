/*
 * Base presenter that places an ad media view inside the host view's pinView and gives it an
 * AdMediaModel. bind creates the view lazily through createMediaView, attaches it, lets the
 * subclass build or refresh mediaModel in bindData, and then hands that model to the view.
 * isAdShown blocks a second bind until reset clears it. The forwarding calls (setWindowFocus,
 * bindMediaModel, resume) act only when a view or model exists.
 */
package com.ss.android.buzz.feed.ad.presenter

import android.view.View
import android.widget.FrameLayout
import com.ss.android.buzz.feed.ad.view.AdView
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel

public abstract class AdMediaPresenter<in D : Any>(public open val iView: AdView) : AdPresenter<AdView, D> {

    /**
     * Created on the first bind and not cleared by reset, so a reused presenter keeps one view
     * instance; only this class can assign it.
     */
    public var mediaView: BuzzAdBaseMediaView? = null
        private set

    public var mediaModel: AdMediaModel? = null

    /**
     * Detaches mediaView but keeps the instance. Clearing mediaModel makes the next bindData build
     * a fresh model, and clearing isAdShown lets bind run again.
     */
    public open fun reset() {
        iView.pinView.visibility = View.VISIBLE
        iView.pinView.removeView(mediaView)
        mediaModel = null
        isAdShown = false
    }

    public open fun setWindowFocus(hasFocus: Boolean) {
        mediaView?.updateMute(hasFocus)
    }

    public open fun bind(data: D) {
        // While isAdShown is true the whole call is skipped, so new data is ignored until reset.
        if (!isAdShown) {
            if (mediaView == null) {
                mediaView = createMediaView()
            }
            mediaView?.initRecorder()
            val mediaWrapperLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            iView.pinView.visibility = View.VISIBLE
            // Fills pinView with MATCH_PARENT. reset must detach the view first, because Android
            // rejects adding a view that still has a parent.
            iView.pinView.addView(mediaView, mediaWrapperLp)
            // Runs after the view exists so that subclasses can push the model and their presenter
            // onto it.
            bindData(data)
            mediaView?.onPlayerReady()
            mediaModel?.apply {
                mediaView?.run {
                    // initData depends on the shouldAttachMedia hook, but the event helper is
                    // always set up with the ad's carrier.
                    if (shouldAttachMedia()) initData(this@apply)
                    initEventHelper(this@apply.ad.carrier)
                }
            }
            isAdShown = true
        }
    }

    public open fun shouldAttachMedia(): Boolean = true

    public open fun bindMediaModel() {
        mediaModel?.let {
            // Scheduling happens only when both a model and a view exist.
            mediaView?.schedulePlay(it)
        }
    }

    public abstract fun bindData(data: D)

    public abstract fun createMediaView(): BuzzAdBaseMediaView?

    public open fun resume() {
        mediaModel?.also {
            mediaView?.mediaView?.resume()
        }
    }
}
