/*
 * Holder for the header of the topic recommendation card. It shows the topic's name and a rounded
 * icon. The icon comes from the topic's avatar when the avatar has a first URL, and from a fixed
 * image otherwise. A tap on the header opens the super topic group list, whichever topic is bound.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard.view

import android.content.Context
import android.view.View

import app.buzz.share.lite.R

import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.dipToPx

class TopicHeaderViewHolder(private val rootView: View): FeedViewHolder<Any>(rootView) {
    override fun bind(data: Any) {
        val topicObj = data as BuzzTopic
        // The icon, shadow and title are all made visible on every bind, so any earlier hiding is
        // undone when the view is reused.
        rootView.findViewById<SSImageView>(R.id.topic_recommend_card_header_icon)!!
            .apply { visibility = View.VISIBLE }
        // Only the first URL string decides: a null avatar, an empty list or an empty first entry
        // all select the fallback.
        if (topicObj.avatar?.getUrlStringList()?.firstOrNull().isNullOrEmpty().not()) {
            rootView.findViewById<SSImageView>(R.id.topic_recommend_card_header_icon)!!
                .setRadius(8.dipToPx(rootView.context))
                .loadRequest(topicObj.avatar?.getUrlImageUrlList())
        } else {
            // Fallback icon when the topic has no avatar
            rootView.findViewById<SSImageView>(R.id.topic_recommend_card_header_icon)!!
                .setRadius(8.dipToPx(rootView.context))
                .loadUrl("http://p0.images.example/large/f05e1425cd2b40173702.webp")
        }

        rootView.findViewById<View>(R.id.tr_mygroups_shadow)!!
            .apply { visibility = View.VISIBLE }

        rootView.findViewById<SSTextView>(R.id.topic_recommend_card_header_title)!!
            .apply {
                visibility = View.VISIBLE
                text = topicObj.name
            }
        // No listener is set when the view has no context, so any earlier one stays in place.
        rootView.context?.let {
            rootView.setOnClickListener(HeaderClickListener(it))
        }
    }

    class HeaderClickListener(private val context: Context): ThrottledClickListener(1000L) {
        override fun onThrottledClick(v: View) {
            // The route and its extra_from and category_name parameters are fixed, so the header
            // opens the same list for every topic.
            SmartRouter.buildRoute(context, "//supertopic/listgroup")
                .withParam("extra_from", "recommend_top")
                .withParam("category_name", "391")
                .open()
        }

    }
}
