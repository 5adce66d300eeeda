/*
 * Delegate that fills the empty-state row with its tip text. It creates an EmptyTipsViewHolder and
 * sets the label again on each bind.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.uilib.base.SSTextView

public class EmptyTipsDelegate(presenter: PushSettingCallback) : BaseItemAdapter<BaseItem>() {
  public override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return EmptyTipsViewHolder(inflater, parent);
  }

  public override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: BaseItem) {
    holder as EmptyTipsViewHolder
    item as EmptyTipsItem
    // The text is loaded from the axn string resource on every bind. If the layout has no
    // empty_tips view, the safe call skips it without error.
    holder.itemView.findViewById<SSTextView>(R.id.empty_tips)?.text = holder.itemView.context.getString(R.string.axn)
  }
}
