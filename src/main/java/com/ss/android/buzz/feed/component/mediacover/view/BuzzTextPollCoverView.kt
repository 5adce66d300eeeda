/*
 * Renders a text poll as a vertical list of option rows, each showing the option text, a
 * percentage and a progress bar sized to that option's share. The presenter drives it. bindData
 * rebuilds the rows from a PollCoverModel, and a click on an unvoted row is passed back to the
 * presenter with the row's index. setTextPollItem later animates unvoted rows into the voted look
 * using fresh counts. Both paths share itemViews, whose order follows the poll's option order, and
 * both turn counts into whole percentages through calculatePercents, which corrects rounding so
 * the shares reach 100.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.Poll
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

class BuzzTextPollCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    TextPollContract.TextPollView,
    LayoutContainer {

    companion object {

        /**
         * Resolved from ServiceRegistry on first access and then shared by every instance through
         * the companion object.
         */
        private val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }

    override fun setVEnabled(v: Boolean) {
        isEnabled = v
    }
    /**
     * Must be set before a row is clicked, because the click listener reads the presenter and an
     * unset lateinit throws.
     */
    private lateinit var mPresenter: TextPollContract.TextPollPresenter
    override fun getPresenter(): TextPollContract.TextPollPresenter = mPresenter
    override fun setPresenter(presenter: TextPollContract.TextPollPresenter) {
        mPresenter = presenter
    }
    private lateinit var mLocale: Locale
    override fun setLocale(locale: Locale) {
        mLocale = locale
    }
    private var polled: Boolean = false
    /**
     * Starts at the screen width and keeps that value until setCoverWidth replaces it.
     */
    private var mCoverWidthValue: Int = ScreenUtils.getScreenWidth(context)
    override fun getCoverWidth(): Int = mCoverWidthValue
    override fun setCoverWidth(coverWidth: Int) {
        mCoverWidthValue = coverWidth
    }
    override val containerView: View
        get() = this
    override fun getCtx(): Context = context
    override fun getRootViewGroup(): ViewGroup = this
    private val itemViews: ArrayList<TextPollItemView> = ArrayList()

    /**
     * The tag holds the option index that bindData sets. It is attached only while the poll is
     * unvoted, so the Int cast matches the listener's rows.
     */
    private val onItemClickListener = OnClickListener {
        presenter.bindItemView(it, it.tag as Int)
    }

    init {
        // bindData looks up content_layout in this inflated layout, so inflation has to happen
        // during construction.
        View.inflate(context, R.layout.jo, this)
    }

    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    override fun onRequestError() {
    }

    override fun onBind() {
        visibility = View.GONE
    }

    override fun reload() {
        ToastUtils.showText(context.getString(R.string.w6), Toast.LENGTH_SHORT)
    }

    override fun bindData(data: PollCoverModel) {
        // The view becomes visible before the early returns below, so a poll with no options still
        // shows the layout.
        visibility = View.VISIBLE
        val pollInfo = data.poll
        // With a null poll or null options, the method returns and rows from an earlier bind stay
        // in place.
        if (pollInfo?.options == null) return
        polled = pollInfo.polled
        val options = pollInfo!!.options!!
        if (options.isEmpty()) return
        val contentLayout = findViewById<LinearLayout>(R.id.content_layout)!!
        // 外部可能做数据变化，我们不要复用itemview，防止出现脏数据,先做解绑操作
        if (contentLayout.childCount > 0) {
            for (i in 0..contentLayout.childCount) {
                (contentLayout.getChildAt(i) as? TextPollItemView)?.run {
                    tag = null
                    setOnClickListener(null)
                }
            }
            // Clearing itemViews together with the child views keeps itemViews[i] pointing at the
            // row for option i after a rebind.
            contentLayout.removeAllViews()
            itemViews.clear()
        }
        // 每个人数的比例
        val percents = calculatePercents(options.map {
            it.count
        }, pollInfo.totalCount)
        for ((index, option) in options.withIndex()) {
            val itemView = TextPollItemView(context)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // The first row has no top margin, and each later row gets 10dp of space above it.
            if (index != 0) {
                params.topMargin = ScreenUtils.dpToPx(context, 10).toInt()
            }
            itemView.run {
                layoutParams = params
                // Only an unvoted poll gets the index tag and the click listener, so a voted
                // poll's rows can't be tapped.
                if (!pollInfo.polled) {
                    tag = index
                    setOnClickListener(onItemClickListener)
                }
                contentLayout.addView(this)
                // Percents are whole numbers from 0 to 100, so for example 37 becomes the fraction
                // 0.37.
                val percent = percents[index].toDouble() / 100
                mCurState = if (pollInfo.polled) TextPollItemView.State.POLLED else TextPollItemView.State.NOT_POLL
                findViewById<SSTextView>(R.id.content_text)!!.text = option.text
                findViewById<SSTextView>(R.id.percent_text)!!.text = itemView.formatPercent(percent)
                val isSelected = option.selected

                // A voted poll is drawn directly in its final look, with no animation. For
                // example, a 0.37 share with a 300px maximum gives a 111px bar. The text moves
                // 30dp left into the space the check icon used.
                if (mCurState == TextPollItemView.State.POLLED) {
                    findViewById<SSImageView>(R.id.image_check)!!.alpha = 0f
                    findViewById<SSTextView>(R.id.percent_text)!!.alpha = 1f
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.width = (percent * getMaxProgressWidth()).toInt()
                    findViewById<View>(R.id.progress_bg)!!.requestLayout()
                    findViewById<SSTextView>(R.id.content_text)!!.translationX = -ScreenUtils.dpToPx(context, 30).toFloat()
                    findViewById<SSTextView>(R.id.content_text)!!.requestLayout()
                } else if (mCurState == TextPollItemView.State.NOT_POLL) {
                    // The unvoted look shows the check icon, hides the percentage and collapses
                    // the bar to zero width.
                    findViewById<SSImageView>(R.id.image_check)!!.alpha = 1f
                    findViewById<SSTextView>(R.id.percent_text)!!.alpha = 0f
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.width = 0
                    findViewById<View>(R.id.progress_bg)!!.requestLayout()
                    findViewById<SSTextView>(R.id.content_text)!!.translationX = 0f
                }
                // The option's selected flag is passed as rightVote, so the bar can be styled
                // differently for the option the user chose.
                updateProgressBackground(rightVote = isSelected, percent = percent)
                itemViews.add(this)
            }
        }
    }

    override fun bindData(data: PollCoverModel, payload: Any?) {
    }

    override fun setTextPollItem(textPollItem: Poll?) {
        if (textPollItem == null || textPollItem.options.isNullOrEmpty()) return
        val options = textPollItem.options!!
        val optionCounts = ArrayList<Int>().apply {
            options.forEach { add(it.count) }
        }
        val percents = calculatePercents(optionCounts, textPollItem.totalCount)
        // Rows are looked up by option index, so this expects the same number of options that the
        // last bindData built.
        for (i in options.indices) {
            val percent = percents[i].toDouble() / 100
            val isSelected = options[i].selected
            itemViews[i].run {
                // Only rows still in NOT_POLL are animated, and each one is then marked POLLED, so
                // a repeated call leaves those rows unchanged.
                if (mCurState == TextPollItemView.State.NOT_POLL) {
                    updateProgressBackground(rightVote = isSelected, percent = percent)
                    findViewById<SSTextView>(R.id.percent_text)!!.run {
                        text = formatPercent(percent)
                    }
                    findViewById<View>(R.id.progress_bg)!!.layoutParams.height = height
                    // Given a single value, the animator runs from zero to the target bar width
                    // over 300ms. Each frame is passed to ProgressUpdateListener.
                    val progressValueAnim = ValueAnimator.ofInt((percent * getMaxProgressWidth()).toInt()).setDuration(300)
                    progressValueAnim.addUpdateListener(
                        TextPollItemView.ProgressUpdateListener(this))
                    val checkAnim = ObjectAnimator.ofFloat(findViewById<SSImageView>(R.id.image_check), "alpha", 1f, 0f)
                    // Slides the text left by the check icon's width plus the text's left margin,
                    // so it ends up where the icon was.
                    val selected = ObjectAnimator.ofFloat(findViewById<SSTextView>(R.id.content_text), "translationX",
                        -(findViewById<SSImageView>(R.id.image_check)!!.width + ((findViewById<SSTextView>(R.id.content_text)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)).toFloat())
                    val alphaIn = ObjectAnimator.ofFloat(findViewById<SSTextView>(R.id.percent_text), "alpha", 0f, 1f)
                    checkAnim.duration = 300
                    // The check icon fades out over the first 300ms. The set waits 300ms, then
                    // grows the bar, slides the text and fades in the percentage together.
                    checkAnim.start()
                    val animatorSet = AnimatorSet().setDuration(300L)
                    animatorSet.playTogether(
                        progressValueAnim, selected, alphaIn)
                    animatorSet.startDelay = 300
                    animatorSet.start()
                    mCurState = TextPollItemView.State.POLLED
                }
            }
        }
        // Every row's listener is removed once a vote arrives, so each poll takes only one vote.
        itemViews.forEach {
            //只做一次投票
            it.setOnClickListener(null)
        }
    }

    /**
     * [item1x, item1y,...] => [percent1， percent2, ...]
     */
    private fun calculatePercents(list: List<Int>, total: Int): List<Int> {
        // Three equal entries skip the rounding pass and each get an equal whole share, or zero when unvoted.
        if (list.size == 3 && list[0] == list[1] && list[1] == list[2]) {
            // For example, counts [5,5,5] give 100/3 = 33 each, a total of 99 that is left as it
            // is.
            return list.map { if (it == 0) 0 else 100 / list.size }
        }
        var sum = 0
        var remainderIndex = 0
        var remainder = 0
        val percents = ArrayList<Int>()
        for (i in list.indices) {
            // Each count is rounded to the nearest whole percent. For example, counts [1,2,4] with
            // a total of 7 give 14, 29 and 57, which already sum to 100.
            val percent = Math.round((list[i] * 100f) / total.toFloat())
            percents.add(percent)
            sum += percent
            // The strict comparison keeps the first index when several options share the largest
            // percentage.
            if (percent > remainder) {
                remainder = percent
                remainderIndex = i
            }
        }
        // the rounding difference is put on the largest percentage
        if (sum > 100) {
            // For example, counts [2,2,2,1] with a total of 7 round to 29, 29, 29 and 14, which
            // sum to 101. The first 29 drops to 28.
            percents[remainderIndex] = percents[remainderIndex] - (sum - 100)
        } else if (sum < 100) {
            percents[remainderIndex] = percents[remainderIndex] + (100 - sum)
        }
        return percents
    }

}
