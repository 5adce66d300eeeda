/*
 * Holder for the view-more row that inflates its layout and stores the viewMore and isRefreshing
 * callbacks so the click listener can reach them through the holder.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder

class ViewMoreViewHolder(
    itemView: View,
    val viewMore: () -> Unit,
    val isRefreshing: () -> Boolean
) : BaseViewHolder(itemView) {
    constructor(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewMore: () -> Unit,
        isRefreshing: () -> Boolean
    ) : this(inflater.inflate(R.layout.t6, parent, false), viewMore, isRefreshing)
}
