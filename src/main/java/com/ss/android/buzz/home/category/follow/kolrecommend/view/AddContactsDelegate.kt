/*
 * Binds each KolRecommendRefreshEvent item in a multitype list to an add-contacts card.
 * onCreateViewHolder only builds the holder. onBindViewHolder loads the card image and wires the
 * button to open the contact-friends route. That route is tagged as coming from the follow list
 * and carries the delegate's event parameters.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendRefreshEvent
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import me.drakeet.multitype.ItemViewBinder

class AddContactsDelegate(val eventHelper: EventParams) : ItemViewBinder<KolRecommendRefreshEvent, AddContactsViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddContactsViewHolder {
        return AddContactsViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: AddContactsViewHolder, item: KolRecommendRefreshEvent) {
        // This local copy is what the click lambda below captures, so every click passes the
        // delegate's own event parameters to the route.
        val eventHelper = eventHelper
        // The image is loaded again on every bind, always from the same fixed source, whatever the
        // item holds.
        holder.containerView!!.findViewById<SSImageView>(R.id.iv_add_friends)!!.loadModel("http://p0.images.example/large/f05e13f42bd84013251d.webp")
        holder.containerView!!.findViewById<Button>(R.id.btn_add_contacts)!!.setOnClickListener {
            val route = SmartRouter.buildRoute(
                holder.itemView.context, "//buzz/contact/friends"
            ).withParam("extra_from", "follow_list")
            route.withEventHelper(eventHelper).open()
        }
    }
}
