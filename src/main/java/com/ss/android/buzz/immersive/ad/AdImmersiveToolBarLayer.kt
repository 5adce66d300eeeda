/*
 * Drives the overlay on an ad video in the immersive feed: a play/pause button, a loading spinner,
 * a cover image and floating like icons drawn where the user taps. createView must run first,
 * because it inflates the overlay into the media root, measures the like icon and registers the
 * layer on the EventBus; onDestroy undoes that registration. bindData then loads the cover and
 * registers the player event listeners once, and the first PLAY_START attaches the touch and
 * double-tap listeners. The progress bar's tag holds playback state shared by these listeners, and
 * every EventBus handler here acts only while isActive is true.
 */
package com.ss.android.buzz.immersive.ad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import app.buzz.share.lite.R
import com.bytedance.common.utility.StringUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.AdCarrier
import com.ss.android.application.article.video.UrlCallback
import com.ss.android.buzz.comment.CommentFragmentFactory
import com.ss.android.buzz.comment.CommentInfo
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.eventbus.UserIdEvent
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent
import com.ss.android.buzz.feed.ad.view.AdFeedView
import com.ss.android.buzz.immersive.BuzzImmersiveActivity
import com.ss.android.buzz.immersive.Layer.ImmersiveBackEvent
import com.ss.android.buzz.immersive.Layer.ImmersiveLayer
import com.ss.android.buzz.immersive.Layer.ImmersiveLayerConstants
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.ttvideoframework.control.layer.BasePlayerLayer
import com.ss.ttvideoframework.event.VideoEvents
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Queue
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

open class AdImmersiveToolBarLayer(urlCallback: UrlCallback?) : BasePlayerLayer(), AdFeedView, ImmersiveLayer, WeakHandler.IHandler {

    val layerTag = "AdImmersiveToolBarLayer"
    /**
     * Recycled like icons; at most maxPoolSize views are kept after their animation ends, and an
     * empty pool makes showLikeAnimation create a fresh ImageView.
     */
    var likeViewPool: Queue<ImageView> = LinkedList()
    lateinit var context: Context
    lateinit var allLayout: ViewGroup
    lateinit var contentView: ViewGroup
    lateinit var pause_video: ImageView
    lateinit var bg_image: SSImageView
    lateinit var progress_bar: CircularProgressView
    var listenersRegistered = false
    /**
     * Starting values are overwritten by getLocationOnScreen before each use; the array turns raw
     * screen coordinates into coordinates local to allLayout.
     */
    val screenLocation = intArrayOf(10, 10)
    /**
     * Stays -1 until createView converts 72dp and 79dp to pixels, so like animations need
     * createView to have run.
     */
    var likeHeight = -1
    var likeWidth = -1
    var random = Random()
    val maxPoolSize = 3
    lateinit var data: AdMediaModel
    var isActive = false
    var isVideoPlaying = false
    var isCardHidden = false
    open var videoPlayer: UrlCallback? = null
    /**
     * Set in onDestroyContext from isPrepared() and read in onActivityCreated to decide whether to
     * call pausePlayback again.
     */
    var wasPlayingBeforePause = false
    /**
     * Set from isPrepared() when comments open; onVideoCommentCloseEvent uses it to decide whether
     * closing comments should act.
     */
    var isCommentOpen = false
    var listenersAttached = false

    class ReadyRunnable(val layer: AdImmersiveToolBarLayer) : Runnable {

