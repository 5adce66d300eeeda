package com.ss.android.buzz.notification.entrance.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.notification.base.ui.holder.NotificationEntranceHolder
import com.ss.android.notification.model.NotificationCountDetail
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a count row (the system notices under the tiles, the follow requests above the followers):
 * its name by type, its latest text and a badge while it counts unread ones. A tap opens its list
 * (//buzz/sub_notification), clears the count and hands the type to onOpen.
 */
class EntranceItemBinder(
    private val onOpen: (Int) -> Unit
) : ItemViewBinder<NotificationCountDetail, NotificationEntranceHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NotificationEntranceHolder(inflater, parent)

    override fun onBindViewHolder(holder: NotificationEntranceHolder, item: NotificationCountDetail) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_entrance_name)!!.setText(if (item.type == 504) R.string.o_ else R.string.o9)
        view.findViewById<TextView>(R.id.tv_entrance_desc)!!.text = item.desc
        view.findViewById<View>(R.id.notification_icon_badge)!!.visibility =
            if ((item.count ?: 0) > 0) View.VISIBLE else View.GONE
        view.setOnClickListener {
            SmartRouter.buildRoute(view.context, "//buzz/sub_notification")
                .withParam("type", item.type ?: 504)
                .withParam("enter_from", "click")
                .open()
            item.count = 0
            view.findViewById<View>(R.id.notification_icon_badge)!!.visibility = View.GONE
            item.type?.let { onOpen(it) }
        }
    }
}
