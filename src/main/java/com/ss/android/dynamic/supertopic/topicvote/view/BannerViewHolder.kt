/*
 * Shows one banner row: the stub view is hidden or shown by the hideBanner flag, then the banner
 * image is loaded with an 8dp corner radius and a placeholder drawable. The item's own image is
 * used when it has a URL list; otherwise the fallback image passed in from BannerItemBinder is
 * loaded.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import com.ss.android.utils.dipToPx

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.bytedance.router.SmartRouter

class BannerViewHolder(val view: View, private val image: BzImage?, private val hideBanner: Boolean) : FeedViewHolder<VoteImageItem>(view) {
    override fun bind(data: VoteImageItem) {
        itemView.findViewById<View>(R.id.iv_banner_stub)!!.visibility = if (hideBanner) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // With no image or no URL list, the holder's fallback image is loaded and any click
        // listener is cleared here.
        if (data.image == null || data.image?.getUrlImageUrlList() == null) {
            itemView.findViewById<SSImageView>(R.id.iv_banner)!!
                .setRadius(8.dipToPx(itemView.context))
                .setIntegerOption(R.drawable.a83)
                .loadImage(image)
            // Clearing is needed because holders are reused: a listener set while binding an
            // earlier item that had an image would otherwise stay attached.
            itemView.findViewById<SSImageView>(R.id.iv_banner)!!.setOnClickListener(null)
        } else {
            itemView.findViewById<SSImageView>(R.id.iv_banner)!!
                .setRadius(8.dipToPx(itemView.context))
                .setIntegerOption(R.drawable.a83)
                .loadImage(data.image)
            // The listener is built with a 500 ms interval; a click opens the topic detail route,
            // passing the item's count as topic_id.
            itemView.findViewById<SSImageView>(R.id.iv_banner)!!.setOnClickListener(object : ThrottledClickListener(500L) {
                override fun onThrottledClick(v: View?) {
                    v ?: return
                    SmartRouter.buildRoute(itemView.context, "//supertopic/topic_detail")
                        .withParam("topic_id", data.count)
                        .open()

                }
            })
        }

    }
}
