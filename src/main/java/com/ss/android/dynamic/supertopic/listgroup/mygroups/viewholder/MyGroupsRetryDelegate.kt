/*
 * Binds error rows. Each holder receives the delegate's retryAction when it is created. Binding
 * makes the row visible, wires the retry button to that action, and picks the tip text from the
 * item's exception.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder

class MyGroupsRetryDelegate(val retryAction: () -> Unit) : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return MyGroupsRetryViewHolder(inflater, parent, retryAction)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as MyGroupsRetryViewHolder
        item as ErrorItem2
        val reason = item.exception
        holder.itemView.visibility= View.VISIBLE

        // The listener reads retryAction through the holder, so a click runs the action given when
        // the holder was created.
        holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.setOnClickListener(
            MyGroupsRetryViewHolder.RetryClickListener(holder)
        )
        // CustomNetworkUnavailableException gets R.string.avg. Any other exception, or null, gets
        // R.string.avj. The retry button is made visible in both branches.
        if (reason is CustomNetworkUnavailableException) {
            holder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avg)
            holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avj)
            holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        }
    }
}
