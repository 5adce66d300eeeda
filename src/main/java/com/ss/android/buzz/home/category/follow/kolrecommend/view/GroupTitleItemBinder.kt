/*
 * Renders a group title row: each bind writes the item's title into the group_title text view, and
 * each attach shows or hides the divider above the title.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.home.category.follow.kolrecommend.data.TitleItem
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class GroupTitleItemBinder : ItemViewBinder<TitleItem, UserCategoryViewHolder>() {
    override fun onViewAttachedToWindow(holder: UserCategoryViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The first title has no divider above it
        val position : Int = holder.adapterPosition
        if(position == 0){
            holder.itemView.findViewById<View>(R.id.divider)?.setVisibility(View.GONE);
        }else{
            holder.itemView.findViewById<View>(R.id.divider)?.setVisibility(View.VISIBLE);
        }

    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserCategoryViewHolder {
        return UserCategoryViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: UserCategoryViewHolder, item: TitleItem) {
        // The safe call means a layout without group_title is skipped without an error.
        holder.itemView.findViewById<SSTextView>(R.id.group_title)?.setText(item.title)
    }
}
