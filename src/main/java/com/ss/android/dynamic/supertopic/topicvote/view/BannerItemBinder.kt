/*
 * Feeds VoteImageItem rows into a multitype list: each new holder inflates the banner layout and
 * receives this binder's fallback image and hide flag, and binding hands the item to
 * BannerViewHolder.bind.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.BzImage
import me.drakeet.multitype.ItemViewBinder

class BannerItemBinder(
    private val image: BzImage?,
    private val hideBanner: Boolean,
) : ItemViewBinder<VoteImageItem, BannerViewHolder>() {
    override fun onBindViewHolder(holder: BannerViewHolder, item: VoteImageItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(inflater.inflate(R.layout.ti, parent, false), image, hideBanner)
    }
}
