/*
 * Frame layout that wraps an avatar image, a label image and a badge, all found by id once
 * inflation finishes. Every access goes through nullable fields, so calls made before
 * onFinishInflate, or in a layout lacking a child, do nothing. setAvatar decides from the URL
 * whether to show the label, then loads it as a GIF.
 */
package com.ss.android.buzz.live.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.buzz.share.lite.R
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.uilib.avatar.AvatarBadgeResolver
import com.ss.android.uilib.base.page.SSLabelImageView

public class HeloLiveAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    public var avatarView: SSLabelImageView? = null
    public var labelView: AppCompatImageView? = null
    public var badgeView: View? = null

    public override fun onFinishInflate(): Unit {
        super.onFinishInflate()
        avatarView = findViewById(R.id.live_avatar)
        labelView = findViewById(R.id.live_avatar_label)
        badgeView = findViewById(R.id.live_avatar_badge)
    }

    /**
     * Runs the caller's binding on the avatar view only when that view was found; otherwise the
     * lambda is skipped.
     */
    public fun bindAvatar(bindAction: (SSLabelImageView) -> Unit): Unit {
        avatarView?.let {
            bindAction(it)
        }
    }

    public fun setBadgeVisible(show: Boolean): Unit {
        if (show) {
            badgeView?.visibility = View.VISIBLE
        } else {
            badgeView?.visibility = View.GONE
        }
    }

    public fun setAvatar(url: String?): Unit {
        // A null result hides the label. Otherwise first is the placeholder resource, and second,
        // when true, turns off caching for this load.
        val pair = AvatarBadgeResolver.INSTANCE.resolveBadge(url)
        if (pair != null) {
            try {
                labelView?.visibility = View.VISIBLE
            } catch (e: NullPointerException) {
                labelView?.apply {
                    setImageDrawable(null)
                    visibility = View.VISIBLE
                }
            }
            // Loads into labelView as a GIF with AvatarImageListener, which limits the animation
            // to one loop and starts it.
            ImageLoaderServiceManager.getDefaultLoader()
                .with(context)
                .asDrawable()
                .setPlaceholderRes(pair.first)
                .apply {
                    if (pair.second) {
                        disableCache()
                    }
                }
                .asGif()
                .setCallback(AvatarImageListener())
                .setEnabled(false)
                .intoWithParams(labelView, null)
        } else {
            labelView?.visibility = View.GONE
        }
    }

}
