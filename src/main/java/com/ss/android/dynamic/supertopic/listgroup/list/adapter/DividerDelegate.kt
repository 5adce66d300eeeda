/*
 * Binds FooterItem rows to DividerViewHolder: creating a holder builds a fixed-height grey strip,
 * and binding sets nothing on it, so each footer row looks the same.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter

class DividerDelegate(private val presenter: GroupListPresenter)
	: GroupListItemBinder<FooterItem, DividerViewHolder>() {
	override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
		return DividerViewHolder(inflater, parent)
	}

	override fun bindViewHolder(holder: DividerViewHolder, item: FooterItem) {
	}
}
