/*
 * Binds the follow-request header row from a NotificationHeaderBean: an optional title,
 * description, icon and tips indicator. Each of these is applied only when its header field is
 * non-null. Tapping the row clears the header's showTips flag without touching any view. The
 * change becomes visible only when the adapter binds this item again and reads the flag.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.FollowRequestHolder
import com.ss.android.buzz.ui.TipsView
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.FollowRequestItem
import com.ss.android.notification.model.NotificationHeaderBean
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class FollowRequestBinder(val listener: NotificationEventListener) : ItemViewBinder<FollowRequestItem, FollowRequestHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowRequestHolder {

        return FollowRequestHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: FollowRequestHolder, item: FollowRequestItem) {
        val header = item.header
        // Every header field is nullable, and a null field skips its view, leaving whatever a
        // previous item put into this reused row.
        header.titleRes?.let {
            holder.itemView.findViewById<SSTextView>(R.id.follow_request_title)!!.setText(it)
        }
        header.descRes?.let {
            holder.itemView.findViewById<SSTextView>(R.id.follow_request_desc)!!.setText(it)
        }
        header.imageRes?.let {
           holder.itemView.findViewById<SSImageView>(R.id.follow_notification_icon)!!.setImageResource(it)
        }
        // INVISIBLE rather than GONE keeps the tips view's space in the layout. A null showTips
        // leaves the current visibility untouched.
        header.showTips?.let {
            if (it) {
                holder.itemView.findViewById<TipsView>(R.id.tips)!!.visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TipsView>(R.id.tips)!!.visibility = View.INVISIBLE
            }
        }
        holder.itemView.setOnClickListener(FollowTipsClickListener(header, this, holder))
    }

    class FollowTipsClickListener(
        private val header: NotificationHeaderBean,
        private val binder: FollowRequestBinder,
        private val holder: FollowRequestHolder
    ) : View.OnClickListener {
        /**
         * Writes false whenever showTips is non-null, whether it was true or false. A null flag
         * stays null, so a row without a tips setting never gains one.
         */
        override fun onClick(v: View?) {
            header.showTips?.let {
                header.showTips = false
            }
        }
    }
}
