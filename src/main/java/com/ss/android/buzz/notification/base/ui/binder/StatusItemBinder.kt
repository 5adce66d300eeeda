/*
 * Draws the full-list status row that DefaultNotificationPresenter posts when there is no data.
 * The row's image and message are chosen by the event's NotificationDataStatus.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.NotificationStatusHolder
import com.ss.android.notification.model.NotificationErrorEvent
import com.ss.android.notification.util.NotificationDataStatus
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import me.drakeet.multitype.ItemViewBinder

class StatusItemBinder : ItemViewBinder<NotificationErrorEvent, NotificationStatusHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): NotificationStatusHolder {
        return NotificationStatusHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: NotificationStatusHolder, item: NotificationErrorEvent) {
        // Any status other than the three listed leaves the holder's views untouched.
        when (item.errorStatus) {
            NotificationDataStatus.NOT_FOUND -> {
                // NOT_FOUND sets only the image and does not set the text view.
                holder.itemView.findViewById<SSImageView>(R.id.notification_status_image)!!.setImageResource(R.drawable.a4e)
            }
            // NO_DATA and NO_NETWORK use the same image and differ only in their message string.
            NotificationDataStatus.NO_DATA -> {
                holder.itemView.findViewById<SSImageView>(R.id.notification_status_image)!!.setImageResource(R.drawable.a4e)
                holder.itemView.findViewById<SSTextView>(R.id.notification_status_text)!!.setText(R.string.am6)
            }
            NotificationDataStatus.NO_NETWORK -> {
                holder.itemView.findViewById<SSImageView>(R.id.notification_status_image)!!.setImageResource(R.drawable.a4e)
                holder.itemView.findViewById<SSTextView>(R.id.notification_status_text)!!.setText(R.string.am7)
            }
        }
    }

}
