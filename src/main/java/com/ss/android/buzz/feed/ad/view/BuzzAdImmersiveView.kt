/*
 * Shows one ad card in an immersive feed, with a media presenter for playback and an animated
 * call-to-action button. refreshView stores the item and binds the ad once; the mDuplicateBind
 * flag blocks further binds until reset clears it. bindMediaContainer reads that stored item and
 * picks a cached presenter by ad kind, and bindDataPayload later drives the same presenter as the
 * card gains or loses focus. For the button, bindCallToAction must install its GradientDrawable
 * before initTracker runs, because initTracker animates that drawable's fill from a start color to
 * an end color at most once.
 */
package com.ss.android.buzz.feed.ad.view

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.download.PreloadManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.ad.presenter.AdControllers
import com.ss.android.buzz.feed.ad.presenter.AdMediaPresenter
import com.ss.android.buzz.feed.ad.presenter.ImmersiveAdPresenter
import com.ss.android.buzz.feed.ad.presenter.SymphonyAdPresenter
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.immersive.ad.ImmersiveAdContract
import com.ss.android.buzz.immersive.focus2.BuzzImmersiveAnimHelper
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BuzzAdImmersiveView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BuzzDspAdView(context, attrs, defStyleAttr), ImmersiveAdContract.ImmersiveAdView {

    /**
     * One dp in pixels, used as the stroke width for both the first border and the animated
     * border.
     */
    private val strokeWidth: Int = ScreenUtils.dpToPx(1).toInt()
    private val defaultBgColor = R.color.hq
    override val DEFAULT_FB_BG_COLOR: Int
        get() = defaultBgColor
    override fun getCtx(): Context = context

    override fun isVisible(): Boolean = this.immersiveActive

    private var immersiveActive = false

    /**
     * The presenter chosen by bindMediaContainer; setLoading, playDelay and bindDataPayload all
     * act on it, and reset sets it back to null.
     */
    private var controller: AdMediaPresenter<BuzzFeedAdItem>? = null

    private lateinit var mPresenter: ImmersiveAdContract.ImmersiveAdPresenter
    override fun getPresenter() = mPresenter
    override fun setPresenter(presenter: ImmersiveAdContract.ImmersiveAdPresenter) {
        mPresenter = presenter
    }
    /**
     * The last item given to refreshView; bindMediaContainer has nothing to bind until this is
     * set.
     */
    var mData: BuzzFeedAdItem? = null

    /**
     * The pending delayed-play coroutine; bindDataPayload cancels it when the card loses focus
     * before it fires.
     */
    var job: Job? = null

    /**
     * Holds one presenter per ad kind, so rebinding reuses a presenter instead of creating a new
     * one.
     */
    private val controllers = AdControllers()

    fun resumePlayback() {
        mImageView.resumeAnimation()
    }

    fun pausePlayback() {
        mImageView.pauseAnimation()
    }

    fun stopPlayback() {
        mImageView.stopAnimation()
    }

    /**
     * Calls the parent's loadImage directly, because this class overrides loadImage to hide the
     * image.
     */
    final override fun refreshAd() {
        super.loadImage()
    }

    open var viewVisibility: Int
        get() = visibility
        set(value) {
            visibility = value
        }

    /**
     * Gives a delay in seconds: the carrier's priority if a carrier exists, otherwise the
     * button-style delay, otherwise 0. For example, a priority of 3 makes scheduleColorUpdate post
     * after 3000 ms.
     */
    private fun getDelay(): Int {
        return if (mAd?.carrier != null) {
            mAd?.carrier!!.priority
        } else {
            mAd?.sdkData?.buttonStyle?.mButtonColorDelay ?: 0
        }
    }

    final override fun initViews() {
        // only the getters are evaluated here
        mAppIcon
        mTitleText
        mLabelText
    }

    override fun setViewEnabled(enabled: Boolean) {
        this.isEnabled = enabled
    }

    /**
     * Hides the static image and returns false, so the ad's visual content comes from the media
     * presenter.
     */
    final override fun loadImage(): Boolean {
        mImageView.visibility = View.GONE
        return false
    }

    /**
     * Collapses the view to height 0 instead of using GONE; assigning layoutParams back requests a
     * new layout.
     */
    override fun setViewVisible(visible: Boolean) {
        val params = this.layoutParams
        if (params != null) {
            params.height = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        }
        this.layoutParams = params
    }

    /**
     * Passes the flag on as window focus to the current presenter; does nothing before a presenter
     * is bound.
     */
    final override fun setLoading(loading: Boolean) {
        controller?.setWindowFocus(loading)
    }

    final override fun bindCardState(state: ICardState) {
        // no op
    }

    /**
     * Exits if the color change has already run, or if the delay is 0; otherwise it runs
     * initTracker after the delay converted to milliseconds.
     */
    final override fun scheduleColorUpdate() {
        if (mCallToActionColorChanged) return

        val delay = getDelay()
        if (delay == 0) {
            return
        }
        this.postDelayed({
            this.initTracker()
        }, delay * 1000L)
    }

    /**
     * Takes colors from the carrier when present, otherwise from the SDK button style, and falls
     * back to resource colors when a value is missing or cannot be parsed.
     */
    override fun bindCallToAction() {
        if (mAd == null) return
        val ad = mAd as BuzzNativeAd

        val carrier = ad.carrier

        val buttonTextColor: Int
        val buttonTextColorId: String
        val buttonBorderColor: Int

        if (carrier != null) {
            buttonTextColor =
                parseColorOrDefault(carrier.ctaTextColor, R.color.bk)
            buttonTextColorId = carrier.adTitle
            buttonBorderColor =
                parseColorOrDefault(buttonTextColorId, R.color.bi)
        } else {
            val buttonStyle = ad.sdkData?.buttonStyle
            buttonTextColor =
                parseColorOrDefault(buttonStyle?.mButtonTextColorBefore, R.color.bk)
            buttonBorderColor =
                parseColorOrDefault(buttonStyle?.mButtonBorderColorBefore, R.color.bi)
        }

        mCallToActionBtn.setTextColor(buttonTextColor)


        // A new rounded drawable with only a stroke; initTracker later reads this same drawable
        // and fills it.
        val background = GradientDrawable()
        background.cornerRadius = ScreenUtils.dpToPx(15)
        background.setStroke(strokeWidth, buttonBorderColor)

        mCallToActionLayout.run {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
            // On API 15 and below this uses setBackgroundDrawable, because setBackground is only
            // available from API 16.
            when (Build.VERSION.SDK_INT) {
                in 0..15 -> setBackgroundDrawable(background)
                else -> setBackground(background)
            }
        }
    }

    override fun initTracker() {
        if (mAd == null || mCallToActionColorChanged) return

        val ad = mAd as BuzzNativeAd

        // The flag is set before the background check below, so if the background is not a
        // GradientDrawable, the animation is skipped and not tried again.
        mCallToActionColorChanged = true

        val startBackgroundColor = parseColorOrDefault("#0D0D0D", R.color.hq)
        val startBorderColor: Int

        val endBackgroundColor: Int
        val endTextColor: Int
        val endBorderColor: Int

        val carrier = ad.carrier
        if (carrier != null) {
            startBorderColor = parseColorOrDefault(carrier.adTitle, R.color.bi)
            endBackgroundColor = parseColorOrDefault(carrier.category, R.color.bg)
            endTextColor = parseColorOrDefault(carrier.creativeId, R.color.bj)
            endBorderColor = parseColorOrDefault(carrier.url, R.color.bh)
        } else {
            val buttonStyle = mAd?.sdkData?.buttonStyle
            startBorderColor = parseColorOrDefault(
                buttonStyle?.mButtonBorderColorBefore,
                R.color.bi
            )
            endBackgroundColor = parseColorOrDefault(
                buttonStyle?.mButtonBgColorAfter,
                R.color.bg
            )
            endTextColor = parseColorOrDefault(buttonStyle?.mButtonTextColorAfter, R.color.bj)
            endBorderColor = parseColorOrDefault(
                buttonStyle?.mButtonBorderColorAfter,
                R.color.bh
            )
        }
        val background = mCallToActionLayout.background as? GradientDrawable ?: return
        // One animator moves two int values together; the ArgbEvaluator set below blends them per
        // color channel instead of as plain integers.
        val animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofInt("bgColor", startBackgroundColor, endBackgroundColor),
            PropertyValuesHolder.ofInt(
                "borderColorName",
                startBorderColor,
                endBorderColor
            )
        )
        // mutate keeps changes to this drawable from reaching others that share its state. Each
        // frame applies the animated fill color and sets the stroke to endBorderColor.
        animator.addUpdateListener { animator ->
            background.mutate()
            (animator.getAnimatedValue("bgColor") as? Int)?.let {
                background.setColor(it)
            }
            background.setStroke(strokeWidth, endBorderColor)
            when (Build.VERSION.SDK_INT) {
                in 0..15 -> mCallToActionLayout.setBackgroundDrawable(background)
                else -> mCallToActionLayout.background = background
            }
        }
        // Uses the carrier's createTime as the duration in milliseconds, or 300 ms without a
        // carrier.
        animator.duration = ad.carrier?.createTime ?: 300L
        animator.setEvaluator(ArgbEvaluator())
        animator.start()
        // The text color switches to its end value at once while the background is still
        // animating.
        mCallToActionBtn.setTextColor(endTextColor)

        mCustomBottomDivider?.run {
            visibility = View.GONE
        }
    }

    final override fun shouldShowMedia() = true

    /**
     * In-house ads get an ImmersiveAdPresenter and all other ads get a SymphonyAdPresenter, each
     * created on first use. A focused card sets window focus from the mute config and plays after
     * 200 ms; an unfocused card resumes instead. Returns true after binding; with no stored item,
     * it clears the container and returns false.
     */
    final override fun bindMediaContainer(): Boolean {
        val data = mData

        if (data != null) {
            val isInHouse = BuzzNativeAd.isInhouseAd(data.adModel)
            val mediaController: AdMediaPresenter<BuzzFeedAdItem> = when {
                isInHouse -> controllers.inhouseController
                    ?: ImmersiveAdPresenter(this).also { controllers.inhouseController = it }

                else -> controllers.sdkController
                    ?: SymphonyAdPresenter(this).also { controllers.sdkController = it }
            }
            mediaController.bind(data)
            if (data.focus) {
                //延迟处理
                val value = BuzzModelConfig.buzzImmersiveVideoMute.value
                mediaController.setWindowFocus(value)

                playDelay(200)
            } else {
                mediaController.resume()
            }

            controller = mediaController
            return true
        } else {
            clearMediaContainer()
        }
        return false
    }

    /**
     * Runs on the fast main dispatcher within the context's coroutine context. After the delay it
     * reads controller again, so a reset in the meantime turns the call into a no-op. A new call
     * replaces job without cancelling the earlier one.
     */
    fun playDelay(time: Long) {
        job = CoroutineScope(ctx.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            delay(time)
            controller?.let {
                val value = BuzzModelConfig.buzzImmersiveVideoMute.value
                it.setWindowFocus(value)

                it.bindMediaModel()
            }
        }
    }

    /**
     * The item is stored before the proxy check, so an ad without a replaced proxy still updates
     * mData but is not bound, and a later call can try again.
     */
    override fun refreshView(data: BuzzFeedAdItem) {
        if (mDuplicateBind) {
            return
        }
        this.mData = data

        val model = data.adModel
        if (model.hasReplacedProxy().not()) {
            return
        }

        if (model.carrier != null) {
            PreloadManager.preloadVideo(context, model.carrier)
        }


        this.bindAd(model)
        setViewVisible(true)

        mDuplicateBind = true

        // The cover shows only on unfocused cards, and tapping it passes the item to the
        // presenter's onDataBound.
        findViewById<View>(R.id.immersive_ad_cover)!!.run {
            visibility = if (data.focus) View.GONE else View.VISIBLE
        }

        findViewById<View>(R.id.immersive_ad_cover)!!.setOnClickListener {
            //点击拦截器
            getPresenter().onDataBound(data)
        }
    }

    /**
     * Clears the dislike button's listener, allows the next refreshView to bind, and resets and
     * drops the presenter; the cached copy in controllers stays for reuse.
     */
    override fun reset(tryBind: Boolean) {
        super.reset(tryBind)
        findViewById<SSImageView>(R.id.barrier_setting)!!.setOnClickListener { }
        mDuplicateBind = false
        this.controller?.reset()
        this.controller = null
    }

    /**
     * The dislike button is shown and wired to onAdImpression only when the ad has dislike
     * reasons; a null ad leaves the button as it was.
     */
    final override fun bindAd(nativeAd: BuzzNativeAd?) {
        super.bindAd(nativeAd)

        if (nativeAd == null) {
            return
        }

        if (nativeAd.hasDislikeReasons()) {
            findViewById<SSImageView>(R.id.barrier_setting)!!.run {
                visibility = View.VISIBLE
            }
            findViewById<SSImageView>(R.id.barrier_setting)!!.setOnClickListener {
                getPresenter().onAdImpression()
            }
        } else {
            findViewById<SSImageView>(R.id.barrier_setting)!!.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * Presenter changes happen only if a presenter is bound, but the cover animations run either
     * way. Gaining focus schedules the button color change and a delayed play; losing focus
     * cancels a pending play and resumes.
     */
    override fun bindDataPayload(data: BuzzFeedAdItem, cell: Any?) {
        controller?.let {
            if (data.focus) {

                scheduleColorUpdate()

                val value = BuzzModelConfig.buzzImmersiveVideoMute.value
                it.setWindowFocus(value)

                playDelay(200)

            } else {

                if (job?.isActive == true) {
                    job?.cancel()
                }

                controller?.resume()
            }
        }

        if (data.focus) {
            BuzzImmersiveAnimHelper.showDarkCover(findViewById(R.id.immersive_ad_cover)!!)
        } else {
            // The cover is made visible before it is passed to hideDarkCover.
            findViewById<View>(R.id.immersive_ad_cover)!!.visibility = View.VISIBLE
            BuzzImmersiveAnimHelper.hideDarkCover(findViewById(R.id.immersive_ad_cover)!!)
        }
    }

    override fun getLayoutId() = R.layout.ey

    /**
     * This card has no header component.
     */
    override val headerView: BuzzHeadContract.HeadView?
        get() = null

    /**
     * Returns no action bar here; subclasses may override it to supply one.
     */
    open fun getAcBarView(): IBuzzActionBarContract.ActionBarView? {
        return null
    }
}
