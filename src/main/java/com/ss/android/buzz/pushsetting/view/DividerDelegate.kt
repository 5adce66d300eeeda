/*
 * Delegate for divider rows. It builds a DividerViewHolder and has nothing to bind, since the
 * divider has no content. Both casts in bindViewHolder throw ClassCastException if the delegate is
 * handed a different holder or item type.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback

public class DividerDelegate(private val presenter: PushSettingCallback) : BaseItemAdapter<BaseItem>() {
  public override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return DividerViewHolder(inflater, parent);
  }

  public override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: BaseItem) {
    holder as DividerViewHolder
    item as DividerItem
  }
}
