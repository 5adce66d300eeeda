/*
 * Binds NotificationBeanLoadEvent rows: it reports an impression, fills the common notification
 * views through NotificationBinder with no lifecycle owner and no audio bubble, and then drives a
 * follow button. A new follow presenter is created for the holder's FollowView on every bind,
 * using the factory passed to the constructor, and receives a FollowModel built from the bean's
 * user.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.notification.base.ui.holder.NotificationFollowHolder
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.NotificationBeanLoadEvent
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.ShiningView
import me.drakeet.multitype.ItemViewBinder

/**
 * Both dependencies come from the constructor, so the binder itself holds no per-item state.
 */
class NotificationItemBinder : ItemViewBinder<NotificationBeanLoadEvent, NotificationFollowHolder> {
    private val createFollowPresenter: (FollowView) -> FollowContract.FollowPresenter
    private val listener: NotificationEventListener
    constructor(
        listener: NotificationEventListener,
        createFollowPresenter: (FollowView) -> FollowContract.FollowPresenter) : super() {
            this.listener = listener
            this.createFollowPresenter = createFollowPresenter
    }

    override fun onBindViewHolder(holder: NotificationFollowHolder, item: NotificationBeanLoadEvent) {
        // The impression is reported on every bind, including rebinds of the same item after
        // scrolling.
        listener.onImpression(item.notificationBean.log_pb)
        with(item.notificationBean) {
            // Every view lookup here uses !!, so the holder's layout must contain all of these IDs
            // or binding throws.
            NotificationBinder.bindNotification(
                reenter = null,
                notification_icon = holder.itemView.findViewById<AvatarView>(R.id.notification_icon)!!,
                notification_time = holder.itemView.findViewById<SSTextView>(R.id.notification_time)!!,
                notification_text = holder.itemView.findViewById<SSTextView>(R.id.notification_text)!!,
                audioBubbleView = null,
                live_avatar_badge = holder.itemView.findViewById<SSTextView>(R.id.live_avatar_badge)!!,
                mShiningView = holder.itemView.findViewById<ShiningView>(R.id.shining_view)!!,
                iconBadge = holder.itemView.findViewById<SSImageView>(R.id.notification_icon_badge)!!,
                itemView = holder.itemView,
                bean = this,
                listener = listener
            )
        }
        // A fresh presenter per bind means the button always reflects the current bean, not an
        // earlier one.
        holder.itemView.findViewById<FollowView>(R.id.media_view)!!.let { media ->
            val mPresenter = createFollowPresenter(media)
            // A bean without a user leaves the follow view as it was bound previously.
            item.notificationBean.user?.let {
                val screenName = it.screen_name
                val userId = it.user_id
                val hasFollow = it.has_follow
                var model: FollowModel? = null
                // The model is built only when screen_name, user_id and has_follow are all
                // non-null. HTML is stripped from the name before use.
                if (screenName != null && userId != null && hasFollow != null) {
                    model = FollowModel(
                        following = hasFollow,
                        sourceId = userId,
                        sourceName = Html.fromHtml(screenName).toString()
                    )
                }
                // When no model is built, the presenter is not notified.
                if (model != null && mPresenter != null) {
                    mPresenter.onModelChanged(model)
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NotificationFollowHolder {
        return NotificationFollowHolder(inflater, parent)
    }

}