        /**
         * Shows the spinner only if the tag is still READY_TO_PLAY when this runs, so a later
         * state change cancels it without removing the runnable.
         */
        override fun run() {
            if (layer.progress_bar.tag == "READY_TO_PLAY") {
                layer.progress_bar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Calls stop() on the player and swaps the button icon; resumePlayback does the opposite pair
     * with pause2().
     */
    fun pausePlayback() {
        playerControlBroad.stop()
        pause_video.setImageResource(R.drawable.or)
    }

    companion object {
        fun showLikeAnimation(layer: AdImmersiveToolBarLayer, xPos: Float, yPos: Float) {
            val likeView: ImageView
            if (layer.likeViewPool.isEmpty()) {
                likeView = ImageView(layer.context)
                likeView.setImageResource(R.drawable.vi)
            } else {
                likeView = layer.likeViewPool.poll()
            }

            // Places the icon's bottom centre at the tap: with likeWidth 158 and likeHeight 144
            // px, a tap at (400, 600) gives margins (321, 456). likeWidth / 2 is integer division.
            val layoutParams = RelativeLayout.LayoutParams(layer.likeWidth, layer.likeHeight)
            layoutParams.setMargins((xPos - layer.likeWidth / 2).toInt(), (yPos - layer.likeHeight).toInt(), 0, 0)
            likeView.visibility = View.INVISIBLE
            // A pooled view may still be attached if its delayed removal has not run, so it is
            // only added when it has no parent.
            if (likeView.parent == null) {
                layer.allLayout.addView(likeView, layoutParams)
            }

            likeView.requestLayout()
            likeView.visibility = View.VISIBLE
            // Tilt is a random whole number of degrees from -20 to 19.
            val rotate = (layer.random.nextInt(40) - 20).toFloat()
            likeView.rotation = rotate
            // The outer set does not share interpolators, so scale1 keeps its overshoot while the
            // inner set uses its own deceleration.
            val animationSet = AnimationSet(false)
            val scale1 = ScaleAnimation(1.6f, 1f, 1.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scale1.fillAfter = true
            scale1.interpolator = OvershootInterpolator()
            scale1.fillBefore = true
            scale1.duration = 300
            val animationSet2 = AnimationSet(true)
            animationSet2.duration = 500
            // The inner set starts 500 ms in and runs 500 ms, so scale, fade and rise all end
            // about 1000 ms after the start.
            animationSet2.startOffset = 500
            animationSet2.fillAfter = true
            animationSet2.interpolator = DecelerateInterpolator()
            // Final scale is 2.0 to 2.9 in steps of 0.1, anchored at the bottom centre (pivot Y
            // 1.0) so the icon grows upward.
            val v = (layer.random.nextInt(10) + 20.0f) / 10f
            val scale2 = ScaleAnimation(1.6f, v, 1.6f, v, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f)
            val alphaAnimation = AlphaAnimation(1f, 0f)
            val t = ScreenUtils.dip2px(layer.context, 50.0f).toInt()
            // t is 50dp in pixels, so the rise is between t and 2t-1 pixels upward; at t = 100 it
            // is 100 to 199 px.
            val endHeight = -(layer.random.nextInt(t) + t).toFloat()
            // Drift sideways along the tilt of the icon while it rises
            val disX = endHeight.toDouble() * Math.tan(rotate * Math.PI / 360.0).toDouble()
            val transY = TranslateAnimation(0f, disX.toFloat(), 0f, endHeight)
            animationSet2.addAnimation(scale2)
            animationSet2.addAnimation(alphaAnimation)
            animationSet2.addAnimation(transY)
            animationSet.addAnimation(scale1)
            animationSet.addAnimation(animationSet2)
            likeView.startAnimation(animationSet)
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                // Posted to the layout so pooling and removal run after the animation callback
                // returns; the view is pooled only while the pool holds fewer than maxPoolSize.
                override fun onAnimationEnd(animation: Animation) {
                    layer.allLayout.post {
                        if (layer.likeViewPool.size < layer.maxPoolSize) {
                            layer.likeViewPool.add(likeView)
                        }
                        likeView.clearAnimation()
                        layer.allLayout.removeView(likeView)
                    }
                }

                override fun onAnimationStart(animation: Animation) {
                    // Removes the icon 800 ms after start whether or not onAnimationEnd has fired.
                    layer.allLayout.postDelayed({
                        likeView.clearAnimation()
                        layer.allLayout.removeView(likeView)
                    }, 300 + 500L)
                }
            })
            layer.sendEvent(ImmersiveLayerConstants.layerTypeC, 1)
        }
    }

    override fun handleMsg(msg: Message) {
    }

    override fun setEventParamHelper(eventParamHelper: EventParams) {
    }

    final override fun release() {
    }

    open fun getLayoutId(): Int = R.layout.ap

    /**
     * Can be called again for a new model; listeners and onDataBound run only on the first call,
     * guarded by listenersRegistered.
     */
    open fun bindData(data: AdMediaModel) {
        this.data = data
        val nativeAd = data.ad
        // With no cover URL, bg_image keeps whatever visibility and drawable it already had.
        if (!StringUtils.isEmpty(nativeAd.bytedanceAd?.getCoverUrl())) {
            bg_image.visibility = View.VISIBLE
            bg_image.placeholderRes(0).load(nativeAd.bytedanceAd?.getCoverUrl())
        }
        pause_video.setImageResource(R.drawable.`or`)
        pause_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the player reports paused, pausePlayback calls stop(); otherwise
                // resumePlayback calls pause2().
                if (playerControlBroad.isPaused()) {
                    pausePlayback()
                } else {
                    resumePlayback()
                    videoPlayer
                }
            }
        })
        if (!listenersRegistered) {
            listenersRegistered = true
            // The first playback start hides the spinner and cover and attaches the tap listeners
            // once.
            addEventListener(VideoEvents.PLAY_START) {
                progress_bar.visibility = View.GONE
                progress_bar.tag = "ON_PLAYING"
                bg_image.visibility = View.GONE
                isVideoPlaying = true
                attachVideoListeners()
            }

            // The spinner appears only if the tag is still ON_STALLED after 1 s, so a PLAY_START
            // or PLAYABLE in that second keeps it hidden.
            addEventListener(VideoEvents.STALL) {
                progress_bar.tag = "ON_STALLED"
                progress_bar.postDelayed(Runnable {
                    if (progress_bar.tag == "ON_STALLED" && progress_bar.tag != "ON_INVISIBLE") {
                        progress_bar.visibility = View.VISIBLE
                    }
                }, 1000)
            }

            addEventListener(VideoEvents.PLAYABLE) {
                progress_bar.tag = "ON_PLAYABLE"
                progress_bar.visibility = View.GONE
            }

            // The message is logged only for an Error payload, but the buffer size is set to 2 for
            // every error.
            addEventListener(VideoEvents.ERROR) { error ->
                if (error is Error) {
                    playerControlBroad.setLogValue(VideoEvents.ERROR.toString(), error.message ?: "empty_message")
                }
                playerControlBroad.setMaxBufferSize(2)
            }

            addEventListener(VideoEvents.LIFECYCLE) {
                val lifeCycleOwner = mediaViewTool.getLifeCycleOwner()
                // When the lifecycle owner is below RESUMED, resumePlayback runs, calling pause2()
                // and swapping the icon.
                if (lifeCycleOwner != null && !lifeCycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    resumePlayback()
                }
            }

            onDataBound()
        }
    }

    open fun onDataBound() {
    }

    /**
     * Returns the layer to its pre-play look: cover shown, spinner hidden and tagged ON_WAITING so
     * pending stall callbacks do not show it.
     */
    open fun resetLayerState() {
        isActive = false
        isVideoPlaying = false
        bg_image.visibility = View.VISIBLE
        progress_bar.tag = "ON_WAITING"
        progress_bar.visibility = View.GONE
    }

    open fun onLoopingChanged(isLooping: Boolean) {
    }

    open fun onPlayStateChanged(isPlaying: Boolean) {
    }

    override fun onDestroy(context: Context) {
        super.onDestroy(context)
        // Pairs with the register call in createView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackEvent(backEvent: ImmersiveBackEvent) {
        if (!isActive) return
        onBackPressed()
    }

    fun resumePlayback() {
        playerControlBroad.pause2()
        pause_video.setImageResource(R.drawable.ot)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideCardEvent(event: FeedItemEvent) {
        if (!isActive) return
        isCardHidden = true
        resumePlayback()
    }

    /**
     * Runs pausePlayback only when wasPlayingBeforePause was set by onDestroyContext and no
     * hide-card event has arrived.
     */
    final override fun onActivityCreated(context: Context) {
        if (!isActive) return
        if (wasPlayingBeforePause && !isCardHidden) {
            pausePlayback()
        }
    }

    final override fun onDestroyContext(context: Context) {
        // Recorded before resumePlayback so the flag reflects the player before pause2() is
        // called.
        wasPlayingBeforePause = playerControlBroad.isPrepared()
        resumePlayback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentCloseEvent(event: VideoCommentCloseEvent) {
        // Parsed as !isActive || (isVideoPlaying && !isCommentOpen): with video playing and
        // isCommentOpen false it returns; it acts if the video never started or comments were
        // opened while prepared.
        if (!isActive || isVideoPlaying && !isCommentOpen) return
        pausePlayback()
        // Undoes the looping set to true in onCommentClickEvent.
        playerControlBroad.setLooping(false)
    }

    override fun createView(context: Context): View? {
        this.context = context
        EventBus.getDefault().register(this)
        // Requires the context to be an Activity; the cast throws otherwise.
        contentView = (context as Activity).findViewById<View>(android.R.id.content) as ViewGroup
        // With a non-null root, inflate attaches the layout and returns that root, so allLayout is
        // the media root layout and must be a RelativeLayout.
        allLayout = LayoutInflater.from(context).inflate(getLayoutId(), mediaViewTool.getMediaViewRootLayout()) as RelativeLayout
        pause_video = allLayout.findViewById(R.id.pause_video)!!
        progress_bar = allLayout.findViewById(R.id.progress_bar)!!
        bg_image = allLayout.findViewById(R.id.bg_image)!!
        bg_image.setImageDrawable(ColorDrawable(Color.BLACK))
        likeHeight = ScreenUtils.dip2px(context, 72f).toInt()
        likeWidth = ScreenUtils.dip2px(context, 79f).toInt()
        // Returns null because the overlay is already attached to the media root.
        return null
    }

    open fun attachVideoListeners() {
        if (listenersAttached) return
        listenersAttached = true
        // Any TOUCH payload posts a UserIdEvent when an article exists; only a MotionEvent draws a
        // like icon.
        addEventListener(VideoEvents.TOUCH) {
            if (it is MotionEvent) {
                allLayout.getLocationOnScreen(screenLocation)
                showLikeAnimation(this@AdImmersiveToolBarLayer, it.rawX - screenLocation[0], it.rawY - screenLocation[1])
            }
            data.article?.let { likedItem ->
                EventBus.getDefault().post(UserIdEvent(likedItem.groupId))
            }
        }

        addEventListener(VideoEvents.DOUBLE_TAP) {
            // The payload's first element must be a MotionEvent, or the casts throw.
            if (it is Pair<*, *>) {
                allLayout.getLocationOnScreen(screenLocation)
                showLikeAnimation(
                    this@AdImmersiveToolBarLayer,
                    (it.first as MotionEvent).rawX - screenLocation[0],
                    (it.first as MotionEvent).rawY - screenLocation[1]
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentClickEvent(event: StatisticEvent) {
        if (!isActive) return
        isCommentOpen = playerControlBroad.isPrepared()
        isCommentOpen = playerControlBroad.isPrepared()
        // Looping is turned on before the early returns, so it stays on even when no comment
        // fragment is shown.
        playerControlBroad.setLooping(true)
        val metadata = LinkedHashMap<String, Any>()
        // detail_source receives the JSON of this empty map.
        val metadataJSON = JSONObject(metadata)
        val fragmentContext = (context as? BuzzImmersiveActivity) ?: return
        val article = data.article ?: return
        val fragmentManager = fragmentContext.supportFragmentManager

        ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createController(fragmentContext)?.let {
            it.bind(article)
            it.refresh()
        }

        // Falls back to author id 0 when the article has no user; the cast of data.ad to AdCarrier
        // throws if the ad is not one.
        val fragment = ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createFragmentById(article.user?.authorId ?: 0L)?.also { fragment ->
            ServiceRegistry.getFirst(CommentFragmentFactory::class.java).attachFragment(fragment, data.ad as AdCarrier)
        }
        val args = fragment?.arguments
        // Bundle fields are written only when the event carries statistics and the fragment
        // already has arguments.
        if (event.statistics != null && args != null) {
            args.putInt("list_type", 15)
            args.putString("detail_source", metadataJSON.toString())
            args.putString("detail_view", event.source)
            event.statistics!!.attachToBundle(args)
        }

        fragment?.let {
            // The comment id, user id and type come from the article's groupId, itemId and
            // aggrType.
            ServiceRegistry.getFirst(CommentFragmentFactory::class.java).showFragment(it, fragmentManager, object : CommentInfo {
                override fun getCommentId(): Long = article.groupId
                override fun getUserId(): Long = article.itemId
                override fun getCommentType(): Int = article.aggrType
            }, event.sticky, true)
        }
    }
}
