/*
 * Renders a feed card's gallery cover: a flexbox grid of pooled image cells, laid out by how many
 * images or local drawables the bound model carries. The presenter calls bindData, which chooses
 * between the drawable and the remote-image path; each path recycles old cells, picks a per-index
 * style and size, and adds one pooled ImageMultiImageViewItem per cell through addCell. GIF
 * playback is driven by a shared GalleryCoverDrawableList in drawableArray, which the cells
 * receive when bound and which lifecycle and item-state callbacks pause or restart. Cells come
 * from an ImageItemPool shared by every cover view built on the same Context, and go back to it
 * when children are recycled.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.ss.android.application.app.image.load
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.card.CardCoverLoader
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.gif.GalleryCoverDrawableList
import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.context.ActivityStateUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ec.view.*
import java.util.Locale

class BuzzGalleryCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GalleryCoverContract.GalleryCoverView,
    MediaCoverViewHost, LayoutContainer {
    var attrs: AttributeSet? = null
    /**
     * Must be set through setPresenter before bindData, the click listener, onResume or any
     * request callback runs, or the lateinit access throws.
     */
    private lateinit var mPresenter: GalleryCoverContract.GalleryCoverPresenter
    override fun getPresenter(): GalleryCoverContract.GalleryCoverPresenter = mPresenter
    override fun setPresenter(presenter: GalleryCoverContract.GalleryCoverPresenter) {
        mPresenter = presenter
    }
    private lateinit var mLocale: Locale
    override fun setLocale(locale: Locale) {
        mLocale = locale
    }
    /**
     * True only when the bound article has a non-empty URL preview; handed to each cell at bind
     * time.
     */
    private var hasUrlPreview = false
    /**
     * Copied from the model's autoPlay flag; when true, cells are sized against reducedCoverWidth
     * instead of maxCoverWidth.
     */
    private var useWideLayout = false
    private var placeholderRes = 0
    /**
     * Screen height minus status bar, action bar and tab heights, computed once in init and used
     * as the single-image width limit.
     */
    private val maxCoverWidth: Int
    /**
     * maxCoverWidth less a further 80dp and 56dp, used as the limit when useWideLayout is set.
     */
    private val reducedCoverWidth: Float
    private val gapSize: Int
    /**
     * Shared per Context through MediaCoverRegistry, so several cover views in one activity reuse
     * the same cached cells.
     */
    val itemPool: ImageItemPool
    /**
     * Index of the last clicked cell, or -1 when none; stopPlayback consumes it and resets it.
     */
    private var playingPosition: Int = 0
    /**
     * Defaults to the screen width in init; setCoverWidth only changes cells sized after the call,
     * because existing cells keep their layout size.
     */
    private var coverWidth: Int = 0
    override fun getCoverWidth(): Int = coverWidth
    override fun setCoverWidth(width: Int) {
        coverWidth = width
    }

    /**
     * Non-null only for remote images that include at least one GIF; destroyed and replaced on
     * every image bind and on attach.
     */
    var drawableArray: GalleryCoverDrawableList? = null
    private val audioComponentService by lazy {
        ServiceRegistry.getFirst(AudioStateProvider::class.java)
    }
    private var itemClickListener: View.OnClickListener? = null
    override fun getItemClickListener(): View.OnClickListener? = itemClickListener

    override val containerView: View
        get() = this

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    override fun getCtx(): Context = context

    override fun getRootViewGroup(): ViewGroup = this

    init {
        this.attrs = attrs
        coverWidth = ScreenUtils.getScreenWidth(context)
        placeholderRes = R.drawable.qk
        val screenHeight = ScreenUtils.getScreenHeight(context)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        val actionBarHeight = context.resources.getDimension(R.dimen.c9)
        val tabHeight = context.resources.getDimension(R.dimen.m2)
        maxCoverWidth = (screenHeight - statusBarHeight - actionBarHeight - tabHeight).toInt()
        reducedCoverWidth = maxCoverWidth - ScreenUtils.dpToPx(context, 80) - ScreenUtils.dpToPx(context, 56)
        // Gap between cells, used both in the width maths and as the extra spacing calcGap hands
        // to leading cells.
        gapSize = ScreenUtils.dpToPx(context, 3).toInt()
        // Register the activity lifecycle callbacks only once
        context.getActivity()?.application?.let { app ->
            if (!MediaCoverRegistry.registered) {
                // MediaCoverRegistry.registered is process-wide, so however many cover views are
                // built, the callback is added to the application once.
                app.registerActivityLifecycleCallbacks(MediaCoverRegistry.lifecycleCallback)
            }
            MediaCoverRegistry.registered = true
        }
        // One pool per Context: the first view in an activity creates it and later views reuse it.
        itemPool = MediaCoverRegistry.hostsByContext.getOrPut(context) { ImageItemPool(context) }

        playingPosition = -1
        // The layout must be inflated before feed_item_cover is touched below; the synthetic
        // accessor looks the view up among this view's children.
        View.inflate(context, R.layout.ec, this)
        // Cells wrap in rows, are stretched and spread to both edges, with at most three lines and
        // a colour divider drawn between items.
        feed_item_cover.apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            alignContent = AlignContent.SPACE_BETWEEN
            justifyContent = JustifyContent.SPACE_BETWEEN
            setMaxLine(3)
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(context.resources.getDrawable(R.color.sx))
        }
        itemClickListener = View.OnClickListener {
            it?.let {
                // The position tag is written by addCell from the cell's index; a view without it
                // reports -1.
                val position = (it.getTag(R.id.gallery_item_position)) as? Int ?: -1
                playingPosition = position
                // The clicked position is stored first so a later stopPlayback restarts the GIF
                // list from this cell.
                presenter.bindView(it, position)
            }
        }
    }

    override fun getItemView(index: Int): View? {
        return feed_item_cover.getChildAt(index)
    }

    override fun onBind() {
        // Hidden until bindData makes it visible, so a recycled card never shows the previous
        // post's grid.
        visibility = View.GONE
    }

    override fun onAttached() {
        // The old GIF list is released before children are recycled, so pooled cells are not left
        // holding it.
        drawableArray?.destroy()
        drawableArray = null

        // Children are left in place when the activity is already destroyed.
        if (!ActivityStateUtils.isActivityDestroyed(context)) {
            recycleChildren()
        }
    }

    override fun onDetached() {
    }

    override fun onResume() {
        // Only a NormalLifecycleOwner restarts playback on resume; other owners leave it to
        // onItemStateChanged.
        if (presenter.getLifecycle() is NormalLifecycleOwner) {
            stopPlayback()
        }
    }

    override fun onPause() {
        drawableArray?.pause()
    }

    override fun onDestroy() {
        // If it is not destroyed or end, it should be paused
        drawableArray?.run {
            // A list already destroyed or never active is left alone; otherwise it is paused and
            // its started flag cleared so it can be started again.
            if (state != GalleryCoverDrawableList.State.DESTROYED &&
                state != GalleryCoverDrawableList.State.NOT_ACTIVE
            ) {
                pause()
                started = false
            }
        }
    }

    override fun onRequestStart() {
        // Forwarded only to children implementing RequestStateCallback; other children are skipped
        // by the safe cast.
        feed_item_cover.children.forEach {
            (it as? RequestStateCallback)?.onRequestStart()
        }
    }

    override fun onRequestEnd() {
        feed_item_cover.children.forEach {
            (it as? RequestStateCallback)?.onRequestEnd()
        }
    }

    override fun onRequestError() {
        feed_item_cover.children.forEach {
            (it as? RequestStateCallback)?.onRequestError()
        }
    }

    private fun recycleChildren() {
        // An empty container returns at once; otherwise each MediaCoverActions child is dismissed
        // before all views are removed.
        if (feed_item_cover.childCount <= 0) return
        val size = feed_item_cover.childCount
        for (i in 0..size) {
            val imageView = feed_item_cover.getChildAt(i) as? MediaCoverActions
            val pool = itemPool
            imageView?.let {
                it.dismiss()
                // Only ImageMultiImageViewItem cells go back to the pool, and the contains check
                // keeps one cell from being cached twice.
                if (it is ImageMultiImageViewItem && !pool.cachedItems.contains(it)) {
                    pool.cachedItems.add(it)
                }
            }
        }
        feed_item_cover.removeAllViews()
    }

    /**
     * Hands the last clicked position (or -1) to drawableArray.startFrom, then clears it, so the
     * next call without a click passes -1.
     */
    fun stopPlayback() {
        drawableArray?.startFrom(playingPosition)
        playingPosition = -1
    }

    override fun onItemStateChanged(action: IRecycleViewItemStateObserver.Action) {
        // PLAY restarts the GIF list through stopPlayback; PAUSE pauses it; other actions do
        // nothing.
        when (action) {
            IRecycleViewItemStateObserver.Action.PLAY -> {
                stopPlayback()
            }
            IRecycleViewItemStateObserver.Action.PAUSE -> {
                drawableArray?.pause()
            }
        }
    }

    override fun setViewFullPostVisibility(visibility: Int) {
        view_full_post.visibility = visibility
    }

    override fun bindData(data: GalleryCoverModel) {
        data.run {
            this@BuzzGalleryCoverView.visibility = View.VISIBLE
            useWideLayout = autoPlay
            // The isNullOrEmpty == false comparison makes a null article or null preview count as
            // no preview.
            hasUrlPreview = article?.urlPreview?.isNullOrEmpty() == false
            placeholderRes = PlaceholderResolver.getDrawableResId(groupId)
            // Local drawables take precedence; remote images are used only when the drawable list
            // is null or empty.
            if (drawables != null && drawables.size > 0) {
                setGalleryCoverWithDrawable(drawables)
            } else {
                setGalleryCoverWithImages(images, groupId.toString())
            }

            feed_item_cover.setOnClickListener {
                // Taps on the grid background, outside any cell, clear the title through the
                // presenter.
                presenter.setTitle(null)
            }
        }
    }

    override fun bindData(data: GalleryCoverModel, payload: Any?) {
        data
    }

    /**
     * Renames GIF images that share a uri by appending their index within that group, e.g. two
     * GIFs with uri "a" become "a0" and "a1". Non-GIF images, non-BzImage entries and unique uris
     * are left as they are. The BzImage objects in the list are changed in place.
     */
    private fun <E> uniquifyUris(list: List<E>) {
        mutableMapOf<String, MutableList<E>>().let { uriMap ->
            list.forEach {
                if (it is BzImage && it.isGifMimeType()) {
                    val uri = it.uri
                    var uriList = uriMap[uri]
                    if (uriList == null) {
                        uriList = mutableListOf()
                        uriMap[uri] = uriList
                    }
                    uriList.add(it)
                }
            }

            uriMap.forEach {
                if (it.value.size > 1) {
                    it.value.forEachIndexed { index, localImage ->
                        (localImage as BzImage).uri = "${localImage.uri}$index"
                    }
                }
            }
        }
    }

    /**
     * Drawable path: an empty list adds no cells, and a null list hides the view.
     */
    private fun setGalleryCoverWithDrawable(imgs: List<Drawable>?) {
        recycleChildren()
        imgs?.let { uniquifyUris(it) }
        imgs?.let {
            this.visibility = View.VISIBLE
            // useWideLayout selects the smaller limit; the limit only matters for single-cell
            // covers.
            val widthMax = if (useWideLayout) reducedCoverWidth.toInt() else maxCoverWidth
            val count = it.size
            // Layout by count: 1 is one full cell; 2 and 4 are half-width rows; 3, 6 and 9 are
            // thirds; 5 and 8 start with two halves, then thirds; 7 starts with one 16:9
            // full-width cell, then thirds; any other count shows at most nine thirds.
            when (count) {
                1 -> {
                    val drawable = it[0]
                    val width = calcCellWidth(SHOW_1, 0)
                    val height = calcCellHeight(SHOW_1, widthMax)
                    addCell(count, 0, drawable, SHOW_1, width, height, widthMax, null)
                }
                2, 4 -> {
                    for (i in 0 until count) {
                        val row = i % JUST_3
                        val drawable = it[i]
                        val width = calcCellWidth(SHOW_3, row)
                        val height = calcCellHeight(SHOW_3, width)
                        addCell(count, i, drawable, SHOW_3, width, height, widthMax, null)
                    }
                }
                3, 6, 9 -> {
                    for (i in 0 until count) {
                        val row = i % NINE_3
                        val drawable: Drawable = it[i]
                        val width = calcCellWidth(SHOW_9, row)
                        val height = calcCellHeight(SHOW_9, width)
                        addCell(count, i, drawable, SHOW_9, width, height, widthMax, null)
                    }
                }
                5, 8 -> {
                    it.forEachIndexed { index, drawable ->
                        val isParity = index !in 0..1
                        val style = if (isParity) SHOW_9 else SHOW_3
                        val row = if (isParity) index % NINE_3 else index % JUST_3
                        val width = calcCellWidth(style, row)
                        val height = calcCellHeight(style, width)
                        addCell(count, index, drawable, style, width, height, widthMax, null)
                    }
                }
                7 -> {
                    it.forEachIndexed { index, drawable ->
                        val isParity = index == 0
                        val style = if (isParity) SHOW_2 else SHOW_9
                        val row = if (isParity) 0 else index % NINE_3
                        val width = calcCellWidth(style, row)
                        val height = calcCellHeight(style, width)
                        addCell(count, index, drawable, style, width, height, widthMax, null)
                    }
                }
                else -> {
                    // Covers 0 and counts above 9: count 0 adds nothing, while 12 images show only
                    // the first nine, and calcGap is given the capped size.
                    val size = Math.min(9, count)
                    for (i in 0 until size) {
                        val row = i % NINE_3
                        val drawable = it[i]
                        val width = calcCellWidth(SHOW_9, row)
                        val height = calcCellHeight(SHOW_9, width)
                        addCell(size, i, drawable, SHOW_9, width, height, widthMax, null)
                    }
                }
            }
        } ?: run {
            visibility = View.GONE
        }
    }

    private fun setGalleryCoverWithImages(imgs: List<BzImage>?, groupId: String?) {
        // The previous GIF list is destroyed before a new one is built, whatever the new images
        // are.
        drawableArray?.destroy()
        val eventParamHelper = presenter.statisticTracker
        drawableArray = if (imgs.isNullOrEmpty()) {
            null
        } else {
            // Playback only exists when there is a GIF; e.g. [jpg, gif, gif] builds the list
            // starting at index 1, while all-static or empty input leaves drawableArray null.
            val firstGifIndex = imgs.indexOfFirst { it.isGifMimeType() }
            if (firstGifIndex >= 0) {
                GalleryCoverDrawableList(imgs, firstGifIndex, context, eventParamHelper)
            } else {
                null
            }
        }
        // Recycling and uri renaming happen after the new GIF list has been built from imgs.
        recycleChildren()
        imgs?.let { uniquifyUris(it) }
        imgs?.let {
            this.visibility = View.VISIBLE
            val widthMax = if (useWideLayout) reducedCoverWidth.toInt() else maxCoverWidth
            val count = it.size
            when (count) {
                1 -> {
                    val image = it[0]
                    val width = calcCellWidth(SHOW_1, 0)
                    val height = calcCellHeight(SHOW_1, widthMax)
                    addCell(count, 0, image, SHOW_1, width, height, widthMax, groupId)
                }
                2, 4 -> {
                    for (i in 0 until count) {
                        val row = i % JUST_3
                        val image = it[i]
                        val width = calcCellWidth(SHOW_3, row)
                        val height = calcCellHeight(SHOW_3, width)
                        addCell(count, i, image, SHOW_3, width, height, widthMax, groupId)
                    }
                }
                3, 6, 9 -> {
                    for (i in 0 until count) {
                        val row = i % NINE_3
                        val image: BzImage = it[i]
                        val width = calcCellWidth(SHOW_9, row)
                        val height = calcCellHeight(SHOW_9, width)
                        addCell(count, i, image, SHOW_9, width, height, widthMax, groupId)
                    }
                }
                5, 8 -> {
                    it.forEachIndexed { index, image ->
                        val isParity = index !in 0..1
                        val style = if (isParity) SHOW_9 else SHOW_3
                        val row = if (isParity) index % NINE_3 else index % JUST_3
                        val width = calcCellWidth(style, row)
                        val height = calcCellHeight(style, width)
                        addCell(count, index, image, style, width, height, widthMax, groupId)
                    }
                }
                7 -> {
                    it.forEachIndexed { index, image ->
                        val isParity = index == 0
                        val style = if (isParity) SHOW_2 else SHOW_9
                        val row = if (isParity) 0 else index % NINE_3
                        val width = calcCellWidth(style, row)
                        val height = calcCellHeight(style, width)
                        addCell(count, index, image, style, width, height, widthMax, groupId)
                    }
                }
                else -> {
                    val size = Math.min(9, count)
                    for (i in 0 until size) {
                        val row = i % NINE_3
                        val image = it[i]
                        val width = calcCellWidth(SHOW_9, row)
                        val height = calcCellHeight(SHOW_9, width)
                        addCell(size, i, image, SHOW_9, width, height, widthMax, groupId)
                    }
                }
            }
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * SHOW_1 and SHOW_2 take the full coverWidth, SHOW_3 halves it after one gap, and SHOW_9
     * splits it into thirds after two gaps, giving any leftover pixels to some columns so the
     * three sum exactly.
     */
    private fun calcCellWidth(style: Int, row: Int): Int {
        return when (style) {
            SHOW_1, SHOW_2 -> coverWidth
            SHOW_3 -> {
                (coverWidth - gapSize) / 2
            }
            SHOW_9 -> {
                val boundaryWidth = coverWidth - gapSize * 2
                // For example, coverWidth 1000 and gapSize 9 give boundary 982, base 327,
                // remainder 1, so row 1 gets 328: 327 + 328 + 327 = 982. With remainder 2, e.g.
                // 983, rows 0 and 2 get 328.
                val restWidth = boundaryWidth - (boundaryWidth / 3) * 3
                var baseWidth = boundaryWidth / 3
                when (restWidth) {
                    1 -> {
                        if (row == 1) {
                            baseWidth++
                        }
                    }
                    2 -> {
                        if (row == 0 || row == 2) {
                            baseWidth++
                        }
                    }
                }
                return baseWidth
            }
            else -> {
                (coverWidth - gapSize * 2) / 3
            }
        }
    }

    private fun calcCellHeight(style: Int, width: Int): Int {
        // SHOW_2 is 16:9, e.g. width 1080 gives 607; every other style is square, and single cells
        // are passed widthMax as their width.
        return if (style == SHOW_2) {
            (width * 0.5625f).toInt()
        } else {
            width
        }
    }

    /**
     * Gives gapSize to the first cells for counts 4 to 9 and 0 otherwise, e.g. count 8 gives it to
     * indices 0 to 4 (the two halves and the first three thirds), count 6 to indices 0 to 2; the
     * value goes to the pooled item's setLayoutParams.
     */
    private fun calcGap(index: Int, count: Int) = when {
        when (count) {
            4 -> index <= 1
            5 -> index <= 2
            6 -> index <= 2
            7 -> index <= 3
            8 -> index <= 4
            9 -> index <= 5
            else -> false
        } -> gapSize
        else -> 0
    }


    /**
     * Builds one cell for a BzImage or a Drawable and appends it to the grid; any other element
     * type adds nothing. The cell is taken from the shared pool and bound to this view, the
     * current GIF list and the URL-preview flag before its image is set.
     */
    private fun <E> addCell(
        count: Int,
        index: Int,
        t: E,
        style: Int,
        imageWidth: Int,
        imageHeight: Int,
        widthMax: Int,
        from: String?
    ) {
        if (context == null) return
        var item: ImageMultiImageViewItem? = null
        if (t is BzImage) {
            val image = t as BzImage
            item = itemPool.obtain().apply {
                bind(this@BuzzGalleryCoverView, presenter.statisticTracker, style, index, this@BuzzGalleryCoverView.drawableArray, hasUrlPreview)
                setLayoutParams(calcGap(index, count))
            }
            val _placeholderRes = placeholderRes
            item.imageView.setPriority(Priority.IMMEDIATE)
            item.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The tag carries the cell's index so the shared click listener can recover which cell
            // was tapped.
            item.imageView.setTag(R.id.gallery_item_position, item.index)
            item.imageView.setOnClickListener(item.galleryCoverView?.itemClickListener)
            val iv = item.imageView
            // The GIF badge is shown or hidden explicitly each time, because pooled cells may
            // still show the badge from their last use.
            if (image.isGifMimeType()) {
                item.gifIdentifer?.visibility = View.VISIBLE
            } else {
                item.gifIdentifer?.visibility = View.GONE
            }
            // A single image goes through CardCoverLoader with both the width limit and the cell
            // width; it is not given a fixed size here.
            if (item.imgStyle == SHOW_1) {
                item.imageView.setBackgroundResource(R.drawable.k1)
                val ctx = item.context
                CardCoverLoader.loadCover(ctx, iv, image, widthMax, imageWidth, _placeholderRes, item.hasSuperTopic, item.drawableArray, from,
                    BindDataCallback(item, image)
                )
            } else {
                // Grid cells get a fixed size and an override size so the loader decodes at cell
                // dimensions; the extra map carries group_id and enter_from alongside the request.
                ScreenUtils.setViewSize(item.imageView, imageWidth, imageHeight)
                item.imageView.setBackgroundResource(R.drawable.k1)
                image.openThumbnail = false
                image.openTimeMonitor = true
                ImageLoaderServiceManager.getDefaultLoader()
                    .with(item).load(image).setPlaceholderRes(_placeholderRes)
                    .setOverrideSize(imageWidth, imageHeight)
                    .intoWithCallback(iv, ImageMultiImageViewItem.ImageLoadListener(item),
                    hashMapOf("group_id" to "$from", "gps_info" to ServiceRegistry.getFirst(AppInfoProvider::class.java).getProcessName(), ENTER_FROM to CLICK_MY_POST))
                // Multi-image covers hide the view-full-post control.
                item.galleryCoverView?.setViewFullPostVisibility(View.GONE)
            }
        } else if (t is Drawable) {
            item = itemPool.obtain().apply {
                bind(this@BuzzGalleryCoverView, presenter.statisticTracker, style, index, this@BuzzGalleryCoverView.drawableArray, hasUrlPreview)
                setLayoutParams(calcGap(index, count))
            }
            val drawable = t as Drawable
            // A single local drawable keeps its aspect ratio: fixed width, WRAP_CONTENT height
            // (-2) and adjustViewBounds; grid cells are center-cropped to the computed size.
            if (item.imgStyle == SHOW_1) {
                item.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                ScreenUtils.setViewSize(item.imageView, imageWidth, -2)
                item.imageView.adjustViewBounds = true
            } else {
                item.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                item.imageView.adjustViewBounds = false
                ScreenUtils.setViewSize(item.imageView, imageWidth, imageHeight)
            }
            item.imageView.setTag(R.id.gallery_item_position, item.index)
            item.imageView.setOnClickListener(item.galleryCoverView?.itemClickListener)
            item.imageView.setImageDrawable(drawable)
        }

        // item stays null for unsupported element types, so nothing is added for them.
        item?.let { feed_item_cover.addView(it) }
    }

    companion object {
        /**
         * Style ids passed to calcCellWidth, calcCellHeight and each cell: full cell, full 16:9
         * cell, half, third.
         */
        private const val SHOW_1 = 1
        private const val SHOW_2 = 2
        private const val SHOW_3 = 3
        private const val SHOW_9 = 4
        /**
         * Column counts used as the modulus that turns an index into a row value: 2 for half-width
         * rows and 3 for thirds.
         */
        private const val JUST_3 = 2
        private const val NINE_3 = 3
        /**
         * Key and value added to every grid image load request.
         */
        private const val ENTER_FROM = "enter_from"
        private const val CLICK_MY_POST = "click_my_posts"
    }
}
