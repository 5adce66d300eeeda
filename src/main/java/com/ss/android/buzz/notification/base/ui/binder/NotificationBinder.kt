/*
 * Fills one notification row's views from a NotificationBean and wires its clicks to a
 * NotificationEventListener. bindNotification sets the avatar or typed icon, the content text
 * (through bindContentText), the optional audio bubble, the relative time, the unread badge and
 * the auth level icon. It then installs one click handler on the avatar and a shared handler on
 * the row and text. Both handlers set bean.status to 2 and hide the badge before the bean is bound
 * again.
 */
package com.ss.android.buzz.notification.base.ui.binder

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.notification.base.ui.holder.audioview.NotificationAudioBubbleView
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.notification.listener.NotificationEventListener
import com.ss.android.notification.model.AuthInfo
import com.ss.android.notification.model.NotificationBean
import com.ss.android.notification.util.constant.IconType
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.ShiningView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.RelativeTimeFormatter

object NotificationBinder {

    /**
     * INVISIBLE rather than GONE keeps the badge's layout space, so the row does not shift when it
     * is hidden.
     */
    private fun setViewVisibility(view: SSImageView, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Status 0 or 1 shows the badge and 2 hides it. Any other value leaves the badge as it was,
     * which matters for recycled rows.
     */
    fun applyIconVisibility(
        redStatusView: SSImageView,
        status: Int
    ) {
        when (status) {
            0, 1 ->
                setViewVisibility(redStatusView, true)
            2 -> setViewVisibility(
                redStatusView,
                false
            )
        }
    }

    private fun setIconResources(
        imageView: ImageView,
        imageRes: Int,
        backgroundRes: Int
    ) {
        imageView.setImageResource(imageRes)
        imageView.setBackgroundResource(backgroundRes)
    }

    fun bindNotification(
        reenter: LifecycleOwner?,
        notification_icon: AvatarView,
        notification_time: SSTextView,
        notification_text: SSTextView,
        audioBubbleView: NotificationAudioBubbleView?,
        live_avatar_badge: SSTextView,
        mShiningView: ShiningView,
        iconBadge: SSImageView,
        itemView: View,
        bean: NotificationBean,
        listener: NotificationEventListener
    ) {
        // An icon_type that matches no branch leaves the avatar's image and background as they
        // were.
        when (bean.icon_type) {
            IconType.TYPE_REMIND -> setIconResources(
                notification_icon.getAvatarIcon() as ImageView,
                R.drawable.wu,
                R.drawable.fv
            )

            0 ->
                setIconResources(
                    notification_icon.getAvatarIcon() as ImageView, R.drawable.wn,
                    R.drawable.fw
                )
            IconType.TYPE_NEGATIVE -> setIconResources(
                notification_icon.getAvatarIcon() as ImageView,
                R.drawable.x3, R.drawable.fx
            )
            IconType.TYPE_POSITIVE -> setIconResources(
                notification_icon.getAvatarIcon() as ImageView,
                R.drawable.x2, R.drawable.fy
            )

            // Only the avatar type loads the user's avatar URL and pendant. The other types set
            // fixed drawables.
            IconType.TYPE_AVATAR -> {
                notification_icon.getAvatarIcon()
                    .setIntegerOption(R.drawable.zx)
                    .enableAutoRelease()
                    .loadUrl(bean.user?.avatar_url)

                notification_icon.setAvatarPendant(bean.user?.pendant)
            }
        }

        // The text and its spans are set before the click listeners below. bindContentText
        // installs its own link movement method for the spans.
        bindContentText(notification_text, bean, listener)

        // Only types 308 and 309 show the audio bubble, and any other type hides it with GONE.
        // With a null lifecycle owner the bubble is made visible, but none of the playback reset
        // or sizing below runs.
        when (bean.type) {
            308, 309 -> {
                audioBubbleView?.visibility = View.VISIBLE
                if (audioBubbleView != null) {
                    // Pending playback messages, the playing flag and the progress are cleared
                    // first, so a recycled bubble does not carry over the previous bean's
                    // playback.
                    reenter?.apply {
                        // reset the playback state before showing the new audio
                        audioBubbleView.playHandler.removeCallbacksAndMessages(null)
                        audioBubbleView.isPlaying = false
                        audioBubbleView.progressView.setProgress(0)
                        audioBubbleView.notifyData = bean
                        audioBubbleView.playingStateView.run {
                            durationProvider = { audioBubbleView.getAudioDuration() }
                            // The label shows the duration divided by 1000 followed by a double
                            // quote. For example, a duration of 15000 reads 15".
                            duration_txt.text = "${durationProvider!!.invoke() / 1000}\""
                            play_state_icon.setImageDrawable(playIcon)
                        }
                        val duration = audioBubbleView.getAudioDuration() / 1000
                        // Above 10, the width grows by 1.6 dp per unit past 10, starting at 80 dp
                        // and capped at 160 dp. For example, 20 gives (20-10)*1.6+80 = 96 dp, and
                        // 60 or more gives 160 dp.
                        if (duration > 10) {
                            val width = ((duration - 10f) * 1.6f + 80).toInt().run {
                                if (this > 160) {
                                    160
                                } else {
                                    this
                                }
                            }

                            audioBubbleView.layoutParams.width = ScreenUtils.dpToPx(width).toInt()
                        } else {
                            audioBubbleView.layoutParams.width = audioBubbleView.bubbleMinWidth
                        }
                        // The bubble observes the owner's lifecycle, so it can react to lifecycle
                        // changes while this row is bound.
                        lifecycle.addObserver(audioBubbleView)
                    }
                }
            }
            else -> {
                audioBubbleView?.visibility = View.GONE
            }
        }

        // A null create_time leaves the time view with its previous text.
        bean.create_time?.let { createTime ->
            notification_time.run {
                text = RelativeTimeFormatter(FrameworkGlobals.application)
                    .formatRelativeTime(createTime)
            }
        }
        // A null status leaves the badge visibility unchanged.
        bean.status?.let { status -> applyIconVisibility(iconBadge, status) }
        // add user auth type setting
        val authInfoStr = bean.user?.user_auth_info
        // Parse failures are swallowed, leaving the level icon and the shining view as they were.
        // A null parse result falls back to an empty auth type.
        try {
            val authInfo =
                GsonProvider.getGson().fromJson<AuthInfo>(
                    authInfoStr,
                    AuthInfo::class.java
                )
            notification_icon.loadLevelIcon(authInfo?.authType ?: "", null)
            mShiningView.visibility = View.GONE
        } catch (e: Exception) {
            // malformed auth info leaves the icon unchanged
        }
        // for live avatar badge
        val liveIcon =
            bean.icon_type == IconType.TYPE_AVATAR
        if (liveIcon) {
            ServiceRegistry.getFirst(LiveService::class.java)
        }
        // The live badge is always hidden here, whatever the icon type.
        live_avatar_badge.visibility = View.INVISIBLE
        // Shared by the row and the text. The bean is marked with status 2 and the badge hidden
        // first. The click is reported only when msg_id, type and log_pb are all non-null, and
        // navigation needs a non-null bean.link.
        val clickAction: (v: View) -> Unit = {
            bean.status = 2
            applyIconVisibility(iconBadge, 2)
            bean.msg_id?.let { msgId ->
                bean.type?.let { type ->
                    bean.log_pb?.let { logpb ->
                        listener.onNotificationClick(
                            msgId,
                            type, logpb
                        )
                    }
                }
            }
            bean.link?.let { link ->
                listener.navigate(
                    bean.user?.screen_name,
                    bean.user?.avatar_url,
                    link
                )
            }
        }

        // The avatar reports the click before marking the bean. It prefers the user's link over
        // the bean's link, and does nothing further when both are null.
        notification_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bean.msg_id?.let { msgId ->
                    bean.type?.let { type ->
                        bean.log_pb?.let { logpb ->
                            listener.onNotificationClick(
                                msgId,
                                type,
                                logpb
                            )
                        }
                    }
                }
                bean.status = 2
                applyIconVisibility(iconBadge, 2)
                (bean.user?.link ?: bean.link)?.let { link ->
                    val user = bean.user
                    // A user with a non-zero live_room_id opens the live room instead of
                    // navigating to the link.
                    if (user != null && user.live_room_id != 0L) {
                        listener.onLiveRoomClick(bean.user!!.live_room_id)
                    } else {
                        listener.navigate(
                            bean.user?.screen_name,
                            bean.user?.avatar_url,
                            link
                        )
                    }
                }

            }
        })

        // Separate listener instances wrap the same lambda, so the row and the text behave
        // identically.
        itemView.setOnClickListener(FunctionClickListener(clickAction))
        notification_text.setOnClickListener(FunctionClickListener(clickAction))
    }

    /**
     * Null or empty content clears the view. Without rich_contents the content is rendered as
     * HTML. Otherwise the content is used as plain text, with clickable spans and emoji parsing.
     */
    fun bindContentText(
        contentTextView: TextView,
        bean: NotificationBean,
        listener: NotificationEventListener
    ) {
        val content = bean.content
        if (content?.isEmpty() != false) {
            contentTextView.setText("")
            return
        }

        // 兼容原文案
        if (bean.rich_contents.isNullOrEmpty()) {
            // HTML is only interpreted on this path. The rich path below shows tags literally.
            contentTextView.setText(Html.fromHtml(content))
            return
        }

        // The ranges in rich_contents are offsets into this raw content string.
        val spannableStr = SpannableStringBuilder(content)
        bean.rich_contents?.forEach { item ->
            try {
                // Each span covers start to start+length, and tapping it navigates to that item's
                // link with no user name or avatar.
                spannableStr.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.navigate(
                            null,
                            null,
                            item.link
                        )
                    }

                    // Link text is drawn black and fake-bold with no underline, instead of the
                    // default link style.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLACK
                        ds.isFakeBoldText = true
                        ds.isUnderlineText = false
                    }
                }, item.start, item.start + item.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                // An out-of-range span throws here. Only that item is skipped, and the remaining
                // items still get their spans.
                ExceptionReporter.report(e)
            }
        }

        // Emoji are drawn at 14 dp to match the text. The result is cast back to
        // SpannableStringBuilder before it is set.
        val formatContent = ServiceRegistry.getFirst(PublishService::class.java).let { service ->
            service.parseEmoji(
                contentTextView.context,
                spannableStr,
                14.dipToPx(contentTextView.context).toInt(),
                true
            )
        }
        contentTextView.setText(formatContent as SpannableStringBuilder?)
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
