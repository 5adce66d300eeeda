/*
 * Observes DiscoverPosition values and maps each one onto a loading overlay. The overlay has a
 * shadow background, a circular progress view with a label, and a retry image with its own label.
 * bindViews supplies the views; before it is called, or after row 3 clears them, every update goes
 * to null fields and has no effect. Row picks which group is visible. A column from 0 to 100
 * updates the progress and the label. Row 3 hides and forgets the views, then asks the callback to
 * refresh.
 */
package com.ss.android.buzz.discover.state

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.ss.android.application.article.video.CustomCircleProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.roundcorner.RoundCornerImageView

class LoadStateView(val context: Context) : Observer<Any> {
    private var shadowBg:RoundCornerImageView? = null
    private var progressView:CustomCircleProgressView? = null
    private var loadingText:SSTextView? = null
    private var retryView:SSImageView? = null
    private var retryText:SSTextView? = null
    /**
     * Used only for row 3. While it is null, that row still hides and unbinds the views.
     */
    private var callback: DiscoverCallback? = null

    fun setCallback(listener: DiscoverCallback) {
        this.callback = listener
    }

    private fun setRetryVisibility(visibility: Int) {
        retryView?.visibility = visibility
        retryText?.visibility = visibility
    }

    private fun setLoadingVisibility(visibility: Int) {
        shadowBg?.visibility = visibility
        progressView?.visibility = visibility
        loadingText?.visibility = visibility
    }

    /**
     * A null value, or a row outside 0 to 5, leaves visibility as it is.
     */
    override fun onChanged(t: Any?) {
        val discoverPosition = t as DiscoverPosition?
        // row holds the load state, column the progress in percent
        when (discoverPosition?.row) {
            0, 5 -> {
                setLoadingVisibility(View.GONE)
                setRetryVisibility(View.GONE)
            }
            1, 2 -> {
                setLoadingVisibility(View.VISIBLE)
                setRetryVisibility(View.GONE)
            }
            // Keeps the shadow backdrop behind the retry controls while hiding the progress and
            // its label.
            4 -> {
                shadowBg?.visibility = View.VISIBLE
                loadingText?.visibility = View.GONE
                progressView?.visibility = View.GONE
                setRetryVisibility(View.VISIBLE)
            }
            3 -> {
                setLoadingVisibility(View.GONE)
                setRetryVisibility(View.GONE)
                // The fields stay cleared until bindViews runs again, so any later update changes
                // nothing.
                shadowBg= null
                progressView = null
                loadingText = null
                retryView = null
                retryText = null
                callback?.onRefresh()
            }
        }
        val column = discoverPosition?.column
        // A column of -1, which StateRegistry.resetState posts, is skipped. A column of 45 sets
        // the progress to 45 and formats 45 into the label.
        if (column != null && column in 0..100) {
            progressView?.setProgress(column)
            loadingText?.text = context.resources.getString(R.string.a27, column)
        }
    }

    fun bindViews(shadowBg: RoundCornerImageView,
                  progressView: CustomCircleProgressView,
                  loadingText: SSTextView,
                  retryView: SSImageView,
                  retryText: SSTextView) {
        // Hides the views bound earlier before replacing them, so an untracked view is not left
        // showing.
        this.shadowBg?.visibility = View.GONE
        this.progressView?.visibility = View.GONE
        this.loadingText?.visibility = View.GONE
        this.retryView?.visibility = View.GONE
        this.retryText?.visibility = View.GONE

        this.shadowBg = shadowBg
        this.progressView = progressView
        this.loadingText = loadingText
        this.retryView = retryView
        this.retryText = retryText
    }
}
