/*
 * Renders the list footer from a FooterStatusEvent: a spinner while loading, nothing once loading
 * succeeded, and a retry button with an error message otherwise. Every bind first reports the
 * status to NotificationRetryListener and then resets the footer to visible, because the success
 * state hides it in this reused row. The retry button calls loadMore on the same listener and
 * shows the spinner at once. The next footer status then arrives through a fresh bind.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.NotificationFooterHolder
import com.ss.android.notification.listener.NotificationRetryListener
import com.ss.android.notification.model.FooterStatusEvent
import com.ss.android.notification.util.NetworkState
import com.ss.android.notification.util.NotificationEventType
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class NotificationLoadingBinder(
    private val listener: NotificationRetryListener
) : ItemViewBinder<FooterStatusEvent, NotificationFooterHolder>() {

    /**
     * The view is nullable, so a missing ss_text view is skipped rather than throwing.
     */
    private fun setTextRes(view: SSTextView?, resId: Int) {
        view?.setText(resId)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NotificationFooterHolder {
        return NotificationFooterHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: NotificationFooterHolder, item: FooterStatusEvent) {
        listener.onFooterStateChanged(item.footerStatus)
        // The success branch hides the container, so this reset is needed on every bind or a
        // reused footer would stay hidden.
        holder.containerView?.visibility = View.VISIBLE

        when {
            item.footerStatus == NetworkState.running -> {
                holder.itemView.findViewById<CircularProgressView>(R.id.ss_loading)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<Button>(R.id.ss_retry)!!.visibility = View.GONE
                setTextRes(holder.itemView.findViewById<SSTextView>(R.id.ss_text), R.string.avq)
            }

            item.footerStatus == NetworkState.success -> holder.containerView?.visibility = View.GONE

            else -> {
                holder.itemView.findViewById<CircularProgressView>(R.id.ss_loading)!!.visibility = View.GONE
                holder.itemView.findViewById<Button>(R.id.ss_retry)!!.visibility = View.VISIBLE

                // An errorType matching none of these three cases leaves ss_text with the text
                // from the row's previous binding.
                when {
                    item.footerStatus.errorType == NotificationEventType.ErrorKind.NETWORK_ERROR ->
                        setTextRes(holder.itemView.findViewById<SSTextView>(R.id.ss_text), R.string.avj)

                    item.footerStatus.errorType == NotificationEventType.ErrorKind.SERVER_ERROR ->
                        setTextRes(holder.itemView.findViewById<SSTextView>(R.id.ss_text), R.string.ave)

                    item.footerStatus.errorType == 0 ->
                        setTextRes(holder.itemView.findViewById<SSTextView>(R.id.ss_text), R.string.avg)
                }
            }
        }

        // Attached in every state, including success, where the whole container is hidden.
        holder.itemView.findViewById<Button>(R.id.ss_retry)!!.setOnClickListener(RetryClickListener(holder))
    }

    inner class RetryClickListener(private val holder: NotificationFooterHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the spinner is shown here; the retry button stays visible until a new status is
            // bound.
            holder.itemView.findViewById<CircularProgressView>(R.id.ss_loading)!!.visibility = View.VISIBLE
            listener.loadMore()
        }
    }
}
