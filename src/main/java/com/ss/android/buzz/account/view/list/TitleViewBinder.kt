/*
 * Binds the single title row of the account list: it inflates the row's layout and sets the fixed
 * h_ string on each bind.
 */
package com.ss.android.buzz.account.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class TitleViewBinder :
    ItemViewBinder<AccountItem.TitleItem, TitleViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TitleViewHolder {
        // Passing parent with false takes the parent's layout params without attaching the view;
        // RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.b9, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, item: AccountItem.TitleItem) {
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.title)!!
        title.text = view.resources.getString(R.string.h_)
    }
}
