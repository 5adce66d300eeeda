/*
 * Maps the BlockUser row type to its view holder for a multitype adapter. It inflates the row
 * layout without attaching it to the parent and passes the activity and presenter on, so each
 * holder can route its clicks.
 */
package com.ss.android.buzz.block.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.block.model.BlockItem.BlockUser
import com.ss.android.buzz.block.presenter.BlockPresenterContract
import me.drakeet.multitype.ItemViewBinder

class BlockUserBinder(val activity: Activity, val presenter: BlockPresenterContract.BlockItemCallback) :
    ItemViewBinder<BlockUser, BlockUserViewHolder>() {
    override fun onBindViewHolder(holder: BlockUserViewHolder, user: BlockUser) {
        holder.bind(user)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BlockUserViewHolder {
        var view = inflater.inflate(R.layout.uk, parent, false)
        return BlockUserViewHolder(activity, view, presenter)
    }
}
