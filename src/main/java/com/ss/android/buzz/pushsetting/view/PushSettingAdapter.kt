/*
 * Adapter whose every row is an inflated spacer holder; the presenter it receives is not used by
 * these two methods.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.buzz.pushsetting.presenter.PushSettingCallback

class PushSettingAdapter(val presenter: PushSettingCallback): BaseItemAdapter<Any>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return SpacerViewHolder(inflater, parent)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        // The spacer row has nothing to bind; only the types are checked.
        viewHolder as SpacerViewHolder
        // Any item that is not a PushSettingFooterItem makes this cast throw a ClassCastException.
        baseItem as PushSettingFooterItem
    }
}
