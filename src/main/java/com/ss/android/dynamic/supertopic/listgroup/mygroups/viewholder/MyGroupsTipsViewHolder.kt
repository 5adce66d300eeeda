/*
 * View holder for a tips row, inflated from R.layout.tf with attachToRoot false; it keeps no state
 * beyond BaseViewHolder.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder

class MyGroupsTipsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(inflater.inflate(R.layout.tf, parent, false))
}
