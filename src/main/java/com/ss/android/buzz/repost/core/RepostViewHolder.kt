/*
 * Fills one feed row from a repost entry: author name, expandable body text with optional link
 * spans, relative time, avatar and an author tag. bind sets every view on each call, so the
 * visibility, text colour and tag of a recycled row are rewritten for the new item. The avatar
 * click routes to the author's profile and the row click routes to the item's detail page, both
 * through SmartRouter. The tag branch checks the signed-in user before the isOwner predicate, so
 * only one of the two tag styles is ever applied.
 */
package com.ss.android.buzz.repost.core

import android.view.View
import android.text.SpannableStringBuilder
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import app.buzz.share.lite.R

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.expandabletextviewlibrary.ExpandableTextView
import com.ss.android.utils.app.RelativeTimeFormatter
import com.ss.android.utils.kit.string.StringUtils

import kotlinx.android.extensions.LayoutContainer

/**
 * isOwner is supplied by the caller and decides the second tag style for authors other than the
 * signed-in user; eventParamHelper is shared with the caller and is written to on avatar clicks.
 */
class RepostViewHolder(
    val eventParamHelper: EventParams,
    itemView: View,
    val isOwner: (Long) -> Boolean
) : FeedViewHolder<RepostItem.RepostContent>(itemView),
    LayoutContainer {

    /**
     * Returning itemView makes LayoutContainer view lookups resolve inside this row.
     */
    override val containerView: View?
        get() = itemView

    override fun bind(data: RepostItem.RepostContent) {
        itemView.findViewById<TextView>(R.id.ss_user)!!.text = data.userInfo.name
        // The safe-call chain treats a missing richSpan the same as an empty link list, so both
        // get the plain reset-and-set path.
        if (data.richSpan?.links.isNullOrEmpty()) {
            itemView.findViewById<ExpandableTextView>(R.id.ss_content)!!.reset()
            itemView.findViewById<ExpandableTextView>(R.id.ss_content)!!.setContent(data.content)
        } else {
            val links = data.richSpan?.links
            if (links != null) {
                // Both overloads close over the same links. The no-argument form always formats
                // data.content, while the String form formats whatever text the view passes in.
                itemView.findViewById<ExpandableTextView>(R.id.ss_content)!!.setFormatSpanStringBuilderListener(object :
                    ExpandableTextView.FormatSpanStringBuilderListener {
                    override fun formatSpan(): SpannableStringBuilder {
                        return RepostTextBuilder.buildSpannableText(
                            itemView.context,
                            data.content,
                            links
                        )
                    }

                    override fun formatSpan(content: String): SpannableStringBuilder {
                        return RepostTextBuilder.buildSpannableText(
                            itemView.context,
                            content,
                            links
                        )
                    }

                    // Returning the index unchanged applies no offset to where an image span
                    // starts.
                    override fun findImageSpanStart(index: Int): Int {
                        return index
                    }

                })
                // The span listener is registered before setContent, so it is already in place
                // when the content is set.
                itemView.findViewById<ExpandableTextView>(R.id.ss_content)!!.setContent(data.content)
            }
        }
        // Blank content hides the view even after it was set. For example, "   " leaves the body
        // gone.
        itemView.findViewById<ExpandableTextView>(R.id.ss_content)?.isVisible = data.content.isNotBlank()

        val time = RelativeTimeFormatter.instance.formatRelativeTime(data.time)
        // Both conditions must hold. A time of 0 hides the row whatever the formatter returns, and
        // a positive time that formats to an empty string also hides it.
        if (data.time > 0 && !StringUtils.isEmpty(time)) {
            itemView.findViewById<SSTextView>(R.id.time)!!.isVisible = true
            itemView.findViewById<SSTextView>(R.id.time)!!.text = time
        } else {
            itemView.findViewById<SSTextView>(R.id.time)!!.isVisible = false
        }

        // The callback sets a placeholder resource on the image view and then loads the author's
        // avatar into it.
        itemView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar(object : Function1<SSLabelImageView, Unit> {
            override fun invoke(view: SSLabelImageView) {
                view.placeholderRes(R.drawable.so).loadImage(data.userInfo.avatar)
            }
        })

        if (data.userInfo.hasLiveRoom()) {
            // Looks up the live service; the result is not used.
            ServiceRegistry.getFirst(LiveService2::class.java)
        }

        itemView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(data.userInfo.getAuthType())

        // The badge is hidden for every row in this list.
        itemView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)

        itemView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (data.userInfo.hasLiveRoom()) {
                    ServiceRegistry.getFirst(LiveService2::class.java)
                }
                // This value is written into the shared helper before the route is built, so
                // withEventHelper carries it along with the profile route.
                eventParamHelper.putString("enter_profile_click_by", "repost_list", false)
                SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
                    .withParam("user_id", data.userInfo.authorId)
                    .let {
                        it.withEventHelper(eventParamHelper)
                            .open()
                    }
            }
        })

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping a row whose entry is selected does nothing.
                if (data.selected) {
                    return
                }

                // apply returns the route builder itself, so open() runs with both ids attached.
                SmartRouter.buildRoute(FrameworkGlobals.application, "//topbuzz/buzz/detail")
                    .apply {
                        withParam("group_id", data.groupId)
                        withParam("item_id", data.itemId)
                    }.open()
            }
        })

        // Because this comparison runs first, an author who is the signed-in user and also
        // satisfies isOwner gets the q9 tag style.
        if (data.userInfo.authorId == UserSessionManager.getInstance().userId) {
            itemView.findViewById<TextView>(R.id.ss_user)!!.setTextColor(itemView.context.resources.getColor(R.color.fd))
            itemView.findViewById<TextView>(R.id.ss_tag)!!.setTextColor(itemView.context.resources.getColor(R.color.fd))
            itemView.findViewById<TextView>(R.id.ss_tag)!!.isVisible = true
            itemView.findViewById<TextView>(R.id.ss_tag)!!.setText(R.string.q9)
            ViewCompat.setBackground(
                itemView.findViewById<TextView>(R.id.ss_tag)!!,
                itemView.findViewById<TextView>(R.id.ss_tag)!!.context.resources.getDrawable(R.drawable.pf)
            )
        } else if (isOwner(data.userInfo.authorId)) {
            itemView.findViewById<TextView>(R.id.ss_user)!!.setTextColor(itemView.context.resources.getColor(R.color.fb))
            itemView.findViewById<TextView>(R.id.ss_tag)!!.setTextColor(itemView.context.resources.getColor(R.color.fb))
            itemView.findViewById<TextView>(R.id.ss_tag)!!.isVisible = true
            itemView.findViewById<TextView>(R.id.ss_tag)!!.setText(R.string.z8)
            ViewCompat.setBackground(
                itemView.findViewById<TextView>(R.id.ss_tag)!!,
                itemView.findViewById<TextView>(R.id.ss_tag)!!.context.resources.getDrawable(R.drawable.pg)
            )
        } else {
            // In this default branch the tag is hidden and the name colour is reset, so a recycled
            // row drops a tag shown for a previous item.
            itemView.findViewById<TextView>(R.id.ss_user)!!.setTextColor(itemView.context.resources.getColor(R.color.f8))
            itemView.findViewById<TextView>(R.id.ss_tag)!!.isVisible = false
        }
    }

    /**
     * Neither lifecycle hook does any work here, so all setup happens in bind.
     */
    override fun onAttach() {}

    override fun onDetach() {}
}
