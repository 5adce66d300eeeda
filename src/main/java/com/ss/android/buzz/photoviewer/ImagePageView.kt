/*
 * Runs as a video player layer that inflates an image layout into the media root, then shows a
 * black cover image and a progress spinner driven by player events. The progress view's tag
 * records the latest event, so a delayed check can tell whether the player is still stalled.
 * createView must run before loadImage, because it sets the context and view fields that loadImage
 * relies on. An initial play shows the cover and spinner, PLAYING hides both, and PLAYABLE hides
 * only the spinner.
 */
package com.ss.android.buzz.photoviewer

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.ss.android.application.article.video.view.VideoTipLayout
import com.ss.android.buzz.BzImage
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.ttvideoframework.control.layer.BasePlayerLayer
import com.ss.ttvideoframework.event.VideoEvents

class ImagePageView : BasePlayerLayer() {

    companion object {
    }

    var imageView: SSImageView? = null

    var progressView: CircularProgressView? = null

    var retryLayout: LinearLayout? = null

    var errorRetryView: VideoTipLayout? = null

    var rootLayout: RelativeLayout? = null

    var context: Context? = null

    fun showImage() {
        imageView?.visibility = View.VISIBLE
    }

    fun loadImage(image: BzImage) {
        imageView?.visibility = View.VISIBLE
        // Writing a new tag here stops any pending stalled check from showing the spinner.
        progressView?.tag = "ON_WAITING"
        progressView?.visibility = View.GONE

        val url = image.urlStringList

        // Nothing loads if the url list is null or if createView has not yet stored a context; the
        // same list is used for both cache-key parts.
        if (url != null) {
            val context = context
            if (context != null) {
                ImageLoaderServiceManager.getDefaultLoader()
                        .with(context)
                        .loadResource(ImageCacheKey(url, url))
                        .intoWithParams(imageView, null)
            }
        }
    }

    override fun createView(context: Context): View? {
        this.context = context
        // inflate with a root attaches the layout and returns that root, so rootLayout is the
        // media root cast to RelativeLayout; if the cast fails, every view field below stays null.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.image_page_view, mediaViewTool.getMediaViewRootLayout()) as? RelativeLayout

        imageView = rootLayout?.findViewById(R.id.bg_image)
        retryLayout = rootLayout?.findViewById(R.id.retry_layout_bg)
        errorRetryView = rootLayout?.findViewById(R.id.error_retry)
        // The black fill shows until a real image is loaded into the view.
        imageView?.setImageDrawable(ColorDrawable(0xFF000000.toInt()))
        progressView = rootLayout?.findViewById(R.id.progress_bar)
        imageView?.visibility = View.GONE

        addEventListener(VideoEvents.PLAYING) {
            progressView?.visibility = View.GONE
            progressView?.tag = "ON_PLAYING"
            imageView?.visibility = View.GONE
        }

        // The spinner appears only if the tag still reads stalled after 1000 ms; for example,
        // PLAYABLE arriving at 600 ms changes the tag, so the posted runnable does nothing.
        addEventListener(VideoEvents.STALLED) {
            progressView?.tag = "ON_STALLED"
            val runnable = Runnable {
                if (progressView?.tag == "ON_STALLED") {
                    progressView?.visibility = View.VISIBLE
                }
            }
            progressView?.postDelayed(runnable, 1000)
        }

        addEventListener(VideoEvents.PLAYABLE) {
            progressView?.tag = "ON_PLAYABLE"
            progressView?.visibility = View.GONE
        }

        addEventListener(VideoEvents.CONTROLLER_ENGINE_INIT_PLAY) {
            progressView?.visibility = View.VISIBLE
            progressView?.tag = "ON_INIT_PLAY"
            showImage()
        }

        // Returns null because the layout is already attached to the media root by inflate.
        return null
    }
}
