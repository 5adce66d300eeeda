/*
 * Shows an image poll as a flexbox grid with one ImagePollItemView per option, and animates each
 * option's result as a percentage bar. bindData makes the view visible and stores the poll state
 * and placeholder. setItemViews then clears old cells through onRequestError, rounds the vote
 * counts to percentages, sizes each cell for two or three columns and adds it. A one-shot pre-draw
 * listener then gives all option texts the same height. Clicks are passed to the presenter with
 * the index kept in a view tag, and setPollItem reads itemViews by option position, so the options
 * must match those of the last bind.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView

import android.widget.Toast
import androidx.core.view.children

import app.buzz.share.lite.R

import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.ss.android.buzz.OptionInfo
import com.ss.android.buzz.Poll
import com.ss.android.buzz.PollInfo
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.buzz.view.BuzzSquareSSImageView
import com.ss.android.buzz.view.ImagePollItemView
import com.ss.android.application.app.image.loadImage
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils

import kotlinx.android.extensions.LayoutContainer

import java.util.Locale

class BuzzImagePollCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ImagePollContract.ImagePollView,
    LayoutContainer {

    companion object {
        /**
         * Looked up lazily from ServiceRegistry on first access and then shared by every instance
         * of this view.
         */
        val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(
                AudioStateProvider::class.java
            )
        }
    }

    override val containerView: View?
        get() = this

    /**
     * Starts at the full screen width. getItemWidth reads it only while cells are created, so a
     * later setCoverWidth has no effect until the next bindData.
     */
    private var mCoverWidth = ScreenUtils.getScreenWidth(context)

    override fun getCoverWidth(): Int = mCoverWidth

    override fun setCoverWidth(width: Int) {
        mCoverWidth = width
    }

    override fun getRootViewGroup(): ViewGroup {
        return this
    }

    /**
     * Both click listeners read presenter, so a click before setPresenter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ImagePollContract.ImagePollPresenter
    override fun getPresenter(): ImagePollContract.ImagePollPresenter = mPresenter
    override fun setPresenter(presenter: ImagePollContract.ImagePollPresenter) {
        mPresenter = presenter
    }
    /**
     * Replaced in bindData by the group's placeholder and passed to each cell's image request in
     * createItemView.
     */
    private var placeholderRes = R.drawable.qk
    private var polled = false
    private lateinit var mLocale: Locale
    override fun setLocale(locale: Locale) {
        mLocale = locale
    }
    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }

    override fun getCtx(): Context {
        return context
    }

    /**
     * The 3 dp gap between columns, also used as the bottom margin under the first row of a
     * four-option grid.
     */
    private val itemSpacing = ScreenUtils.dpToPx(context, 3).toInt()
    private val itemViews = ArrayList<ImagePollItemView>()

    init {
        inflate(context, R.layout.et, this)
        // Wrapping rows with space-between puts the leftover width into the gaps between cells,
        // and maxLine 2 allows the second row needed by four options in two columns.
        findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.apply {
            //默认Nowrap， 重置到WRAP
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            alignContent = AlignContent.SPACE_BETWEEN
            justifyContent = JustifyContent.SPACE_BETWEEN
            maxLine = 2
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(context.resources.getDrawable(R.color.sx))
        }
    }

    override fun onBind() {
        // Stays hidden until bindData finds a poll with non-null options.
        visibility = View.GONE
    }

    override fun reload() {
        ToastUtils.showText(context.getString(R.string.w6), Toast.LENGTH_SHORT)
    }

    @SuppressLint("ClickableViewAccessibility")
    private val imageClickListener = OnClickListener { v ->
        v?.apply {
            // The tag is set in createItemView; onRequestError clears it, which makes the index
            // passed here -1.
            presenter.bindItemView(v, (v.getTag(R.id.poll_image_position) as? Int) ?: -1)
        } ?: return@OnClickListener
    }


    private val pollClickListener = OnClickListener { v ->
        v?.apply {
            // Only cells of a poll not yet voted on get this tag and listener, so a clicked cell
            // here always belongs to an open poll.
            presenter.setPollIndex((v.getTag(R.id.poll_selected_position) as? Int) ?: -1)
        } ?: return@OnClickListener
    }

    /**
     * Pauses the image loads of every cell while a request runs; onRequestEnd cancels them
     * instead.
     */
    override fun onRequestStart() {
        @Suppress("LoopToCallChain")
        for (it in findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.children) {
            ((it as? ImagePollItemView)?.findViewById<BuzzSquareSSImageView>(R.id.image) as? ImageLoaderView)?.pause()
        }
    }

    override fun onRequestEnd() {
        @Suppress("LoopToCallChain")
        for (it in findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.children) {
            ((it as? ImagePollItemView)?.findViewById<BuzzSquareSSImageView>(R.id.image) as? ImageLoaderView)?.cancel()
        }
    }

    /**
     * Also used by setItemViews as a reset. Tags, listeners and images are cleared before the
     * cells are removed, and itemViews is emptied so it stays aligned with the flexbox children.
     */
    override fun onRequestError() {
        if (findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.childCount <= 0) {
            return
        }
        // Decremented so that 0..count covers indices 0 to childCount - 1.
        var count = findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.childCount
        count--
        for (i in 0..count) {
            (findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.getChildAt(i) as? ImagePollItemView)?.apply {
                setTag(R.id.poll_selected_position, null)
                setOnClickListener(null)

                findViewById<BuzzSquareSSImageView>(R.id.image)!!.apply {
                    setTag(R.id.poll_image_position, null)
                    setImageDrawable(null)
                    setBackgroundResource(0)
                    setImageResource(0)
                }
                setOnClickListener(null)
            }
        }
        findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.removeAllViews()
        itemViews.clear()
    }

    override fun getPollItemView(index: Int): ImagePollItemView? {
        return findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.getChildAt(index) as? ImagePollItemView
    }

    override fun setPollItem(poll: Poll?) {
        if (poll == null) {
            return
        }

        val options = poll.options ?: return
        // An empty itemViews means no cells were built by bindData, so there is nothing to update.
        if (options.isEmpty() || itemViews.isEmpty()) {
            return
        }

        val percentageList = ArrayList<Int>()
        options.forEach {
            percentageList.add(it.count)
        }
        // Uses the same rounding rule as setItemViews, but with the counts of the updated poll.
        val calculatePercents = calculatePercents(percentageList, poll.totalCount)

        for (index in 0 until options.size) {
            val percentage = calculatePercents[index]
            val isSelected = options[index].selected
            // Options must have no more entries than the cells built at bind time, and be in the
            // same order.
            val itemView = itemViews[index]
            val per = percentage / 100.0

            // Only cells still in NOT_POLL are animated, and each is then marked POLLED, so
            // repeated calls do not replay the animation.
            if (itemView.mCurState == ImagePollItemView.State.NOT_POLL) {
                itemView.apply {
                    findViewById<SSImageView>(R.id.image_check)!!.visibility = View.INVISIBLE
                    val bgView = findViewById<View>(R.id.progress_bg)!!
                    bgView.visibility = View.VISIBLE
                    setProgressViewBg(isSelected)
                    findViewById<SSTextView>(R.id.percent_text)!!
                        .text = itemView.formatPercent(per)

                    // The bar spans the cell width minus 70 dp. For example, a 500 px cell at
                    // density 2 leaves 360 px, and 25% gives minProgressWidth + 90. An option at
                    // 0% gets only the minimum width.
                    val maxWidth = (width - ScreenUtils.dpToPx(context, 70)).toFloat()
                    val targetWidth = if (per <= 0) {
                        itemView.minProgressWidth
                    } else {
                        itemView.minProgressWidth + (maxWidth * per).toInt()
                    }

                    // Animates to targetWidth over 300 ms, passing each frame's value to
                    // ProgressUpdateListener. The percent text fades in after a 300 ms delay, once
                    // the bar has finished.
                    val widthAnimator =
                        ValueAnimator.ofInt(targetWidth).setDuration(300)
                    widthAnimator.addUpdateListener(ImagePollItemView.ProgressUpdateListener(itemView))
                    val objectAnimator =
                        ObjectAnimator.ofFloat(
                            findViewById<SSTextView>(R.id.percent_text),
                            "alpha",
                            0f,
                            1f
                        )
                    objectAnimator.startDelay = 300
                    widthAnimator.start()
                    objectAnimator.start()
                    itemView.mCurState = ImagePollItemView.State.POLLED

                }
            }
        }

        // Once results show, cells stop accepting votes; image listeners stay, so images can still
        // be clicked.
        itemViews.forEach {
            it.setOnClickListener(null)
        }
    }

    override fun bindData(data: PollCoverModel) {
        data.let { model ->
            model.poll?.apply {
                // Returns without showing the view when the poll or its options are null.
                options ?: return
                this@BuzzImagePollCoverView.visibility = View.VISIBLE

                // The left side is this view's field and the right side is the poll's own polled
                // flag.
                this@BuzzImagePollCoverView.polled = polled
                placeholderRes = PlaceholderResolver.getDrawableResId(model.groupId)
                setItemViews(this)
                // 绘制前统一各选项文字的高度
                val viewTreeObserver = viewTreeObserver
                // Runs once per bind, before the next frame, when the option texts have been
                // measured. The listener removes itself afterwards.
                viewTreeObserver.addOnPreDrawListener(
                    PollHeightSyncListener(
                        this@BuzzImagePollCoverView,
                        viewTreeObserver,
                        this@BuzzImagePollCoverView
                    )
                )
            }
        }
    }

    /**
     * Partial updates with a payload are ignored, so the view keeps its current state.
     */
    override fun bindData(data: PollCoverModel, payload: Any?) {
    }

    @SuppressLint("CheckResult")
    private fun setItemViews(pollInfo: PollInfo) {
        val options = pollInfo.options ?: return
        // Removes the previous poll's cells before new ones are added.
        onRequestError()
        val size = options.size
        if (size == 0) {
            return
        }

        val percentageList = ArrayList<Int>()
        options.forEach {
            percentageList.add(it.count)
        }
        val calculatePercents = calculatePercents(percentageList, pollInfo.totalCount)

        // Option counts other than 2, 3 or 4 add no cells, so the view stays visible but empty.
        when (size) {
            2, 4 -> {
                //2,4个，2列
                for (i in 0 until size) {
                    // i % 2 picks the column. Four options wrap into two rows of two.
                    val itemWidth = getItemWidth(2, i % 2)
                    addItemView(size, i, pollInfo, options[i], calculatePercents[i] / 100.0, itemWidth)
                }
            }

            3 -> {
                //3个一行
                for (i in 0 until size) {
                    val itemWidth = getItemWidth(3, i % 3)
                    addItemView(size, i, pollInfo, options[i], calculatePercents[i] / 100.0, itemWidth)
                }
            }
        }
    }

    private fun getItemBottomMargin(index: Int, count: Int): Int {
        // Only the first row of a four-option grid gets spacing below it; two or three options fit
        // in one row.
        return if (count == 4 && index <= 1) {
            itemSpacing
        } else {
            0
        }
    }

    /**
     * With 2 columns at 1080 px and 6 px spacing, each cell is 537 px. With 3 columns at 1081 px,
     * 1069 / 3 gives 356 with remainder 1, so the cells are 356, 357 and 356, which plus 12 px of
     * spacing fill the width exactly.
     */
    private fun getItemWidth(columnCount: Int, index: Int): Int {
        return when (columnCount) {
            2 -> (mCoverWidth - itemSpacing) / 2
            3 -> {
                val baseWidth = (mCoverWidth - itemSpacing * 2) / 3
                val remainder = (mCoverWidth - itemSpacing * 2) % 3
                adjustCount(remainder, index, baseWidth)
            }
            else -> mCoverWidth
        }
    }

    /**
     * Gives the leftover pixels to cells: one extra pixel goes to the middle cell, and two go to
     * the outer cells.
     */
    private fun adjustCount(remainder: Int, index: Int, baseCount: Int) =
        when (remainder) {
            1 -> if (index == 1) baseCount + 1 else baseCount
            2 -> if (index == 0 || index == 2) baseCount + 1 else baseCount
            else -> baseCount
        }

    /**
     * Rounds each share to a whole percent, then adds or takes the difference from 100 on the
     * largest share. For example, counts 1,1,1,0 with a total of 3 give 33,33,33,0, which sums to
     * 99, so index 0 becomes 34. Three equal counts return early with no correction.
     */
    @SuppressLint("CheckResult")
    private fun calculatePercents(counts: List<Int>, totalCount: Int): List<Int> {
        //防止出现1/3 + 1/3 + 1/3低于100的情况
        if (counts.size == 3) {
            if (counts[0] == counts[1] && counts[1] == counts[2]) {
                return counts.map { Math.round(it * 100f / totalCount) }.toMutableList()
            }
        }

        var retArray = ArrayList<Int>()
        var sum = 0
        // The strict > keeps the first index with the highest share. If every share rounds to 0,
        // index 0 absorbs the whole difference.
        var maxId = 0
        var max = 0
        counts.forEachIndexed { index, count ->
            val res = Math.round(count * 100f / totalCount)
            retArray.add(res)
            sum += res
            if (res > max) {
                max = res
                maxId = index
            }
        }

        if (sum > 100) {
            retArray[maxId] = (retArray[maxId] - (sum - 100))
        } else if (sum < 100) {
            retArray[maxId] = (retArray[maxId] + (100 - sum))
        }
        return retArray
    }

    private fun addItemView(
        size: Int,
        index: Int,
        pollInfo: PollInfo,
        option: OptionInfo,
        progressNumber: Double,
        itemWidth: Int
    ) {
        // The margin depends on the cell's position: only indices 0 and 1 of a four-option poll
        // get one.
        val itemView = createItemView(context, getItemBottomMargin(index, size), index, itemWidth, option, pollInfo)
        // The cell gets the same progress fraction and width used to lay it out.
        itemView.bind(pollInfo, option, index, progressNumber, itemWidth)
        findViewById<FlexboxLayout>(R.id.pool_item_cover)!!.addView(itemView)
        itemViews.add(itemView)
    }

    private fun createItemView(
        context: Context,
        margin: Int,
        index: Int,
        itemWidth: Int,
        option: OptionInfo,
        poll: PollInfo
    ): ImagePollItemView {
        val itemView = ImagePollItemView(context)
        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = margin
            width = itemWidth
        }
        itemView.layoutParams = layoutParams

        // The image keeps its own index tag and listener, so image clicks reach bindItemView even
        // after voting.
        itemView.findViewById<BuzzSquareSSImageView>(R.id.image)!!.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setTag(R.id.poll_image_position, index)
            setOnClickListener(imageClickListener)
        }

        //没有投票才能点击选择
        if (!poll.polled) {
            itemView.setTag(R.id.poll_selected_position, index)
            itemView.setOnClickListener(pollClickListener)
        }

        // Both flags on the option's image are set before loadImage below reads it.
        option.listImage?.apply {
            openThumbnail = false
        }

        option.listImage?.apply {
            openTimeMonitor = true
        }

        // The image is requested as a square of the cell width, with the group's placeholder.
        itemView.findViewById<BuzzSquareSSImageView>(R.id.image)!!
            .setIntegerOption(placeholderRes)
            .setSize(itemWidth, itemWidth)
            .loadImage(option.listImage)

        return itemView
    }

    /**
     * Captures the observer that was current when the listener was added, plus an anchor to reach
     * the current one later.
     */
    private class PollHeightSyncListener(
        private val anchor: View,
        private val viewTreeObserver: ViewTreeObserver,
        private val imagePollView: BuzzImagePollCoverView
    ) : ViewTreeObserver.OnPreDrawListener {

        /**
         * Finds the tallest measured content_text among the cells and sets every one to that
         * height, so texts of one, two or three lines line up. Returning true lets this frame
         * draw.
         */
        override fun onPreDraw(): Boolean {
            var maxHeight = 0
            val pollItems = imagePollView.findViewById<FlexboxLayout>(R.id.pool_item_cover)!!
            for (i in 0 until pollItems.childCount) {
                (pollItems.getChildAt(i) as? ImagePollItemView)?.apply {
                    findViewById<SSTextView>(R.id.content_text)?.let { contentTextView ->
                        maxHeight = Math.max(contentTextView.measuredHeight, maxHeight)
                    }
                }
            }
            for (i in 0 until pollItems.childCount) {
                (pollItems.getChildAt(i) as? ImagePollItemView)?.apply {
                    findViewById<SSTextView>(R.id.content_text)?.apply {
                        height = maxHeight
                    }
                }
            }
            // A captured ViewTreeObserver can stop being alive after the view is attached or
            // moved. In that case the listener is removed through the anchor's current observer.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(this)
            } else {
                anchor.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }

    }
}
