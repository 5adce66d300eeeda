package com.ss.android.dynamic.instantmessage.notification.entrance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.notification.model.NotificationCountDetail
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.tablayout.utils.BadgeUtils
import com.ss.android.uilib.tablayout.widget.MsgView
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one entrance tile per NotificationCountDetail. updateMsgCount receives the item's type
 * after its badge is cleared, and getEachItemWidth sizes the tile on each bind.
 */
class NotificationEntranceAdapter(
    private val updateMsgCount: (Int) -> Unit,
    private val getEachItemWidth: () -> Int
) : ItemViewBinder<NotificationCountDetail, EntranceViewHolder>() {

    class NotifyTabClickEvent : V3Event() {
        override fun getTagName(): String = "notify_tab_click"
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EntranceViewHolder {
        return EntranceViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: EntranceViewHolder, item: NotificationCountDetail) {
        // The host decides the tile width, and it overrides the layout's own width on every bind.
        holder.containerView?.layoutParams?.width = getEachItemWidth()
        val background = holder.itemView.findViewById<SSImageView>(R.id.iv_entrance)!!
        val type = item.type
        val realBackground = holder.containerView?.context?.let {
            // Types 500 to 503 each pick their own background; the click handler maps the same
            // codes to its tab_class values.
            val realBackgroundId = when(type) {
                502 -> R.drawable.el
                500 -> R.drawable.em
                501 -> R.drawable.eo
                503 -> R.drawable.en
                else -> 0
            }
            if (realBackgroundId != 0) ContextCompat.getDrawable(it, realBackgroundId) else null
        }
        background.setBackgroundDrawable(realBackground)
        // The badge shows only for a positive count. Null, zero or negative counts hide it
        // explicitly, because recycled views keep their last state.
        if (item.count != null) {
            item.count?.let {
                if (it > 0) {
                    BadgeUtils.showMsg(holder.itemView.findViewById<MsgView>(R.id.msg_count), it, true)
                } else {
                    holder.itemView.findViewById<MsgView>(R.id.msg_count)!!.visibility = View.GONE
                }
            }
        } else {
            holder.itemView.findViewById<MsgView>(R.id.msg_count)!!.visibility = View.GONE
        }
        // Only types 500 to 503 set an icon and a label here.
        when (type) {
            502 -> {
                holder.itemView.findViewById<SSImageView>(R.id.iv_entrance)!!.setImageResource(R.drawable.wp)
                holder.itemView.findViewById<TextView>(R.id.tv_entrance_name)!!.text = holder.containerView?.context?.resources?.getString(R.string.o8)
            }
            500 -> {
                holder.itemView.findViewById<SSImageView>(R.id.iv_entrance)!!.setImageResource(R.drawable.wr)
                holder.itemView.findViewById<TextView>(R.id.tv_entrance_name)!!.text = holder.containerView?.context?.resources?.getString(R.string.o9)
            }
            501 -> {
                holder.itemView.findViewById<SSImageView>(R.id.iv_entrance)!!.setImageResource(R.drawable.x0)
                holder.itemView.findViewById<TextView>(R.id.tv_entrance_name)!!.text = holder.containerView?.context?.resources?.getString(R.string.us)
            }
            503 -> {
                holder.itemView.findViewById<SSImageView>(R.id.iv_entrance)!!.setImageResource(R.drawable.ww)
                holder.itemView.findViewById<TextView>(R.id.tv_entrance_name)!!.text = holder.containerView?.context?.resources?.getString(R.string.ahg)
            }
        }
        holder.containerView?.setOnClickListener {
            val route = SmartRouter.buildRoute(holder.itemView.context, "//buzz/sub_notification")
                .withParam("type", item.type ?: 1)
                .withParam("enter_from", "click")
            if (item.type == 502) {
                // Missing counts are taken as 0. For example, count 7 and subCount 2 give
                // TextCommentCount 5 and AudioCommentCount 2.
                route.withParam("TextCommentCount", (item.count ?: 0) - (item.subCount ?: 0))
                route.withParam("AudioCommentCount", item.subCount ?: 0)
            }
            if (item.type == 500) {
                route
                    .withParam("FollowRequestCount", item.subCount ?: 0)
            }
            route.open()
            val count = item.count
            // The item is cleared in place, so later rebinds show no badge. A tile already at zero
            // does not call updateMsgCount again.
            if (count == null || count != 0) {
                item.count = 0
                item.type?.let {
                    updateMsgCount.invoke(it)
                }
            }
            // The badge is hidden at once, without waiting for a rebind.
            holder.itemView.findViewById<MsgView>(R.id.msg_count)!!.visibility = View.GONE

            // Types other than these four report an empty tab_class.
            val clsStr = when (item.type) {
                502 -> "comment"
                500 -> "followers"
                501 -> "mention"
                503 -> "likes"
                else -> ""
            }

            val event = NotifyTabClickEvent()
            event.combineMapV3(mapOf("tab_class" to clsStr))
            EventReporter.report(event)
        }
    }
}
