/*
 * Renders a StatusError row in a multitype list, setting up one inflated layout in one of two ways
 * according to the row's type. A row whose type equals EMPTY_ERROR clears the icon background and
 * hides the icon and the retry text. Any other type shows the retry text and routes the view's
 * retry method to the retry callback given at construction.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusError
import com.ss.android.dynamic.supertopic.topicdetail.heloer.view.HeloerEmptyStatusView
import me.drakeet.multitype.ItemViewBinder

class ErrorStatusBinder(private val retry: () -> Unit): ItemViewBinder<StatusError, ErrorStatusHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ErrorStatusHolder {
        return ErrorStatusHolder(inflater.inflate(R.layout.og, parent, false))
    }

    override fun onBindViewHolder(holder: ErrorStatusHolder, item: StatusError) {
        if (item.type == StatusError.EMPTY_ERROR) {
            (holder.root as? HeloerEmptyStatusView)?.apply {
                // Both branches set every child, so a recycled holder loses whatever an earlier
                // bind of the other type left behind.
                findViewById<AppCompatImageView>(R.id.error_icon_bg)!!.setBackgroundResource(0)
                findViewById<TextView>(R.id.error_text)!!.text = context.resources.getText(R.string.ly)
                findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.GONE
                findViewById<TextView>(R.id.retry_text)!!.visibility = View.GONE
            }
        } else {
            (holder.root as? HeloerEmptyStatusView)?.apply {
                this.setRetryMethod{
                    retry()
                }
                findViewById<AppCompatImageView>(R.id.error_icon_bg)!!.setBackgroundResource(R.drawable.a53)
                findViewById<AppCompatImageView>(R.id.error_icon)!!.visibility = View.GONE
                findViewById<TextView>(R.id.error_text)!!.text = context.resources.getText(R.string.kj)
                findViewById<TextView>(R.id.retry_text)!!.visibility = View.VISIBLE
            }
        }
    }
}
