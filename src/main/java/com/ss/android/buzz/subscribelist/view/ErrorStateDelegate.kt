/*
 * Binds the error row of the subscribe list: it reads the error from a SubscribeErrorState, picks
 * a tip string by the error's type, and shows or hides the retry button to match. The retry button
 * calls the host's refresh through a RetryClickListener, so a tap reloads the list.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.network.ForbiddenException

class ErrorStateDelegate(
    private val presenter: SubscribeItemHost
) : SubscribeBaseViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ErrorViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        baseItem as SubscribeErrorState
        viewHolder as ErrorViewHolder
        val error = baseItem.error
        val listener = presenter
        with(viewHolder){
            (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.topMargin = ScreenUtils.dpToPx(itemView.context, 64).toInt()
            }
            itemView.visibility = View.VISIBLE
            itemView.findViewById<android.view.View>(R.id.ss_retry_btn)!!
                .setOnClickListener(RetryClickListener(listener))
            // Each branch is a distinct type check: a ForbiddenException hides the retry button,
            // so no retry is offered, while network-unavailable and every other error keep the
            // button visible.
            when {
                error is CustomNetworkUnavailableException -> {
                    itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avg)
                    itemView.findViewById<android.view.View>(R.id.ss_retry_btn)!!
                        .visibility = android.view.View.VISIBLE
                }
                error is ForbiddenException -> {
                    itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.ld)
                    itemView.findViewById<android.view.View>(R.id.ss_retry_btn)!!
                        .visibility = android.view.View.GONE
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avj)
                    itemView.findViewById<android.view.View>(R.id.ss_retry_btn)!!
                        .visibility = android.view.View.VISIBLE
                }
            }
        }
    }
}
