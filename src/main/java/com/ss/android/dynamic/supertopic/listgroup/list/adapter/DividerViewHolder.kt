/*
 * Row holder whose view is built in code rather than inflated: a plain View that matches the
 * parent's width, is 60 dp tall converted to pixels, and has a fixed light grey background.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.uilib.blur.ScreenUtils

class DividerViewHolder(itemView: View) : BaseViewHolder(itemView) {
	constructor(inflater: LayoutInflater, parent: ViewGroup) : this(View(parent.context).also {
		it.layoutParams = RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(parent.context, 60).toInt())
		it.setBackgroundColor(Color.parseColor("#f4f5f6"))
	})
}
