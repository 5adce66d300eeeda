/*
 * Binds a plain text notification row, adjusting the text view's layout before handing the row's
 * views to the shared NotificationBinder.bindNotification. It reports the item's log_pb as shown,
 * copies the text view's current layout params into new ConstraintLayout params with fixed margins
 * and constraints, and then runs the common binding. The view set passed to bindNotification
 * matches the one AudioBubbleBinder uses, so this row shares its icon, time, badge and audio
 * bubble handling.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.NotificationTextHolder
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.NotificationBeanUpdateEvent
import com.ss.android.uilib.base.SSTextView
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class NotificationTextBinder(
    private val listener: NotificationEventListener,
    private val lifecycleOwner: LifecycleOwner
) : ItemViewBinder<NotificationBeanUpdateEvent, NotificationTextHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = NotificationTextHolder(inflater, parent)

    override fun onBindViewHolder(holder: NotificationTextHolder, item: NotificationBeanUpdateEvent) {
        listener.onLogPbShown(item.notificationBean.log_pb)
        val bean = item.notificationBean

        // Rebuild the text's layout params with fixed margins and constraints
        holder.itemView.findViewById<SSTextView>(R.id.notification_text)!!.layoutParams =
            ConstraintLayout.LayoutParams(holder.itemView.findViewById<SSTextView>(R.id.notification_text)!!.layoutParams).apply {
                // Start and end margins are converted from dp and truncated by toInt(). For
                // example, at a density of 2.5 they become 25 px and 40 px, while top and bottom
                // are 0.
                setMargins(ScreenUtils.dpToPx(FrameworkGlobals.application, 10).toInt(), 0, ScreenUtils.dpToPx(FrameworkGlobals.application, 16).toInt(), 0)
                // Ties the text's end to parent_view and its start to the end of
                // notification_icon_layout, so the text fills the space between the icon and the
                // row's end.
                endToEnd = R.id.parent_view
                startToEnd = R.id.notification_icon_layout
            }

        // The audio bubble is passed without a non-null assertion, so bindNotification can receive
        // null if this layout has no notification_audio_bubble.
        NotificationBinder.bindNotification(
            reenter = lifecycleOwner,
            notification_icon = holder.itemView.findViewById(R.id.notification_icon)!!,
            notification_time = holder.itemView.findViewById(R.id.notification_time)!!,
            notification_text = holder.itemView.findViewById(R.id.notification_text)!!,
            audioBubbleView = holder.itemView.findViewById(R.id.notification_audio_bubble),
            live_avatar_badge = holder.itemView.findViewById(R.id.live_avatar_badge)!!,
            mShiningView = holder.itemView.findViewById(R.id.shining_view)!!,
            iconBadge = holder.itemView.findViewById(R.id.notification_icon_badge)!!,
            itemView = holder.itemView,
            bean = bean,
            listener = listener
        )
    }
}
