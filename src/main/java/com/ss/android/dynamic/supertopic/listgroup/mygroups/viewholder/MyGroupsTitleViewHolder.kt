/*
 * Holder for the my-groups title row; the secondary constructor inflates its layout with parent
 * for layout params but without attaching it.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder

class MyGroupsTitleViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup)
        : this(inflater.inflate(R.layout.te, parent, false))
}
