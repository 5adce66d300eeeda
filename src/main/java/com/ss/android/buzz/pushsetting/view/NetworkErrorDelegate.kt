/*
 * Delegate for the network-error row. Each bind shows the row with a 64dp top margin and the f_
 * background, and wires the retry button to the presenter's refresh. The tip text depends on
 * whether the item's error is a CustomNetworkUnavailableException.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils

public class NetworkErrorDelegate(private val presenter: PushSettingCallback) : BaseItemAdapter<BaseItem>() {
  public override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return ErrorViewHolder(inflater, parent);
  }

  public override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: BaseItem) {
    holder as ErrorViewHolder
    item as NetworkErrorItem
    val error = item.error
    // Inside presenter.run the presenter is the receiver, so the refresh call in the click
    // listener resolves against it.
    presenter.run {
      (holder.itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
        it.topMargin = ScreenUtils.dpToPx(holder.itemView.context, 64).toInt()
      }
      // Visibility and background are set on every bind, so the row appears the same whichever
      // bind reuses the holder.
      holder.itemView.visibility = View.VISIBLE
      holder.itemView.setBackgroundColor(
        ContextCompat.getColor(holder.itemView.context, R.color.f_)
      )
      // Assigning the listener replaces the one from any earlier bind, so a single tap triggers
      // one refresh.
      holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)?.setOnClickListener {
        refresh()
      }
      // A CustomNetworkUnavailableException shows the avg tip, and any other error, including
      // null, shows the avj tip. The retry button is made visible in both cases.
      if (error is CustomNetworkUnavailableException) {
        holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)?.setText(R.string.avg)
        holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)?.visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)?.setText(R.string.avj)
        holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)?.visibility = View.VISIBLE
      }
    }
  }
}
