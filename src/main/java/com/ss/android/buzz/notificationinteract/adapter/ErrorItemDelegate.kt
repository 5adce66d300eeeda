/*
 * Binds the error row that buildItems appends after a failed load. It shows a tip chosen by the
 * exception type and a retry button whose click reaches the presenter's onAction through
 * RetryClickListener.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.notificationinteract.presenter.InteractStatisticsProvider
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils

class ErrorItemDelegate(
    val presenter: InteractStatisticsProvider
) : InteractItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ErrorViewHolder {
        return ErrorViewHolder(inflater, parent)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as ErrorViewHolder
        val _item = item as ErrorItem
        val error = _item.error
        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The 64 dp top margin is converted to pixels on every bind, so a recycled holder gets the
        // same offset.
        lp.topMargin = ScreenUtils.dpToPx(holder.itemView.context, 64).toInt()
        holder.itemView.visibility = View.VISIBLE
        // A new listener is set on every bind and replaces the one from any earlier bind of this
        // holder.
        holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.setOnClickListener(
            RetryClickListener(presenter))
        // A CustomNetworkUnavailableException gets its own tip text, and every other exception
        // shares the second text. The retry button is made visible in both branches.
        if (error is CustomNetworkUnavailableException) {
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.avg)
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.avj)
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        }
    }
}
