/*
 * A ConstraintLayout that inflates its own layout and switches the same child views between
 * loading, failed, empty and retry looks. Each show method rewrites the icon, icon background,
 * message and retry text, so the last one called decides what shows.
 */
package com.ss.android.buzz.topicdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class BuzzTopicDetailStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Attaches the inflated views as children, which every findViewById below needs; each !!
        // throws if an id is missing from the layout.
        inflate(context, R.layout.k2, this)
    }

    /** While the topic loads: no icon, no message, no retry. */
    fun showLoading() {
        // The icon background is not touched here, so it keeps whatever the previous state set.
        findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.GONE
        findViewById<TextView>(R.id.error_text)!!.text = ""
        findViewById<TextView>(R.id.retry_text)!!.visibility = View.GONE
    }

    fun showLoadFailed() {
        findViewById<AppCompatImageView>(R.id.error_icon_bg)!!.setBackgroundResource(R.drawable.gr)
        findViewById<AppCompatImageView>(R.id.error_icon)!!.setBackgroundResource(R.drawable.aj0)
        findViewById<TextView>(R.id.error_text)!!.text = context.resources.getText(R.string.tp)
        findViewById<TextView>(R.id.retry_text)!!.visibility = View.GONE
        // The icon must be shown again here, since showLoading and showRetryState hide it.
        findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.VISIBLE
    }

    /**
     * Same steps as showLoadFailed, with another icon drawable and message.
     */
    fun showEmptyState() {
        findViewById<AppCompatImageView>(R.id.error_icon_bg)!!.setBackgroundResource(R.drawable.gr)
        findViewById<AppCompatImageView>(R.id.error_icon)!!.setBackgroundResource(R.drawable.aiz)
        findViewById<TextView>(R.id.error_text)!!.text = context.resources.getText(R.string.tq)
        findViewById<TextView>(R.id.retry_text)!!.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.VISIBLE
    }

    fun showRetryState() {
        findViewById<AppCompatImageView>(R.id.error_icon_bg)!!.setBackgroundResource(R.drawable.a53)
        findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.GONE
        findViewById<TextView>(R.id.error_text)!!.text = context.resources.getText(R.string.kj)
        // This is the only state that makes the retry text visible.
        findViewById<TextView>(R.id.retry_text)!!.visibility = View.VISIBLE
    }

    /**
     * Replaces any earlier click listener on the retry text.
     */
    fun setRetryMethod(retry: () -> Unit) {
        findViewById<TextView>(R.id.retry_text)!!.setOnClickListener(View.OnClickListener {
            retry.invoke()
        })
    }
}
