/*
 * Binds AnnouncementInfo items into a multitype list. Each holder is inflated with the topic id
 * and two callbacks: one returns the announcement treated as last, the other returns an item's
 * position. Binding is delegated to the holder.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header.announcement

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.AnnouncementInfo
import me.drakeet.multitype.ItemViewBinder

class AnnouncementAdapter(private val topicId:Long,private val isLastAnnouncement: () -> AnnouncementInfo?,
    private val itemPosition: (AnnouncementInfo) -> Int) : ItemViewBinder<AnnouncementInfo, AnnouncementViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = AnnouncementViewHolder(
            inflater.inflate(R.layout.k1, parent, false), topicId,  isLastAnnouncement, itemPosition)

    override fun onBindViewHolder(holder: AnnouncementViewHolder, data: AnnouncementInfo) = holder.bind(data)
}
