/*
 * Holder for loading rows. It inflates its layout with the parent's layout params but does not
 * attach it, because RecyclerView adds the view itself.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

class LoadingViewHolder(itemView: View) : BaseViewHolder(itemView) {
	constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(R.layout.g5, parent, false)) {
	}
}
