package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.google.android.flexbox.FlexboxLayout
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.gif.GalleryCoverDrawableList
import com.ss.android.framework.imageloader.base.AnimatedDrawableWrapper
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView

/**
 * A single image cell of a multi-image cover. Instances are reused, so [dismiss] resets them.
 */
class ImageMultiImageViewItem(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle), MediaCoverActions {

    var galleryCoverView: MediaCoverViewHost? = null
    var imgStyle: Int = 0
    var index: Int = 0
    var drawableArray: GalleryCoverDrawableList? = null
    var hasSuperTopic: Boolean = false

    var eventParamHelper: EventParams? = null

    val imageView: SSImageView by lazy { findViewById<SSImageView>(R.id.image)!! }
    val gifIdentifer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.gif_identifer)!! }

    init {
        inflate(context, R.layout.g4, this)
    }

    override fun onRequestStart() {
        imageView.setStartTime(System.currentTimeMillis())
    }

    override fun onRequestEnd() {
        imageView.setStartTime(0L)
    }

    override fun onRequestError() {
        imageView.handleRequestError()
    }

    /**
     * Releases all references and detaches from the parent so the item can be reused.
     */
    override fun dismiss() {
        // Every reference into the previous cover is dropped, so a pooled item keeps no host,
        // event params or drawable list alive.
        eventParamHelper = null
        galleryCoverView = null
        gifIdentifer.visibility = View.GONE
        drawableArray = null
        // Clearing the position tag stops a reused item from reporting the position of its
        // previous binding.
        imageView.setTag(R.id.gallery_item_position, null)
        this.setOnClickListener(null)
        this.setBackgroundResource(0)
        (imageView.drawable as? androidx.vectordrawable.graphics.drawable.Animatable2Compat)?.apply {
            clearAnimationCallbacks()
            stop()
        }
        imageView.setImageDrawable(null)
        (parent as? ViewGroup ?: null)?.removeView(this)
        // The request is cancelled last, after the drawable is cleared and the item is detached from its
        // parent.
        imageView.cancel()
    }

    fun setLayoutParams(margin: Int) {
        (layoutParams as? FlexboxLayout.LayoutParams)?.apply { bottomMargin = margin }
            ?: let {
                // Existing Flexbox params only get their bottom margin updated. Otherwise new
                // params are created with wrap content for both width and height.
                FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = margin
                    this@ImageMultiImageViewItem.layoutParams = this
                }
            }
    }

    /**
     * Binds the cover view, event params and position data to this item.
     */
    fun bind(
        galleryCoverView: MediaCoverViewHost,
        eventParamHelper: EventParams,
        imgStyle: Int,
        index: Int,
        drawableArray: GalleryCoverDrawableList?,
        hasSuperTopic: Boolean
    ) {
        this.galleryCoverView = galleryCoverView
        this.eventParamHelper = eventParamHelper
        this.imgStyle = imgStyle
        this.index = index
        this.drawableArray = drawableArray
        this.hasSuperTopic = hasSuperTopic
    }

    /**
     * Image load callback that hands animated drawables to [drawableArray].
     */
    class ImageLoadListener(private val item: ImageMultiImageViewItem) : DrawableTarget {
        override fun onLoadPlaceholder(drawable: Drawable?) {
            // The placeholder is shown by the view itself; the drawable list only takes results.
        }

        override fun onLoadCleared(
            promiseThumbPic: Boolean,
            imageLoadTask: ImageLoadTask?
        ) {
            // After dismiss the list is null and this is a no-op. Only the item at the list's
            // startIndex marks it initialized.
            item.drawableArray?.let {
                if (item.index == it.startIndex) {
                    it.initialized = true
                }
            }
        }

        override fun onResourceReady(
            resource: Drawable,
            showThumbPic: Boolean,
            imageLoadTask: ImageLoadTask?
        ) {
            // Only animated results are passed on. Any current animation is stopped before the new
            // drawable is attached at this item's index.
            if (resource is AnimatedDrawableWrapper) {
                (item.imageView.drawable as? Animatable)?.stop()
                item.drawableArray?.attachDrawable(resource, item.index)
            }
        }

    }

    /**
     * Toggles the full-post hint of the cover view.
     */
    class BindDataLambda(
        private val item: ImageMultiImageViewItem,
        private val bzImage: BzImage
    ) : (Boolean) -> Unit {
        override fun invoke(showThumbPic: Boolean) {
            // The full-post hint is shown only for a thumbnail that is not a GIF. It is hidden
            // when the thumbnail is not shown or the image is a GIF.
            if (!showThumbPic || bzImage.isGifMimeType()) {
                item.galleryCoverView?.setViewFullPostVisibility(View.GONE)
            } else {
                item.galleryCoverView?.setViewFullPostVisibility(View.VISIBLE)
            }
        }
    }
}
