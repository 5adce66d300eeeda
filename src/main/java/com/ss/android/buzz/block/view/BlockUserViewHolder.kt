/*
 * Fills a blocked-user row with avatar, auth badge and name, and wires its button to report that
 * user through the presenter's onBlock callback.
 */
package com.ss.android.buzz.block.view

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.UserAuthorInfoParser
import com.ss.android.buzz.block.model.BlockItem.BlockUser
import com.ss.android.buzz.block.presenter.BlockPresenterContract
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.avatar.AvatarView

class BlockUserViewHolder(val activity: Activity, val rootView: View,
                          val presenter: BlockPresenterContract.BlockItemCallback)
    : FeedViewHolder<BlockUser>(rootView) {

    override fun bind(data: BlockUser) {
        val icon = rootView.findViewById<AvatarView>(R.id.user_portrait)!!
        icon.getAvatarIcon().placeholderRes(R.drawable.so).loadModel(data.avatarUrl)

        // The auth info string is parsed once and cached on the model, so binding the same
        // BlockUser again after scrolling skips the parse.
        if (data.authorInfo == null)
            data.authorInfo = UserAuthorInfoParser.parse(data.authorInfoStr)

        icon.loadLevelIcon(data.authorInfo?.authType,null)
        val name = rootView.findViewById<TextView>(R.id.user_name)!!
        name.text = data.name

        val unblockBtn = rootView.findViewById<Button>(R.id.unblock)!!
        // Each bind sets a new listener over the old one, so a recycled holder reports the user it
        // currently shows.
        unblockBtn.setOnClickListener({
            presenter.onBlock(data)
        })
    }


    override fun onAttach() {

    }

    override fun onDetach() {

    }

}
