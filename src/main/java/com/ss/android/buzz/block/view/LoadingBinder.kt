/*
 * Maps the loading row type to its view holder. It inflates the loading layout and passes the
 * presenter on, so the holder can ask for the next page once the row is shown.
 */
package com.ss.android.buzz.block.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.block.model.BlockItem
import com.ss.android.buzz.block.presenter.BlockPresenterContract
import me.drakeet.multitype.ItemViewBinder

class LoadingBinder(val presenter: BlockPresenterContract.BlockItemCallback) :
    ItemViewBinder<BlockItem.LoadingItem, LoadingViewHolder>() {

    override fun onBindViewHolder(holder: LoadingViewHolder, item: BlockItem.LoadingItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
        val view =  inflater.inflate(R.layout.fj, parent, false)
        return LoadingViewHolder(view, presenter)
    }
}
