/*
 * Binds MyTeamModel items to HeaderViewHolder in a multitype list. A full bind sets the focused or
 * unfocused look with no animation, fills in the avatar and short name, and attaches a click
 * listener. A bind with payloads only animates the item out of focus. A focused item also
 * publishes itself to the view model's selectedTeam.
 */
package com.ss.android.dynamic.cricket.myteam.show.header

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.MyTeamViewModel
import com.ss.android.dynamic.cricket.myteam.show.view.MyTeamHeaderView
import com.ss.android.utils.dipToPx
import me.drakeet.multitype.ItemViewBinder

class MyTeamHeaderBinder(
    val viewModel: MyTeamViewModel?,
    val headerListener: MyTeamHeaderView.TeamSelectCallback?
) : ItemViewBinder<MyTeamModel, HeaderViewHolder>() {

    override fun onBindViewHolder(holder: HeaderViewHolder, item: MyTeamModel, payloads: MutableList<Any>) {
        // Any non-empty payload is treated as an unfocus, whatever it contains.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            // partial update: the item lost focus, animate it back
            holder.animateFocus(false)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(inflater.inflate(R.layout.my_team_header_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, item: MyTeamModel) {
        val headerListener = headerListener
        // These values match the end states of animateFocus, so a later animation starts from
        // where the view already is.
        if (item.focus) {
            holder.avatarView.scaleX = 1.2f
            holder.avatarView.scaleY = 1.2f
            holder.avatarView.alpha = 1f
        } else {
            holder.avatarView.scaleX = 1f
            holder.avatarView.scaleY = 1f
            holder.avatarView.alpha = 0.5f
        }
        holder.avatarView.bindAvatar(item.team.fullName, item.team.avatar)
        // The border width is converted from 1.5 dp to pixels using this view's context.
        holder.avatarView.getIconView().setIconBorder(1.5f.dipToPx(holder.avatarView.context), Color.parseColor("#33FFFFFF"))
        holder.titleView.text = item.team.shortName
        holder.titleView.visibility = if (item.focus) View.VISIBLE else View.GONE
        // A new listener is created on every bind so it holds the current item and its focus flag.
        holder.rootView.setOnClickListener(HeaderViewHolder.HeaderClickListener(holder, item, headerListener))
        if (item.focus) {
            // Every bind of a focused item sets selectedTeam again, including rebinds after
            // recycling.
            viewModel?.selectedTeam?.value = item
        }
    }
}
