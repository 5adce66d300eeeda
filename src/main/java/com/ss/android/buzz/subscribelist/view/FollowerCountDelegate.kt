/*
 * Binds the row shown for a SubscribeEmptyState item as a count line: a plural text built from the
 * host's followStatus value, and a fixed avatar image.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.uilib.base.SSTextView

class FollowerCountDelegate(private val presenter: SubscribeItemHost) : SubscribeBaseViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, container: ViewGroup): RecyclerView.ViewHolder =
        CountViewHolder(inflater, container)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if another holder or item type reaches this binder.
        holder as CountViewHolder
        item as SubscribeEmptyState
        // In SubscribeListPresenter, followStatus is the anonymous_followers argument; null
        // becomes 0.
        val count = presenter.followStatus ?: 0
        val text =
            if (AccountServiceHolder.accountService.isCurrentUser(presenter.userId ?: 0L)) {
                holder.itemView.resources.getQuantityString(R.plurals.s, count, count)
            } else {
                holder.itemView.resources.getQuantityString(
                    R.plurals.r,
                    count,
                    count,
                    presenter.name
                )
            }
        holder.itemView.run {
            findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
                it.setImageResource(R.drawable.so)
            }
            findViewById<SSTextView>(R.id.name)!!.text = text
        }
    }
}
