/*
 * Holder for the loading row; the secondary constructor inflates its layout into the parent
 * without attaching it.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class LoadingViewHolder2(itemView: View) : BaseViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.t3, parent, false))
}
