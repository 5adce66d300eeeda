/*
 * A full-page overlay that shows a loading spinner, a retry button, a banned panel or a blocked
 * panel, or hides itself completely. It inflates its own layout when built and wires the retry
 * button to the presenter's onRetryClick. The presenter holds this view and calls
 * setCurrentStatus. Each call sets the visibility of all four children and of the overlay itself,
 * so the result never depends on the previous state.
 */
package com.ss.android.buzz.profile.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.buzz.share.lite.R

class BuzzProfilePageStatusView : ConstraintLayout {

    /**
     * Each value selects at most one visible child; START_STATE shows the overlay with every child
     * hidden.
     */
    enum class Status {
        START_STATE,
        LOADING_STATE,
        NO_USER_STATE,
        BANNED_STATE,
        ERROR_STATE,
        CONTENT_STATE
    }

    /**
     * Runs after super has built the view and before the constructor body, so the children exist
     * before any status call.
     */
    init {
        View.inflate(context, R.layout.gj, this)
        // The listener reads presenter only at click time, so a presenter attached later still
        // gets retries; with no presenter or no callback, a click does nothing. The !! throws if
        // the inflated layout has no retry_btn.
        findViewById<TextView>(R.id.retry_btn)!!.setOnClickListener {
            presenter?.onRetryClick?.invoke()
        }
    }

    /**
     * Set from outside; it is read only when the retry button is clicked.
     */
    var presenter: BuzzProfilePageStatusPresenter? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

    }

    /**
     * Example: ERROR_STATE leaves the overlay visible with only retry_btn shown, and a tap then
     * calls presenter.onRetryClick.
     */
    fun setCurrentStatus(status: Status) {
        when (status) {
            Status.START_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.GONE
                visibility = View.VISIBLE
            }
            Status.LOADING_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.GONE
                visibility = View.VISIBLE
            }
            Status.NO_USER_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
            Status.BANNED_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.GONE
                visibility = View.VISIBLE
            }
            Status.ERROR_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.GONE
                visibility = View.VISIBLE
            }
            Status.CONTENT_STATE -> {
                findViewById<ProgressBar>(R.id.progressbar)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_btn)!!.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.banned_layout)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.blocked_layout)!!.visibility = View.GONE
                // Unlike every other state, this one also hides the overlay itself; the children
                // are still reset, so a later visible state starts from all hidden.
                visibility = View.GONE
            }
        }
    }
}
