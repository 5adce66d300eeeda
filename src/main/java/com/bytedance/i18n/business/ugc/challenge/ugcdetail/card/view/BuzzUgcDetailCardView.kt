/*
 * Renders one card in a grid of user posts. refreshView picks either the cover image or the first
 * gallery image, loads it into the preview view and sets a type label icon, while setCardIndex
 * shows a rank badge for the first three positions. When a cover loads, ImageListener colors the
 * preview background. It first uses the color saved in the model's extraId, then a color cached
 * per image url in ChallengeCacheDb, and otherwise a dominant color that Palette computes on a
 * background dispatcher and writes back to both. View lookups go through getCachedView, which
 * keeps findViewById results, and setPresenter must run before any tap because ClickListener reads
 * the lateinit presenter.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.palette.graphics.Palette

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionConstraintLayout
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.UgcChallengeCardContract
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.db.ChallengeCacheDb
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.load
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UrlListItem
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.blur.ScreenUtils

import java.util.HashMap

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuzzUgcDetailCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImpressionConstraintLayout(context, attrs, defStyleAttr), UgcChallengeCardContract.CardViewCallback, LayoutContainer {

    /**
     * Assigned only through setPresenter; a tap routed through ClickListener before that throws
     * because the field is still uninitialized.
     */
    private lateinit var mPresenter: UgcChallengeCardContract.CardPresenterCallback

    override fun getPresenter(): UgcChallengeCardContract.CardPresenterCallback = mPresenter

    override fun setPresenter(presenter: UgcChallengeCardContract.CardPresenterCallback) {
        mPresenter = presenter
    }
    /**
     * Holds the Palette coroutine from the latest cover load; each new launch cancels the one
     * still stored here.
     */
    private var paletteJob: Job? = null

    /**
     * This card has no header or action bar, so both getters return null.
     */
    override val headerView: BuzzHeadContract.HeadView?
        get() = null

    val acBarView: IBuzzActionBarContract.ActionBarView?
        get() = null

    /**
     * A new instance is set on every refreshView; any tap on the card calls the presenter's
     * openDetail.
     */
    class ClickListener(private val cardView: BuzzUgcDetailCardView) : View.OnClickListener {
        override fun onClick(v: View) {
            cardView.presenter.openDetail()
        }
    }

    /**
     * Used for gallery images; it ignores every event, so no background color is derived on that
     * path.
     */
    class EmptyImageListener : DrawableTarget {
        override fun onResourceReady(resource: Drawable, isDelay: Boolean, task: ImageLoadTask?) {
        }

        override fun onLoadCleared(isDelay: Boolean, task: ImageLoadTask?) {
        }

        override fun onLoadPlaceholder(placeholderDrawable: Drawable?) {
        }
    }

    /**
     * image is the webp copy built in refreshView and fallbackImage is the original cover; the
     * original is used when image is null.
     */
    class ImageListener(
        private val image: BzImage?,
        private val fallbackImage: BzImage,
        private val view: BuzzUgcDetailCardView,
        private val model: UgcDetailModel
    ) : DrawableTarget {
        override fun onResourceReady(resource: Drawable, isDelay: Boolean, task: ImageLoadTask?) {
            // Returns at once when isDelay is true, so only immediate deliveries set a color.
            if (isDelay) return

            // Fill the preview background with a color taken from the image, cached per url
            val bzImage = image ?: fallbackImage
            // A color already stored on the model wins, so binding the same model again skips both
            // the url cache and Palette.
            val currentExtraId = model.extraId
            if (currentExtraId != null) {
                (view.getCachedView(R.id.ugc_detail_preview) as SSImageView).setBackgroundColor(currentExtraId)
                return
            }

            // The first url is the cache key; with no url there is no lookup here and nothing is
            // stored later.
            val key = (bzImage.urlList?.firstOrNull()?.url)
            val cached = if (key != null) ChallengeCacheDb.cache[key] else null
            if (cached != null) {
                (view.getCachedView(R.id.ugc_detail_preview) as SSImageView).setBackgroundColor(cached)
                return
            }

            // Palette runs only for a 1x1 image or one smaller than the card in either direction;
            // otherwise no color is set. For example, with screenWidth 1080 and cardHeight 1440, a
            // 1080x1920 image fails every test and is skipped.
            if (bzImage.height == 1 && bzImage.width == 1 ||
                bzImage.height < view.cardHeight || bzImage.width < view.screenWidth) {

                view.paletteJob?.cancel()
                // Launched on the main dispatcher so the final setBackgroundColor runs there; only
                // the Palette step moves to the background dispatcher.
                view.paletteJob = CoroutineScope(view.context.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {

                    val defaultColor = Color.parseColor("#B3333333")
                    // When the drawable cannot become a bitmap, the default color is used and is
                    // still cached.
                    val color = resource.let { res ->
                        val bitmap = view.drawableToBitmap(res)
                        if (bitmap != null) {
                            withContext(view.context.coroutineContextOf() + ThreadPools.backgroundDispatcher) {
                                Palette.from(bitmap).generate().getDominantColor(defaultColor)
                            }
                        } else {
                            defaultColor
                        }
                    }
                    // Stored on the model so the next bind takes the early return above; the url
                    // cache keeps the first color written for a key.
                    model.extraId = color
                    if (key != null && !ChallengeCacheDb.cache.containsKey(key)) {
                        ChallengeCacheDb.cache[key] = color
                    }
                    (view.getCachedView(R.id.ugc_detail_preview) as SSImageView).setBackgroundColor(color)
                }

            }
        }

        override fun onLoadCleared(isDelay: Boolean, task: ImageLoadTask?) {
        }

        override fun onLoadPlaceholder(placeholderDrawable: Drawable?) {
        }
    }

    /**
     * Backing map for getCachedView, keyed by view id.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Indexes 0 to 2 show the badge as No.1 to No.3. Any other index hides it with INVISIBLE,
     * which keeps its layout space.
     */
    private fun setTop3Label(index: Int) {
        (getCachedView(R.id.top3_label) as FrameLayout).visibility = View.VISIBLE

        when (index) {
            0 -> {
                // case 0 -> top1
                (getCachedView(R.id.tv_top3) as TextView).text = "No.1"

            }
            1 -> {
                // case 1 -> top2
                (getCachedView(R.id.tv_top3) as TextView).text = "No.2"
            }
            2 -> {
                //case 2 -> top3
                (getCachedView(R.id.tv_top3) as TextView).text = "No.3"
            }
            else -> {
                (getCachedView(R.id.top3_label) as FrameLayout).visibility = View.INVISIBLE
            }
        }


    }

    override fun setCardIndex(index: Int) {
        setTop3Label(index)
    }

    override fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    private val bitmapConfig = Bitmap.Config.ARGB_8888
    /**
     * Side length in pixels of the bitmap drawn for a ColorDrawable, which has no intrinsic size
     * of its own.
     */
    private val colorDrawableDimension = 10
    private val screenWidth = ScreenUtils.getScreenWidth(context)
    /**
     * Card height is four thirds of the screen width, truncated by integer division; for example,
     * 1080 * 100 / 75 = 1440.
     */
    private val cardHeight = screenWidth * 100 / 75


    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap at its intrinsic size. A failure, such as createBitmap throwing on a
     * non-positive size, yields null instead of an exception.
     */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        var ret: Bitmap? = null
        if (drawable == null) {
            return null
        }
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        try {
            ret = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(colorDrawableDimension, colorDrawableDimension, bitmapConfig)
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight,
                    bitmapConfig
                )
            }

            val canvas = Canvas(ret!!)
            // The bounds must match the canvas, otherwise the drawable draws at whatever bounds it
            // had before.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        } catch (t: Throwable) {
            ret = null
        }

        return ret
    }

    override fun getCtx(): Context {
        return getContext()
    }

    /**
     * With a cover, this loads a webp variant through ImageListener. Without one, it loads the
     * first gallery image with caching disabled and extra parameters.
     */
    override fun refreshView(model: UgcDetailModel) {
        setOnClickListener(ClickListener(this))
        val cover = model.galleryCoverModel.cover
        if (cover != null) {
            val item = cover.urlList?.firstOrNull()
            val image = if (item != null) {
                // Load the cover as webp instead of the ".image" format
                val url = if (item.url.endsWith(".image")) item.url else null
                val webp = if (url != null) {
                    "${url.substring(0, url.length - 6)}.webp"
                } else item.url
                BzImage(urlList = listOf(
                        UrlListItem(
                            url = webp
                        )
                    ))
            } else null
            (getCachedView(R.id.item_label) as SSImageView).visibility = View.VISIBLE
            (getCachedView(R.id.item_label) as SSImageView).setImageResource(R.drawable.a10)


            (getCachedView(R.id.ugc_detail_preview) as SSImageView).placeholderRes(R.drawable.h6).apply {
                _drawableCallback = ImageListener(image, cover, this@BuzzUgcDetailCardView, model)
            }.loadImage(image ?: cover)

        } else {
            val images = model.galleryCoverModel.images
            if (images != null) {
                // Several images show a label and a single image hides it, unless the article
                // class check below shows the gif icon instead.
                if (images.size > 1) {
                    (getCachedView(R.id.item_label) as SSImageView).visibility = View.VISIBLE
                    (getCachedView(R.id.item_label) as SSImageView).setImageResource(R.drawable.a0z)
                } else {
                    (getCachedView(R.id.item_label) as SSImageView).visibility = View.GONE
                }
                images.firstOrNull()?.let {
                    // Gif image tag
                    if (model.article.articleClass == "Gallery Gif") {
                        (getCachedView(R.id.item_label) as SSImageView).visibility = View.VISIBLE
                        (getCachedView(R.id.item_label) as SSImageView).setImageResource(R.drawable.a0y)
                    }
                    it.openThumbnail = true
                    // Extra parameters for intoWithParams: the group id as a string, the process
                    // name under gps_info, and a fixed enter_from value.
                    val bundle = HashMap<String, String>()
                    bundle["group_id"] = "" + model.galleryCoverModel.groupId
                    bundle["gps_info"] = ServiceRegistry.getFirst(AppInfoProvider::class.java).getProcessName()
                    bundle["enter_from"] = "click_my_posts"

                    // Caching is disabled for this load, and EmptyImageListener leaves the
                    // background color untouched.
                    ImageLoaderServiceManager.getDefaultLoader().with((getCachedView(R.id.ugc_detail_preview) as SSImageView).context).load(it, true)
                        .disableCache()
                        .setPlaceholderRes(R.drawable.h6)
                        .setCallback(EmptyImageListener())
                        .intoWithParams(getCachedView(R.id.ugc_detail_preview) as SSImageView, bundle)
                }
            }
        }
    }

    /**
     * Payload and state bindings are no-ops; the visible content changes only through refreshView.
     */
    override fun bindDataPayload(data: UgcDetailModel, payload: Any?) {}

    override fun bindCardState(state: ICardState) {}

    fun onVisible() {}

    fun onInvisible() {}

    override val containerView: View
        get() = this

    // Looks a view up once and keeps it for later calls
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // A missing id stores null, and null counts as a miss, so findViewById runs again on the
        // next call for that id.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    fun onRelease() {}

    fun getViewVisibility(): Int {
        return visibility
    }

    fun setViewVisibility(visibility: Int) {
        setVisibility(visibility)
    }

}
