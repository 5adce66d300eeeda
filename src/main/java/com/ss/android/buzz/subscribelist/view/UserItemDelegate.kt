/*
 * Binds one user row of the subscribe list: the avatar with its auth badge and pendant, the name,
 * an optional description, and a follow button card, with click handlers for the avatar and for
 * the whole row. Each bind builds a new follow card through FollowActionHandler and stores it on
 * the holder. onViewRecycled stops that card, so a card lives from bind to recycle.
 */
package com.ss.android.buzz.subscribelist.view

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
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.subscribelist.SubscribeListFragment
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class UserItemDelegate(private val presenter: SubscribeItemHost) : SubscribeBaseViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as SubscribeUserViewHolder).run {
            followCard?.onStop()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, container: ViewGroup): RecyclerView.ViewHolder =
        SubscribeUserViewHolder(inflater, container)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException for holders or items of other types.
        holder as SubscribeUserViewHolder
        item as UserItem
        val presenter = presenter
        val userModel = item.userModel
        holder.itemView.run {
            findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.run {
                bindAvatar(UserIconBinder(userModel, item, presenter))
                if (userModel.hasLiveRoom()) {
                    val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
                }
                // 设置头像上的认证标志
                setAvatar(item.userAuthInfo?.authType)
                // The badge is hidden on every bind, so a recycled holder does not keep it from a
                // previous row.
                setBadgeVisible(false)
                findViewById<SSImageView>(R.id.avatar_pendant_bg)!!.loadModel(userModel.pendant)
                setOnClickListener(UserProfileClickListener(1000, userModel, item, presenter))
            }
            findViewById<SSTextView>(R.id.name)!!.text = userModel.name
            userModel.description.let { text ->
                val descriptionView = findViewById<SSTextView>(R.id.description)!!
                // Clearing the text as well as hiding the view keeps a recycled holder from
                // showing the previous user's description; null and empty strings are handled the
                // same way.
                if (text.isNullOrEmpty()) {
                    descriptionView.visibility = View.GONE
                    descriptionView.text = ""
                } else {
                    descriptionView.text = text
                    descriptionView.visibility = View.VISIBLE
                }
            }
            // The card is built on the FollowView with an EventParams made from the host's
            // statistics and SubscribeListFragment's class name. The button is also hidden when
            // hide_follow_button is 1.
            with(ServiceRegistry.getFirst(FollowActionHandler::class.java)) {
                buildCard(
                    findViewById<FollowView>(R.id.follow)!!,
                    EventParams(presenter.statistics, SubscribeListFragment::class.java.name),
                    1,
                    true,
                    null
                ).run {
                    // 启动
                    onAction()
                    // 自己永远不显示
                    onStatusChanged(
                        if (AccountServiceHolder.accountService.isCurrentUser(userModel.user_id ?: 0L) || userModel.hide_follow_button == 1L) View.GONE else View.VISIBLE
                    )
                    // The button's state starts from is_following equal to 1, with a null user_id
                    // passed as 0 and a null name as an empty string.
                    onModelChanged(FollowModel(userModel.is_following == 1L, userModel.user_id ?: 0L, userModel.name ?: ""))
                    holder.followCard = this
                }
            }
            // This background is set after the card is built, so it is the last one applied to the
            // button in this method.
            findViewById<FollowView>(R.id.follow)!!.setBackgroundResource(R.drawable.jq)
            // A tap on the whole row goes to FollowListClickListener, separate from the avatar's
            // UserProfileClickListener.
            setOnClickListener(FollowListClickListener(presenter, userModel, 1000))
        }
    }
}
