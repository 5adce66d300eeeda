/*
 * Drives the waiting overlay of a video player layer: a cover image with an optional duration
 * label while loading, a delayed progress spinner on stalls, a retry panel on errors, and two
 * blurred side strips cut from the cover. bindArticle resets the views through resetState, then
 * loads the cover into the background image. When isEnabled is false, the loaded bitmap is cropped
 * and blurred on a background dispatcher and handed to a Handler, which applies the strips on the
 * thread that created it. Player events registered in createView switch visibility between these
 * views, and the progress bar's tag holds the current waiting state. onAttach drops the handler,
 * bitmaps and pending work, so resetState must run again before a crop result can be shown.
 */
package com.ss.android.buzz.immersive.Layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.buzz.share.lite.R

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.utils.VideoUrlRepository
import com.ss.android.application.article.video.view.VideoTipLayout
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.BitmapTarget
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.BlurUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.control.layer.BasePlayerLayer
import com.ss.ttvideoframework.util.TimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class WaitingLayer(
    private val enabled: Boolean = true,
    private val showDuration: Boolean = true
) : BasePlayerLayer(), ImmersiveLayer {
    /**
     * Blurred left and right crops of the cover, written by the load coroutine and read by the
     * handler callback.
     */
    private var leftBitmap: Bitmap? = null
    private var rightBitmap: Bitmap? = null

    var mediaContract: IBuzzVideoMediaContract.VideoCoverPresenter? = null
    var rootLayout: RelativeLayout? = null
    var context: Context? = null
    var bgImage: SSImageView? = null
    var progressBar: CircularProgressView? = null
    private var durationText: TextView? = null
    private var retryLayout: LinearLayout? = null
    private var errorTip: VideoTipLayout? = null
    var leftImage: ImageView? = null
    var rightImage: ImageView? = null
    /**
     * Size of each side strip. It is set when a crop finishes and reused by the layerTypeB event
     * to size leftImage; it stays 0 by 0 until then.
     */
    private var coverWidth: Int = 0
    private var coverHeight: Int = 0
    /**
     * Layout params for the side images. The handler applies them only when they are non-null;
     * otherwise the images keep their current params.
     */
    private var leftParams: RelativeLayout.LayoutParams? = null
    private var rightParams: RelativeLayout.LayoutParams? = null
    /**
     * Created lazily in resetState on the calling thread's looper, and receives the message that
     * applies crop results to the views.
     */
    private var handler: Handler? = null
    var callback: (() -> Unit)? = null
    private var position: Int = 0
    private var count: Int = 0
    internal var eventParamHelper: EventParams? = null
    var layerName: String = "WaitingLayer"
    var article: BuzzArticle? = null
    /**
     * Open so subclasses can override it. When false, bindArticle builds the blurred side strips
     * from the loaded cover.
     */
    open val isEnabled: Boolean
        get() {
            return enabled
        }
    open val isShowDuration: Boolean
        get() = showDuration

    /**
     * Crop-and-blur coroutine started from the image callback, cancelled by resetState and
     * onAttach.
     */
    private var loadJob: Job? = null

    /**
     * Returns the overlay to its pre-play look: cover shown, duration label shown only when
     * enabled and the video has a positive duration, and spinner, retry panel and side strips
     * hidden. Setting the tag to ON_WAITING also stops any pending stall check from showing the
     * spinner.
     */
    open fun resetState() {
        loadJob?.cancel()
        bgImage?.visibility = View.VISIBLE
        if (isShowDuration && (article?.video?.duration ?: 0) > 0) {
            durationText?.visibility = View.VISIBLE
        }
        progressBar?.tag = "ON_WAITING"
        progressBar?.visibility = View.GONE
        retryLayout?.visibility = View.GONE
        leftImage?.visibility = View.GONE
        rightImage?.visibility = View.GONE
        // The handler is kept across calls and only rebuilt after onAttach nulls it. The callback
        // returns false, so the message also falls through to the handler's own handleMessage.
        if (handler == null) {
            handler = Handler(Handler.Callback {
                try {
                    leftImage?.setImageBitmap(leftBitmap)
                    leftImage?.scaleType = ImageView.ScaleType.FIT_XY
                    if (leftParams != null) {
                        leftImage?.layoutParams = leftParams
                    }
                    rightImage?.setImageBitmap(rightBitmap)
                    rightImage?.scaleType = ImageView.ScaleType.FIT_XY
                    if (rightParams != null) {
                        rightImage?.layoutParams = rightParams
                    }
                } catch (e: Exception) {
                    ExceptionReporter.report(e)
                }
                false
            })
        }
    }

    override fun setEventParamHelper(eventParamHelper: EventParams) {
        this.eventParamHelper = eventParamHelper
    }

    /**
     * Clears all crop state: it cancels the load job, drops queued handler messages so an old crop
     * is not applied, and nulls the handler, bitmaps and side params. Until resetState runs again,
     * a finishing crop has no handler to post to and its result is never shown.
     */
    final override fun onAttach(context: Context) {
        try {
            loadJob?.cancel()
            handler?.removeCallbacksAndMessages(null)
            handler = null
            leftBitmap = null
            rightBitmap = null
            leftParams = null
            rightParams = null
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    override fun createView(context: Context): View? {
        this.context = context
        // Inflating with a non-null root attaches the layout to the media root and returns that
        // root. So rootLayout is the media root itself when it is a RelativeLayout; otherwise it
        // is null and every later lookup yields null.
        var view: View? = LayoutInflater.from(context).inflate(getLayoutId(), mediaViewTool.getMediaViewRootLayout())
        rootLayout = if (view is RelativeLayout) view else null
        bgImage = rootLayout?.findViewById(R.id.bg_image)
        retryLayout = rootLayout?.findViewById(R.id.retry_layout_bg)
        errorTip = rootLayout?.findViewById(R.id.error_retry)
        bgImage?.setImageDrawable(ColorDrawable(Color.BLACK))
        progressBar = rootLayout?.findViewById(R.id.progress_bar)
        durationText = rootLayout?.findViewById(R.id.total_duration)
        bgImage?.visibility = View.GONE
        // Once frames play, the cover, spinner and duration give way to the side strips.
        addEventListener(VideoEvents.PLAYING) {
            progressBar?.tag = "ON_PLAYING"
            progressBar?.visibility = View.GONE
            bgImage?.visibility = View.GONE
            durationText?.visibility = View.GONE
            leftImage?.visibility = View.VISIBLE
            rightImage?.visibility = View.VISIBLE
        }
        // leftImage fills its parent and the video background turns black.
        addEventListener(ImmersiveLayerConstants.layerTypeA) {
            val layoutParams = leftImage?.layoutParams
            layoutParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
            layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
            leftImage?.layoutParams = layoutParams
            mediaViewTool.setVideoBackGroudDrawable(ColorDrawable(Color.BLACK))
        }
        // leftImage goes back to the stored strip size and the video background is cleared.
        addEventListener(ImmersiveLayerConstants.layerTypeB) {
            val layoutParams = leftImage?.layoutParams
            layoutParams?.width = coverWidth
            layoutParams?.height = coverHeight
            leftImage?.layoutParams = layoutParams
            mediaViewTool.setVideoBackGroudDrawable(null)
        }
        // The tag marks a stall, and the spinner appears only if the tag is still ON_STALLED 1000
        // ms later. A PLAYABLE or PLAYING event within that second keeps it hidden.
        addEventListener(VideoEvents.STALLED) {
            progressBar?.tag = "ON_STALLED"
            progressBar?.postDelayed({
                if (progressBar?.tag == "ON_STALLED") {
                    if (progressBar?.tag != "ON_INVISIBLE") {
                        progressBar?.visibility = View.VISIBLE
                    }
                }
            }, 1000)
        }
        addEventListener(VideoEvents.PLAYABLE) {
            progressBar?.tag = "ON_PLAYABLE"
            progressBar?.visibility = View.GONE
        }
        // On the first engine error the layer refetches the video's URLs instead of showing the
        // retry panel. Later errors shrink the max buffer size to 2 and show the retry panel.
        addEventListener(VideoEvents.ERROR) {
            if (it is Error) {
                // A thrown Error's message is logged, with empty_message when it has none.
                playerControlBroad.setLogValue(VideoEvents.ERROR.toString(), it.message ?: "empty_message")
            }
            if (mediaViewTool.isFirstTimeEngineError()) {
                CoroutineScope(ThreadPools.apiDispatcher).launch {
                    val video = article?.video ?: return@launch
                    // If the fetch returns null, urlList becomes null, the isEmpty check is not
                    // true, and RETRY is sent; only an empty list sends ERROR.
                    video.urlList = VideoUrlRepository.fetchVideoUrls(video.id)?.toMutableList()
                    withContext(ThreadPools.fastMainDispatcher) {
                        if (video.urlList?.isEmpty() == true) {
                            sendEvent(VideoEvents.ERROR)
                            return@withContext
                        }
                        sendEvent(VideoEvents.RETRY)
                    }
                }
                // The flag is cleared right after launching, before the fetch completes, so any
                // error arriving meanwhile takes the retry-panel path.
                mediaViewTool.setFirstTimeEngineError(false)
                return@addEventListener
            }
            playerControlBroad.setMaxBufferSize(2)
            progressBar?.visibility = View.GONE
            retryLayout?.visibility = View.VISIBLE
        }

        // Side images start as 50 by 50 pixels pinned to the left and right edges. Inserting at
        // index 0 puts them beneath the other children of the root.
        leftImage = ImageView(context)
        leftParams = RelativeLayout.LayoutParams(50, 50)
        leftParams?.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        rootLayout?.addView(leftImage, 0, leftParams)
        rightImage = ImageView(context)
        rightParams = RelativeLayout.LayoutParams(50, 50)
        rightParams?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        rootLayout?.addView(rightImage, 0, rightParams)

        errorTip?.bind(
            R.drawable.aki,
            R.drawable.ae3,
            R.string.b9_
        )
        // Tapping the error tip hides the panel and asks the player to retry.
        errorTip?.setOnClickListener {
            retryLayout?.visibility = View.GONE
            sendEvent(VideoEvents.RETRY)
        }
        retryLayout?.visibility = View.GONE
        // The layout is inflated into the media root layout, so no view is returned.
        return null
    }

    final override fun release() {
    }
    /**
     * A subclass layout must still contain the ids looked up in createView, or those views stay
     * null and their updates are skipped.
     */
    open fun getLayoutId(): Int = R.layout.ur
    open fun onVideoStop() {}

    open fun onDownloadStatusChanged(status: BuzzVideoDownloadView.DOWNLOADSTAUTS, progress: Int) {
    }

    /**
     * Resets the overlay, sets the duration label, stores position and count, and loads the cover
     * into bgImage. start, total and coverHeight are used only when a crop is built.
     */
    open fun bindArticle(
        article: BuzzArticle,
        position: Int,
        count: Int,
        start: Int,
        end: Int,
        total: Int,
        coverHeight: Int
    ) {
        this.article = article
        resetState()
        if (!isShowDuration ||
            (article?.video?.duration ?: 0) <= 0) {
            durationText?.visibility = View.GONE
        } else {
            // Duration is multiplied by 1000 before formatting, so it is read here in seconds.
            durationText?.text = TimeUtils.formatTime((article.video?.duration ?: 0) * 1000L)
            durationText?.visibility = View.VISIBLE
        }

        this.position = position
        this.count = count

        // The large cover wins over the middle cover, with url and uri falling back independently.
        // No load starts unless both resolve and a context exists from createView.
        val url: String? = article.largeCoverUrl?.getFirstUrl() ?: article.middleCoverUrl?.getFirstUrl()
        val uri: String? = article.largeCoverUrl?.uri ?: article.middleCoverUrl?.uri
        if (url != null && uri != null) {
            context?.let {ctx ->
                val params: HashMap<String, Any> = HashMap()
                params.put("group_id", "" + article.groupId)
                params.put("gps_info", ServiceRegistry.getFirst(AppInfoProvider::class.java).processName)
                params.put("enter_from", "click_immersive_viewer")
                ImageLoaderServiceManager.getDefaultLoader().with(ctx).asBitmap()
                    .loadCacheKey(ImageCacheKey(listOf(url), uri))
                    .setCallback(object : BitmapTarget {
                        override fun onLoadPlaceholder(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, fromCache: Boolean, imageLoadTask: ImageLoadTask?) {
                            // Side strips are built only when isEnabled is false; otherwise
                            // nothing is cropped.
                            if (!isEnabled) {
                                loadJob = GlobalScope.launch(ThreadPools.apiDispatcher) {
                                    try {
                                        // Width of each side strip, and the matching width cut from the cover bitmap
                                        val sideWidth = (total - start) / 2 + 1
                                        // Example: total 1080 and start 180 give sideWidth 900 / 2
                                        // + 1 = 451. A 720-wide bitmap then gives cropWidth 720 *
                                        // 451 / 1080 = 300, so the left strip takes columns 0 to
                                        // 299 and the right strip columns 420 to 719. A cropWidth
                                        // of 0 or less makes createBitmap throw, which the catch
                                        // below swallows, so no strips appear.
                                        val cropWidth = (resource.width * (sideWidth.toFloat() / total)).toInt()
                                        val height = resource.height
                                        // Each crop is blurred with the same arguments off the
                                        // main thread.
                                        leftBitmap = BlurUtils.blur(Bitmap.createBitmap(resource, 0, 0, cropWidth, height), 8, 0.06F)
                                        rightBitmap = BlurUtils.blur(Bitmap.createBitmap(resource, resource.width - cropWidth, 0, cropWidth, height), 8, 0.06F)
                                        this@WaitingLayer.coverWidth = sideWidth
                                        this@WaitingLayer.coverHeight = coverHeight
                                        this@WaitingLayer.leftParams = RelativeLayout.LayoutParams(this@WaitingLayer.coverWidth, this@WaitingLayer.coverHeight)
                                        this@WaitingLayer.leftParams?.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                        this@WaitingLayer.rightParams = RelativeLayout.LayoutParams(sideWidth, coverHeight)
                                        this@WaitingLayer.rightParams?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                        // Views are touched only from the handler's thread; this
                                        // message runs the callback set in resetState.
                                        handler?.sendEmptyMessage(0)
                                    } catch (e: Exception) {}
                                }
                            }
                        }

                        override fun onLoadCleared(fromCache: Boolean, imageLoadTask: ImageLoadTask?) {

                        }
                    })
                    .intoWithParams(bgImage, null)
            }
        }
    }
}
