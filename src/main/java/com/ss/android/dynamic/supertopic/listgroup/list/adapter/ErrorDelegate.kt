/*
 * Binds ErrorItem2 rows to RetryViewHolder and picks the tip text from the type of the item's
 * exception. Each bind wires the retry button to a listener that holds the presenter and makes the
 * button visible. A CustomNetworkUnavailableException gets one string, and any other exception
 * gets another.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class ErrorDelegate(private val presenter: GroupListPresenter) :
  GroupListItemBinder<ErrorItem2, RetryViewHolder>() {

  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
    return RetryViewHolder(inflater, parent)
  }

  override fun bindViewHolder(holder: RetryViewHolder, item: ErrorItem2) {
    val e = item.exception
    // Set to visible on each bind, so any visibility left on this recycled view from earlier is
    // undone.
    holder.itemView.visibility = View.VISIBLE
    // A new listener is attached on each bind and replaces the one from any earlier bind.
    holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!
      .setOnClickListener(RetryViewHolder.RetryClickListener(presenter))
    // A missing network gets its own tip
    if (e is CustomNetworkUnavailableException) {
      holder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avg)
      holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
      return
    }
    holder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avj)
    holder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
  }
}
