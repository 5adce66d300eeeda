/*
 * Binds a notification item that carries an audio bubble and a media thumbnail into a reusable
 * list row for a multitype adapter. On each bind it first reports the item's log_pb as shown, then
 * passes the row's views to the shared NotificationBinder.bindNotification, and finally loads the
 * thumbnail. When the adapter recycles a row, it stops the audio bubble so the next item bound
 * into that row starts from a stopped bubble.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.ss.android.buzz.notification.base.ui.holder.NotificationMediaHolder
import com.ss.android.buzz.notification.base.ui.holder.audioview.NotificationAudioBubbleView
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.NotificationBeanShowEvent
import com.ss.android.uilib.base.SSImageView
import me.drakeet.multitype.ItemViewBinder

class AudioBubbleBinder(
    val listener: NotificationEventListener,
    private val lifecycleOwner: LifecycleOwner
) : ItemViewBinder<NotificationBeanShowEvent, NotificationMediaHolder>() {

    override fun onViewRecycled(holder: NotificationMediaHolder) {
        super.onViewRecycled(holder)
        // Runs before the holder is reused for another item. The lookup is asserted non-null, so a
        // row layout without notification_audio_bubble would throw here.
        holder.itemView.findViewById<NotificationAudioBubbleView>(R.id.notification_audio_bubble)!!.stop()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = NotificationMediaHolder(inflater, parent)

    override fun onBindViewHolder(holder: NotificationMediaHolder, item: NotificationBeanShowEvent) {
        listener.onLogPbShown(item.notificationBean.log_pb)
        val bean = item.notificationBean

        // Unlike every other view passed here, the audio bubble is looked up without a non-null
        // assertion, so bindNotification receives it as possibly null; the constructor's
        // LifecycleOwner is passed as reenter.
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
        // When content_media is null, null is handed to loadUrl; the R.drawable.qk option is set
        // on the image view before the load starts.
        holder.itemView.findViewById<SSImageView>(R.id.iv_media_view)!!
            .setIntegerOption(R.drawable.qk)
            .loadUrl(bean.content_media?.ref_thumb_url)
    }
}
