/*
 * Delegate for group title rows. It creates a TitleViewHolder and puts the item's message into the
 * title text view.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback
import com.ss.android.uilib.base.SSTextView

public class TitleDelegate(private val presenter: PushSettingCallback) : BaseItemAdapter<BaseItem>() {
  public override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return TitleViewHolder(inflater, parent);
  }

  public override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: BaseItem) {
    holder as TitleViewHolder
    item as PushSettingGroupTitle
    presenter.run {
      // If the layout has no push_setting_title_tv view, the safe call skips it. Each bind
      // overwrites the text left by the previous item in a reused holder.
      holder.itemView.findViewById<SSTextView>(R.id.push_setting_title_tv)?.setText(item.message)
    }
  }
}
