/*
 * Extends the large ad view with extra handling for carriers flagged as DSP ads. Binding an ad
 * records the carrier and builds a top-end corner layout that holds a small icon with a click
 * listener. Loading the image installs a drawable callback and a scroll listener on the cover.
 * Each scroll listener compares its view's on-screen state with a stored flag and acts only on a
 * change. The cover entering view posts a 200 ms timer that reports a display failure unless the
 * drawable arrived first, and clearImage undoes the timer, the listener and the created media
 * layouts.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionFrameLayout
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.AdMarker
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import java.util.HashMap

abstract class BuzzDspAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzBaseLargeAdView(context, attrs, defStyleAttr) {
    /**
     * Media layouts made by createMediaLayout, kept so clearImage can remove each one from the
     * media container and then forget them.
     */
    protected var impressionLayouts = mutableListOf<ImpressionFrameLayout>()

    /**
     * Carrier of the last bound model that had one; bindAd leaves it unchanged when a later model
     * has no carrier.
     */
    protected var dspAdData: AdData? = null

    var mAdChoiceLayout: LinearLayout? = null

    /**
     * Copied from the carrier in bindAd, so a model without a carrier keeps the previous ad's
     * value.
     */
    private var isDspAd = false

    val imageReadyLiveData = MutableLiveData<Boolean>()

    /**
     * Reads false until a value has been set; writing it calls setValue on the LiveData, so it
     * must happen on the main thread.
     */
    var imageCoverReady: Boolean
        get() = imageReadyLiveData.value ?: false
        set(value) {
            imageReadyLiveData.value = value
        }

    /**
     * Last on-screen state seen by each scroll listener; the listeners fire their callbacks only
     * when the new state differs from these.
     */
    private var imageContentVisible = false
    private var adChoiceVisible = false

    override fun loadImage(): Boolean {
        if(isDspAd){
            // Only DSP ads get this callback, which records whether the cover drawable actually
            // arrived.
            this.mImageView._drawableCallback = object : DrawableTarget {
                override fun onLoadPlaceholder(drawable: Drawable?) {}

                override fun onLoadCleared(isFirstResource: Boolean, task: ImageLoadTask?) {
                    imageCoverReady = false
                }

                override fun onResourceReady(resource: Drawable, fromPlaceholder: Boolean, task: ImageLoadTask?) {
                    // A ready cover cancels any failure report the cover scroll listener has
                    // already posted.
                    removeCallbacks(imageCoverTimeOutRunnable)
                    imageCoverReady = true
                }
            }
            this.mImageView.viewTreeObserver.addOnScrollChangedListener(mImageCotentScrollListener)
        }
        return super.loadImage()
    }

    final override fun clearImage(){
        super.clearImage()
        // Cancels a pending failure report and detaches the cover scroll listener, so nothing set
        // up for the previous image keeps running.
        removeCallbacks(imageCoverTimeOutRunnable)
        mImageView.viewTreeObserver.removeOnScrollChangedListener(mImageCotentScrollListener)
        imageCoverReady = false
        // Removes each created media layout from the cached media container before the list is
        // emptied.
        for(i in impressionLayouts){
            (findCachedView(R.id.group_ad_media_container) as ImpressionFrameLayout?)?.removeView(i)
        }
        impressionLayouts.clear()
    }

    /**
     * Index 0 places the new layout beneath the container's existing children in drawing order,
     * and the list entry lets clearImage remove it later.
     */
    final override fun createMediaLayout(): ImpressionFrameLayout {
        return ImpressionFrameLayout(context).apply {
            (findCachedView(R.id.group_ad_media_container) as ImpressionFrameLayout?)?.addView(this, 0)
            impressionLayouts.add(this)
        }
    }

    override fun reset(reuse: Boolean) {
        super.reset(reuse)
        // Stops AdChoice visibility tracking and hides the layout; the next bindAd shows it again.
        mAdChoiceLayout?.let {
            it.viewTreeObserver.removeOnScrollChangedListener(mAdChoiceScrollListener)
            ScreenUtils.setViewVisibility(it, View.GONE)
        }
    }

    override fun bindAd(model: BuzzNativeAd?) {
        // The carrier is stored before super.bindAd runs, so the DSP flag and data are already
        // current during the base bind.
        model?.carrier?.let {
            isDspAd = it.isDspAd
            dspAdData = it
        }
        super.bindAd(model)
        // Runs only when the bound ad has a carrier; the layout is created once, placed in the
        // top-end corner, and emptied on later binds instead of being recreated.
        mAd?.carrier?.let {  data ->
            ScreenUtils.setViewVisibility(mAdChoiceLayout, View.VISIBLE)
            if(mAdChoiceLayout == null){
                mAdChoiceLayout = LinearLayout(context)
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.END or Gravity.TOP
                ).let {
                    addView(mAdChoiceLayout, it)
                }
            }else{
                mAdChoiceLayout?.removeAllViews()
            }
            // Only DSP ads get the corner icon and its scroll listener; any other ad hides the
            // layout.
            if (data.isDspAd) {
                mAdChoiceLayout?.viewTreeObserver?.addOnScrollChangedListener(mAdChoiceScrollListener)
                data.appName.let { appName ->
                    data.packageName.let { packageName ->
                        val imageView = SSImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        // An 18 dp square icon with 4 dp margins on the top, right and bottom, and
                        // none on the left.
                        LinearLayout.LayoutParams(
                            18.dipToPx(context).toInt(),
                            18.dipToPx(context).toInt()).let {
                            val margin = 4.dipToPx(context).toInt()
                            it.setMargins(0, margin, margin, margin)
                            mAdChoiceLayout?.addView(imageView, it)
                        }
                        // An empty app name falls back to a bundled drawable; otherwise appName is
                        // passed to load.
                        if(TextUtils.isEmpty(appName)){
                            imageView.setImageResource(R.drawable.ss)
                        }else{
                            imageView.load(appName)
                        }
                        imageView.setOnClickListener(DspClickListener(this, packageName))
                    }
                }
            }else{
                ScreenUtils.setViewVisibility(mAdChoiceLayout, View.GONE)
            }
        }
    }

    /**
     * Lazily created map from view id to the view found for it; a null result is stored, but
     * because get then returns null the id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if(viewCache == null){
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Posted by the cover scroll listener and cancelled when the drawable is ready or the image is
     * cleared; if it runs, it sends the native_display_fail action for the current carrier.
     */
    val imageCoverTimeOutRunnable by lazy {
        Runnable {
            mAd?.carrier?.let { data ->
                BuzzAdServices.getPrimaryService().onAction(data, "native_display_fail")
            }
        }
    }

    private val mAdChoiceScrollListener by lazy {
        ViewTreeObserver.OnScrollChangedListener {
            // Sets the flag on entering the screen and clears it on leaving, so trackImpression
            // runs once per entry rather than on every scroll.
            dispatchVisibilityChange(mAdChoiceLayout, adChoiceVisible, {
                trackImpression()
                adChoiceVisible = true
            }, {
                adChoiceVisible = false
            })
        }
    }

    val mImageCotentScrollListener by lazy {
        ViewTreeObserver.OnScrollChangedListener {
            dispatchVisibilityChange(mImageView, imageContentVisible, {
                // Report a display failure if the cover is still not loaded shortly after it scrolls into view
                if (isDspAd && !imageCoverReady) {
                    postDelayed(imageCoverTimeOutRunnable, 200)
                }
                // The flag is set whether or not the timer was posted, so later scrolls while the
                // cover stays on screen post nothing more.
                imageContentVisible = true
            }, {
                imageContentVisible = false
            })
        }
    }

    private fun trackImpression() {
        mAd?.carrier
    }

    /**
     * Does nothing when the view is null, not VISIBLE, detached or not shown, so the stored flag
     * keeps its value then. Otherwise getGlobalVisibleRect tells whether any part is on screen,
     * and a callback fires only on a change: isVisible false with visible true calls onVisible,
     * while true with true calls neither.
     */
    private fun dispatchVisibilityChange(targetView: View?, isVisible: Boolean, onVisible: () -> Unit, onInvisible: () -> Unit){
        targetView?.let { view ->
            if (view.visibility == View.VISIBLE && view.parent != null && view.isShown) {
                val visible = view.getGlobalVisibleRect(Rect())
                if(isVisible != visible) {
                    if (visible) {
                        onVisible()
                    } else {
                        onInvisible()
                    }
                }
            }
        }
    }

    /**
     * Created in bindAd with the carrier's package name; the collection defaults to null.
     */
    class DspClickListener(private val adView: BuzzDspAdView, private val packageName: String?,
                           private val collection: Collection<String>? = null) : View.OnClickListener{
        override fun onClick(v: View?) {
            adView.dspAdData?.let {
                packageName
            }
            collection?.let {
                for(i in collection){
                    val marker = ServiceRegistry.getFirst(AdMarker::class.java)
                    adView.mAd?.carrier
                }
            }
        }
    }
}
