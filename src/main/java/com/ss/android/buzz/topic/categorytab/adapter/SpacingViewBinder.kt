/*
 * Produces blank spacer rows whose height is CategoryTabPositionItem.position read as dp. Each row
 * is a plain View wrapped in a RetryViewHolder.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.topic.categorytab.model.CategoryTabPositionItem
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class SpacingViewBinder(val context: Context) :
    ItemViewBinder<CategoryTabPositionItem, RetryViewHolder>() {

    override fun onBindViewHolder(holder: RetryViewHolder, item: CategoryTabPositionItem) {
        // For example, position 16 becomes a height of 16dp in pixels. The layout params are
        // replaced on each bind, so recycled spacers take the new height.
        val height = ScreenUtils.dpToPx(context, item.position.toFloat()).toInt()
        holder.rootView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
        return RetryViewHolder(View(context))
    }
}
