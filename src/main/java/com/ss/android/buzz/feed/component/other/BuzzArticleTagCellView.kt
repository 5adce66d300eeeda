/*
 * Shows a feed card's metadata row from the inflated layout: a publish or edit time, vote and view
 * counts, an operator tag line and a super topic preview. bindAll fills every part in a fixed
 * order. Because setTagInfo rewrites the time when a tag is present, the tag's time replaces the
 * article's. Non-positive view counts and times hide their views, while zero votes are still
 * shown. The two animator listeners write cardState when their animation starts, and setFocusState
 * recolors the text to match focus.
 */
package com.ss.android.buzz.feed.component.other

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.OpLogInfo
import com.ss.android.buzz.SuperTopicPreview
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.immersive.ImmersiveCardState
import com.ss.android.buzz.report.ReportEvents
import com.ss.android.utils.app.RelativeTimeFormatter
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.android.synthetic.main.bo.view.*

class BuzzArticleTagCellView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {
    // Starts focused; FocusListener and UnfocusListener overwrite it as their animations begin.
    var cardState: ImmersiveCardState = ImmersiveCardState.DARK_FOCUS

    fun bindAll(publishTime: Long, editTime: Long?, voteNums: Int, viewNums: Long, superTopic: SuperTopicPreview?, tagInfo: OpLogInfo?, go2AnyWhere: (String) -> Unit) {
        setPublishTime(publishTime, editTime, "", true)
        setVoteNums(voteNums, "", true)
        setViewNums(viewNums, "", true)
        setTagInfo(tagInfo)
        setSuperTopic(superTopic, go2AnyWhere)
        visibility = View.VISIBLE
    }

    fun bindVoteNums(vote: Int) {
        // A negative count leaves the existing text and visibility untouched, unlike setVoteNums,
        // which hides the view.
        if (vote < 0) return

        vote_nums.text = ArticleCardData.formatCount(context, vote.toLong())
    }

    fun setTagInfo(tagInfo: OpLogInfo?) {
        // A tag shows only when it has an operation type; a null tag or a null opType hides the
        // icon, name and action together.
        if (tagInfo?.opType == null) {
            iv_someone.visibility = View.GONE
            tv_tag_name.visibility = View.GONE
            tv_tag_action.visibility = View.GONE
        } else {
            iv_someone.visibility = View.VISIBLE
            tv_tag_name.visibility = View.VISIBLE
            tv_tag_action.visibility = View.VISIBLE

            tv_tag_name.text = "${tagInfo.userName ?: ""} "
            tv_tag_action.text = "${tagInfo.opType ?: ""} "
            // This replaces whatever time bindAll set; a missing tag time becomes 0, which hides
            // publish_time and reports an empty-time event of type 2.
            setPublishTime(tagInfo.time ?: 0L, null, "", true)
        }
    }

    fun setSuperTopic(superTopic: SuperTopicPreview?, go2AnyWhere: (String) -> Unit) {
        if (superTopic == null) {
            topic_preview.visibility = View.GONE
        } else {
            topic_preview.bindPreview(superTopic, superTopic.image)
            topic_preview.setOnClickListener(TopicClickListener(superTopic, go2AnyWhere))
            topic_preview.visibility = View.VISIBLE
        }
    }

    class TopicClickListener(private val superTopic: SuperTopicPreview, private val go2AnyWhere: (String) -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            // A topic without a link makes the click do nothing.
            superTopic.link?.let {
                go2AnyWhere.invoke(it)
            }
        }
    }

    class FocusListener(private val cardView: BuzzArticleTagCellView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            cardView.cardState = ImmersiveCardState.DARK_FOCUS
        }
    }

    class UnfocusListener(private val cardView: BuzzArticleTagCellView) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            cardView.cardState = ImmersiveCardState.DARK_UNFOCUS
        }
    }

    init {
        // Every synthetic view field used by the methods resolves against this inflated layout, so
        // this must run before any binding.
        inflate(context, R.layout.bo, this)
    }

    fun showDefaultPublishTime() {
        publish_time.text = context.getString(R.string.ot)
        publish_time.visibility = View.VISIBLE
    }

    fun setFocusState(isFocus: Boolean) {
        val actionBarBuzzH3Color = if (isFocus) {
            // The chosen color goes to the publish time and vote count only; the view count keeps
            // its own color.
            R.color.dg
        } else {
            R.color.dh
        }
        publish_time.setTextColor(ContextCompat.getColor(context, actionBarBuzzH3Color))
        vote_nums.setTextColor(ContextCompat.getColor(context, actionBarBuzzH3Color))
    }

    fun setVoteNums(voteNums: Int, formatvoteNum: String, formatVoteNum: Boolean) {
        if (voteNums >= 0) {
            vote_nums.text = ArticleCardData.formatCount(context, voteNums.toLong())
            vote_nums.visibility = View.VISIBLE
        } else {
            vote_nums.visibility = View.GONE
        }
    }

    fun setViewNums(viewNums: Long, formatViewNum: String, formatViewNums: Boolean) {
        // Zero hides the view count, whereas setVoteNums shows zero votes; with formatting on, the
        // text is three spaces followed by formatCount's result.
        if (viewNums > 0) {
            view_nums.text = if (formatViewNums) {
                "   ${ArticleCardData.formatCount(context, viewNums)}"
            } else {
                formatViewNum
            }
            view_nums.visibility = View.VISIBLE
        } else {
            view_nums.visibility = View.GONE
        }
    }

    // 有编辑时间取编辑时间，没有编辑时间取发布时间；开关关闭或两者都没有时隐藏。
    fun setPublishTime(publishTime: Long, editTime: Long?, formatPublishTime: String, formatPublishTime2: Boolean) {
        val hasEditTime = editTime != null && editTime > 0
        val hasPublishTime = publishTime > 0
        val publishTimeEnable = BuzzModelConfig.heloPublishTimeShowConfig.value

        val addMessage = "hasPublishTime = $hasPublishTime, " +
            "hasEditTime = $hasEditTime, " +
            "publishTimeEnable = $publishTimeEnable"
        if (publishTimeEnable && (hasPublishTime || hasEditTime)) {
            // Example: editTime 5000 and publishTime 1000 give outUnit 5000 with the prefix flag
            // true; a null editTime gives outUnit 1000 with the flag false.
            val outUnit = if (hasEditTime) editTime ?: 0L else publishTime

            val outName = if (formatPublishTime2) {
                RelativeTimeFormatter.instance.formatRelativeTimeWithPrefix(outUnit, hasEditTime)
            } else formatPublishTime

            publish_time.text = outName

            publish_time.visibility = View.VISIBLE
            // An empty result is reported as type 0 when the formatter produced it and as type 1
            // when the caller's string was empty; the view stays visible either way.
            if (StringUtils.isEmpty(outName)) {
                reportStatistic(if (formatPublishTime2) 0 else 1, outUnit, addMessage)
            }
        } else {
            // Type 2 covers both the config switch being off and there being no positive time.
            reportStatistic(2, 0, addMessage)
            publish_time.visibility = View.GONE
        }
    }

    private fun reportStatistic(empty_unit_type: Int, outUnit: Long, addMessage: String) {
        sendEvent(ReportEvents.PublishTimeEmptyEvent(empty_unit_type, outUnit, addMessage))
    }
}
