/*
 * Builds an avatar widget from an inflated layout with an avatar image, a pendant image, a pendant
 * click area and a level badge icon. XML attributes set the avatar size and the badge margins.
 * Whenever layout params are set, the badge size is chosen from the view's width. loadLevelIcon
 * loads the badge through the default image loader or hides it. Child views are looked up by id on
 * each call instead of being kept in fields.
 */
package com.ss.android.uilib.avatar

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import app.buzz.share.lite.R.styleable
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

class AvatarView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * A fixed 2dp padding in pixels, applied only by setAvatarPadding(true).
     */
    private val padding = 2.dipToPx(context).toInt()
    /**
     * Badge margins from XML. They reach the badge only when setIconSize changes its width.
     */
    private var rightMargin = 0
    private var bottomMargin = 0

    init {
        inflate(context, R.layout.aw, this)

        // Without attrs the avatar keeps its inflated size and both badge margins stay 0.
        attrs?.let {
            val styledAttr =
                context.obtainStyledAttributes(it, styleable.AvatarView, 0, 0)
            // Attribute indices: 0 avatar size, 2 level icon right margin, 1 level icon bottom margin
            val sizeAttr = styledAttr.getDimensionPixelSize(0, 0)
            rightMargin = styledAttr.getDimensionPixelSize(2, 0)
            bottomMargin = styledAttr.getDimensionPixelSize(1, 0)
            styledAttr.recycle()
            // A size of 0, which is also the default for a missing attribute, leaves the avatar's
            // layout size unchanged.
            if (sizeAttr != 0) {
                val lp = findViewById<SSLabelImageView>(R.id.avatar_icon)!!.layoutParams
                lp.width = sizeAttr
                lp.height = sizeAttr
                findViewById<SSLabelImageView>(R.id.avatar_icon)!!.layoutParams = lp
            }
        }
    }

    fun getAvatarIcon(): SSLabelImageView {
        return findViewById<SSLabelImageView>(R.id.avatar_icon)!!
    }

    /**
     * Sets the badge icon size, not the avatar's. A size of 0 hides the badge.
     */
    fun setLabelSize(size: Int) {
        setIconSize(size)
    }

    /**
     * The pendant is made visible whatever url is passed.
     */
    fun setAvatarPendant(url: String?) {
        findViewById<SSImageView>(R.id.avatar_pendant_bg)!!.loadUrl(url)
        findViewById<SSImageView>(R.id.avatar_pendant_bg)!!.visibility = View.VISIBLE
    }

    /**
     * Passing false does nothing, so padding that was already applied stays.
     */
    fun setAvatarPadding(needPadding: Boolean) {
        if (needPadding) {
            findViewById<SSLabelImageView>(R.id.avatar_icon)!!.setPadding(padding)
            findViewById<SSLabelImageView>(R.id.avatar_icon)!!.applyPadding()
        }
    }

    fun setAvatarClickAreaListener(listener: OnClickListener) {
        findViewById<SSImageView>(R.id.avatar_pendant_bg_click)!!.visibility = View.VISIBLE
        findViewById<SSImageView>(R.id.avatar_pendant_bg_click)!!.setOnClickListener(listener)
    }

    /**
     * Keeps the badge square. Size 0 hides it and returns before the params are touched. An
     * unchanged width also returns early, so the margins are written only when the size changes.
     * Params of any other type are left as they are.
     */
    private fun setIconSize(size: Int) {
        if (size == 0) {
            findViewById<SSImageView>(R.id.level_icon)?.visibility = View.GONE
            return
        } else {
            findViewById<SSImageView>(R.id.level_icon)?.visibility = View.VISIBLE
        }
        val lp = findViewById<SSImageView>(R.id.level_icon)?.layoutParams
        if (lp is LayoutParams) {
            if (lp.width == size) {
                return
            }
            lp.width = size
            lp.height = size
            lp.bottomMargin = bottomMargin
            lp.rightMargin = rightMargin
            findViewById<SSImageView>(R.id.level_icon)?.layoutParams = lp
        }
    }

    /**
     * Sizes the badge from the new width before passing the params on. 80dp or wider gives 24dp,
     * 52 to under 80 gives 20dp, 36 to under 52 gives 16dp, and 24 to under 36 gives 12dp.
     * Anything smaller gives 0, which hides the badge. For example, a 60dp width gives 20dp.
     * MATCH_PARENT and WRAP_CONTENT are negative, so they also hide it.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.width?.let { width ->
            val size = when {
                width >= ScreenUtils.dpToPx(context, 80f).toInt() -> {
                    ScreenUtils.dpToPx(context, 24f)
                }
                width < ScreenUtils.dpToPx(context, 80f).toInt() && width >= ScreenUtils.dpToPx(
                    context,
                    52f
                ).toInt() -> {
                    ScreenUtils.dpToPx(context, 20f)
                }
                width < ScreenUtils.dpToPx(context, 52f).toInt() && width >= ScreenUtils.dpToPx(
                    context,
                    36f
                ).toInt() -> {
                    ScreenUtils.dpToPx(context, 16f)
                }

                width < ScreenUtils.dpToPx(context, 36f).toInt() && width >= ScreenUtils.dpToPx(
                    context,
                    24f
                ).toInt() -> {
                    ScreenUtils.dpToPx(context, 12f)
                }
                else -> 0f
            }.toInt()
            setIconSize(size)
        }
        super.setLayoutParams(params)
    }

    fun setIconBorder(width: Float, color: Int) {
        findViewById<SSLabelImageView>(R.id.avatar_icon)!!.setBorder(width, color)
    }

    /**
     * Resolves the badge to a pair whose first value is the placeholder resource and whose second
     * value, when true, disables the loader's cache. An unresolved badge hides the icon.
     */
    fun loadLevelIcon(badge: String?, callback: ((Animatable?) -> Unit)?) {
        AvatarBadgeResolver.INSTANCE.resolveBadge(badge)?.let {
            findViewById<SSImageView>(R.id.level_icon)!!.visibility = View.VISIBLE
            ImageLoaderServiceManager.getDefaultLoader()
                .with(context)
                .asDrawable()
                .setPlaceholderRes(it.first)
                .also { builder ->
                    if (it.second) {
                        builder.disableCache()
                    }
                }
                .asGif()
                .setCallback(object : DrawableTarget {
                    override fun onLoadPlaceholder(drawable: Drawable?) {
                    }

                    override fun onLoadCleared(clear: Boolean, task: ImageLoadTask?) {
                    }

                    override fun onResourceReady(resource: Drawable?, fromCache: Boolean, task: ImageLoadTask?) {
                        (resource as? AnimatedDrawableWrapper)?.let { drawable ->
                            drawable.setLoopCount(1)
                            (drawable.drawable as? Animatable).let {
                                // The animation is set to play once. If a callback is given, it
                                // receives the Animatable, which may be null, and start is not
                                // called here. Without a callback, the animation starts at once.
                                callback?.invoke(it) ?: it?.start()
                            }
                        }
                    }
                })
                .setEnabled(false)
                .intoWithParams(findViewById<SSImageView>(R.id.level_icon), null)
        } ?: run {
            findViewById<SSImageView>(R.id.level_icon)!!.visibility = View.GONE
        }
    }
}
