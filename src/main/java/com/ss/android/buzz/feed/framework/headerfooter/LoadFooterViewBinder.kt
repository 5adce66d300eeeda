/*
 * Binds footer items to holders whose views come from a HeaderFooterFactory. bindData passes each
 * item to the holder's bind, and every bind makes the footer full-span in staggered grids.
 */
package com.ss.android.buzz.feed.framework.headerfooter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ss.android.buzz.feed.card.AbstractFeedCardBinder

class LoadFooterViewBinder(val item: HeaderFooterFactory) :
    AbstractFeedCardBinder<LoadFooterModel, LoadFooterViewHolder>() {

    /**
     * Recycling runs the same bindHolder path as binding. The cast assumes this binder only ever
     * receives its own LoadFooterViewHolder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        bindHolder(holder as LoadFooterViewHolder)
    }

    override fun onBindHolder(holder: LoadFooterViewHolder) {
        bindHolder(holder)
    }

    /**
     * Runs the base bind first, then forces full span. Layout params from other layout managers
     * are left unchanged.
     */
    fun bindHolder(holder: LoadFooterViewHolder) {
        super.onBindHolder(holder)
        val lp = holder.itemView.layoutParams
        // The footer spans all columns of a staggered grid.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    override fun createHolder(inflater: LayoutInflater, container: ViewGroup): LoadFooterViewHolder {
        return LoadFooterViewHolder(
            item.createView(
                inflater,
                container
            )
        )
    }

    override fun bindData(holder: LoadFooterViewHolder, item: LoadFooterModel) {
        holder.bind(item)
    }
}
