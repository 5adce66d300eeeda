/*
 * Binds a list of FollowUser rows to FollowUserViewHolder views, each showing a name, an avatar
 * and a level icon. Confirm and delete clicks go to the Callback as onFollowToggled(true) or
 * onFollowToggled(false), and avatar or row clicks open the user's profile. Toggling does not
 * remove a row here; rows leave the list only through removeUser, which tells the callback once
 * the list becomes empty.
 */
package com.ss.android.buzz.follow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.UserAuthorInfoParser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.follow.model2.FollowUser
import com.ss.android.buzz.util.openUserProfile
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class FollowUserAdapter(
    private val context: Context,
    private val eventParamHelper: EventParams,
    private val callback: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so whoever replaces it must also call a
     * notify method.
     */
    var items: ArrayList<FollowUser> = arrayListOf()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FollowUserViewHolder(LayoutInflater.from(context).inflate(R.layout.un, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FollowUserViewHolder
        val data = items[position]
        holder.nameText.text = data.name
        // Only the allow click is reported as an event; the delete path only informs the callback.
        holder.confirmButton.setOnClickListener {
            callback.onFollowToggled(true, data)
            EventReporter.report(BuzzStatEvents.FollowRequestsAllowClick(data.uid))
        }
        holder.deleteLayout.setOnClickListener {
            callback.onFollowToggled(false, data)
        }
        holder.avatar.getAvatarIcon().placeholderRes(R.drawable.zx)
            .circleCrop()
            .loadModel(data.avatarUrl)
        // Author info is parsed lazily and cached on the item
        val userAuthorInfo = data.userAuthorInfo ?: UserAuthorInfoParser.parse(
            data.authorInfoStr
        ).let {
            data.userAuthorInfo = it
            it
        }
        holder.avatar.loadLevelIcon(userAuthorInfo?.authType, null)

        holder.avatar.setOnClickListener {
            openUserProfile(data, eventParamHelper)
        }

        holder.itemView.setOnClickListener {
            openUserProfile(data, eventParamHelper)
        }
    }

    private fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows that moved up: with five items and position 1 removed, four remain and
        // rows 1 to 3 are rebound.
        notifyItemRangeChanged(position, items.size - position)
        if (items.isEmpty()) {
            callback.onListEmpty()
        }
    }

    fun removeUser(user: FollowUser) {
        // The user is found by equals; a user not in the list gives -1, and nothing changes.
        val position = items.indexOf(user)
        if (position >= 0) {
            removeItem(position)
        }
    }

    interface Callback {
        fun onListEmpty()
        fun onFollowToggled(enabled: Boolean, user: FollowUser)
    }

}
