/*
 * Builds a shareable profile card view. Construction inflates the layout with vertical
 * orientation; then the suspending bindData starts the avatar, pendant and QR code image loads,
 * waits on each result and fills the image and text children from the UserInfoMaterial. Every
 * child lookup goes through findCachedView, which keeps findViewById results in a map created on
 * first use.
 */
package com.ss.android.buzz.social.watermark.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.watermark.refactor.UserInfoMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.framework.image.manager.loadImage
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.uilib.avatar.AvatarBadgeResolver
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.LocaleSpModule
import java.util.HashMap

// region 分享主页（profile）

class BuzzShareProfileLayout constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), WatermarkBinder<UserInfoMaterial> {
    init {
        inflate(context, R.layout.j0, this)
        orientation = VERTICAL
    }

    override suspend fun bindData(info: UserInfoMaterial) {
        // All three loads start before any await, so they can run together rather than one after
        // another.
        val avatarBitmap = loadImage(info.avatarUrl, context, RequestOptions().setCircleCrop(true))
        val pendant = loadImage(info.footer, context)

        // When qrCodeUrl is null or empty, a fixed fallback image URL is loaded instead.
        val qrcodeBitmap = loadImage(info.qrCodeUrl.takeUnless { it.isNullOrEmpty() } ?: "http://p0.images.example/large/f05e14040a1fc01bab3f.webp", context, RequestOptions().setCircleCrop(false))

        (findCachedView(R.id.share_card_usr_bg) as SSImageView).setImageDrawable(qrcodeBitmap.await())

        // The badge icon is set only when the resolver returns a pair; its first element is used
        // as the drawable resource id.
        AvatarBadgeResolver.resolveBadge(info.authorInfo?.authType)?.let {
            (findCachedView(R.id.level_icon) as SSImageView).setImageResource(it.first)
        }
        val avatar = findCachedView(R.id.profile_avatar_iv) as AvatarView
        val avatarIv = avatar.avatarIcon
        // If the avatar load yields null, a bundled drawable is shown instead.
        avatarIv.setImageDrawable(avatarBitmap.await() ?: resources.getDrawable(R.drawable.zx))
        // The pendant view is made visible only when the pendant image actually loaded.
        pendant.await()?.let {
            avatar.findViewById<SSImageView>(R.id.avatar_pendant_bg).apply {
                setImageDrawable(it)
                visibility = View.VISIBLE
            }
        }

        (findCachedView(R.id.profile_usr_name) as TextView).text = info.userName
        (findCachedView(R.id.usr_des) as TextView).text = if (info.description.isEmpty()) {
            // An empty description becomes a formatted string containing appName, or appName alone
            // if context is null.
            context?.getString(R.string.aq7, info.appName) ?: info.appName
        } else {
            info.description
        }
        (findCachedView(R.id.profile_usr_id) as TextView).text = "Helo ID: ${info.dateText}"
        (findCachedView(R.id.following_count) as TextView).text = CountFormatter.formatCompact(context, info.timestamp,
            LocaleSpModule.getInstance().currentLocale)
        (findCachedView(R.id.follower_count) as TextView).text = CountFormatter.formatCompact(context, info.createTime,
            LocaleSpModule.getInstance().currentLocale)
    }

    /**
     * Stays null until the first lookup.
     */
    var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, caching the result for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val view = viewCache!![id]
        // A cached null looks the same as a missing entry, so an id with no matching view is
        // searched again on every call.
        if (view == null) {
            val viewFind = findViewById<View>(id)
            viewCache!![id] = viewFind
            return viewFind
        }

        return view
    }
}
// endregion
