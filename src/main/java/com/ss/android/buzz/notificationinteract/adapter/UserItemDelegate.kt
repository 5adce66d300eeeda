/*
 * Binds a user row: the avatar, level icon and name come from the UserItem, and a follow
 * controller is built by the registered FollowActionHandler. The row also gets a throttled click
 * that opens the profile. The controller is stored on the holder so that unbindViewHolder can stop
 * it.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.notificationinteract.InteractUsersFragment
import com.ss.android.buzz.notificationinteract.presenter.InteractStatisticsProvider
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSTextView

class UserItemDelegate(
    val presenter: InteractStatisticsProvider
) : InteractItemBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Stops the controller set by the last bind. A holder that was never bound has no controller,
     * so the call is skipped.
     */
    override fun unbindViewHolder(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as UserViewHolder).followController?.onStop()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserViewHolder {
        return UserViewHolder(inflater, parent)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        val holder = viewHolder as UserViewHolder
        val _item = item as UserItem
        // A row without a user is left unbound, so a recycled holder keeps the views it showed
        // before.
        val user = _item.user ?: return

        holder.itemView.findViewById<AvatarView>(R.id.avatar)!!.getAvatarIcon()
            .placeholderRes(R.drawable.so)
            .loadModel(user.avatarUrl)
        // The level icon uses the cached AuthInfo's authType, which is null when the verify data
        // is missing or fails to parse.
        holder.itemView.findViewById<AvatarView>(R.id.avatar)!!.loadLevelIcon(_item.getAuthInfo()?.authType, null)
        holder.itemView.findViewById<SSTextView>(R.id.name)!!.text = Html.fromHtml(user.screenName ?: "")

        val followActionHandler = ServiceRegistry.getFirst(FollowActionHandler::class.java)
        holder.followController = followActionHandler.buildCard(
            holder.itemView.findViewById<FollowView>(R.id.follow)!!,
            EventParams(presenter.getStatistics(), InteractUsersFragment::class.java.name),
            1,
            true,
            null)
            .apply {
                onAction()
                // The follow button is hidden when the row's user is the signed-in user. A missing
                // userId is checked as 0.
                onStatusChanged(if (AccountServiceHolder.accountService.isCurrentUser(user.userId ?: 0)) View.GONE else View.VISIBLE)
                // The model takes the follow state, false when unknown, and the name with its HTML
                // markup stripped to plain text.
                onModelChanged(
                    FollowModel(
                    user.hasFollowed ?: false, user.userId ?: 0,
                    Html.fromHtml(user.screenName ?: "").toString()))
            }
        holder.itemView.findViewById<FollowView>(R.id.follow)!!.setBackgroundResource(R.drawable.jq)
        // Taps on the row open the profile, and the throttled listener drops repeat taps that come
        // within 1000 ms.
        holder.itemView.setOnClickListener(UserProfileClickListener(user, presenter, 1000L))
    }
}
