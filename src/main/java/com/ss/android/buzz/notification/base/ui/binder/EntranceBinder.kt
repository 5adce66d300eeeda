/*
 * Renders a notification as an "entrance" row with a fixed image, a fixed title, the content text,
 * a relative timestamp and an unread badge. The badge is driven by notificationBean.status: 0
 * shows it, and both click listeners write 2. Clicking the whole row clears an unread state, hides
 * the badge and calls readMsg, then reports the click and navigates. Clicking the entrance image
 * reports and navigates too, but it only rewrites the status, so the badge stays until the row is
 * bound again. Both listeners keep a reference to the item they were built for, so they are
 * recreated on every bind.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.NotificationEntranceHolder
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.NotificationBeanRemoveEvent
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.utils.app.RelativeTimeFormatter
import me.drakeet.multitype.ItemViewBinder

/**
 * readMsg is invoked only from the row click, and only when the item was unread (status 0) at that
 * moment.
 */
class EntranceBinder(
    private val listener: NotificationEventListener,
    private val readMsg: () -> Unit
) : ItemViewBinder<NotificationBeanRemoveEvent, NotificationEntranceHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = NotificationEntranceHolder(inflater, parent)

    override fun onBindViewHolder(holder: NotificationEntranceHolder, item: NotificationBeanRemoveEvent) {
        listener.onLogPbShown(item.notificationBean.log_pb)

        // Resources come from containerView, so when it is null the background colour is skipped
        // and the colour from any earlier binding of this row stays.
        holder.containerView?.resources?.let {
            holder.itemView.findViewById<SSLabelImageView>(R.id.iv_entrance)!!
                .setBackgroundColor(it.getColor(R.color.eq))
        }
        holder.itemView.findViewById<SSLabelImageView>(R.id.iv_entrance)!!
            .setImageResource(R.drawable.wt)
        // The title is set to null, which shows empty text, if containerView is null.
        holder.itemView.findViewById<TextView>(R.id.tv_entrance_name)!!.text = holder.containerView?.resources?.getString(R.string.lu)
        NotificationBinder.bindContentText(holder.itemView.findViewById(R.id.tv_entrance_desc)!!, item.notificationBean, listener)
        // A null create_time sets the text to null, yet the time view is still made visible on the
        // next line.
        holder.itemView.findViewById<TextView>(R.id.tv_entrance_time)!!.text =
            item.notificationBean.create_time?.let { RelativeTimeFormatter(FrameworkGlobals.application).formatRelativeTime(it) }
        holder.itemView.findViewById<TextView>(R.id.tv_entrance_time)!!.visibility = View.VISIBLE
        holder.itemView.findViewById<SSImageView>(R.id.arrow_icon)!!.visibility = View.GONE
        holder.itemView.findViewById<SSLabelImageView>(R.id.iv_entrance)!!.setOnClickListener(
            EntranceAvatarClickListener(item)
        )
        // Only an explicit status of 0 shows the badge; null, 2 or any other value hides it. Both
        // branches write visibility because a reused row may carry the previous item's state.
        if (item.notificationBean.status != null && item.notificationBean.status == 0) {
            holder.itemView.findViewById<SSImageView>(R.id.notification_icon_badge)!!.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<SSImageView>(R.id.notification_icon_badge)!!.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(EntranceItemClickListener(item, holder))
    }

    inner class EntranceAvatarClickListener(val item: NotificationBeanRemoveEvent) : View.OnClickListener {
        /**
         * The click is reported only when both type and log_pb are non-null. The user's link wins
         * over the notification's own link, and navigation is skipped when both are null.
         */
        override fun onClick(v: View?) {
            val msg_id = item.notificationBean.msg_id
            val event_type = item.notificationBean.type
            if (event_type != null) {
                val logPb = item.notificationBean.log_pb
                if (logPb != null) listener.reportClick(msg_id, event_type, logPb)
            }
            item.notificationBean.status = 2
            val user = item.notificationBean.user
            val navigateLink = user?.link ?: item.notificationBean.link
            navigateLink?.let {
                listener.navigate(user?.screen_name, user?.avatar_url, navigateLink)
            }
        }
    }

    inner class EntranceItemClickListener(val item: NotificationBeanRemoveEvent, val holder: NotificationEntranceHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only the first click on an unread item hides the badge and calls readMsg, because
            // status becomes 2 here and fails the check afterwards.
            if (item.notificationBean.status != null && item.notificationBean.status == 0) {
                item.notificationBean.status = 2
                holder.itemView.findViewById<SSImageView>(R.id.notification_icon_badge)!!.visibility = View.GONE
                readMsg.invoke()
            }
            val msg_id = item.notificationBean.msg_id
            val event_type = item.notificationBean.type
            if (event_type != null) {
                val logPb = item.notificationBean.log_pb
                if (logPb != null) listener.reportClick(msg_id, event_type, logPb)
            }
            // Navigates only with the notification's own link; the user's link is not consulted
            // here, unlike the image click.
            item.notificationBean.link?.let { navigateLink ->
                listener.navigate(
                    item.notificationBean.user?.screen_name,
                    item.notificationBean.user?.avatar_url, navigateLink
                )
            }
        }
    }
}
