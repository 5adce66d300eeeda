/*
 * View holder for a loading row, inflated from R.layout.g5 with attachToRoot false so that
 * RecyclerView attaches it.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder

class MyGroupsLoadingViewHolder(itemView: View) : BaseViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(inflater.inflate(R.layout.g5, parent, false))
}
