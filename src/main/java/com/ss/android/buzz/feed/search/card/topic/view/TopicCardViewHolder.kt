/*
 * Shows a search spelling-correction card with tappable suggestions and reports what the user sees
 * and taps. Level 1 shows one suggestion line, and level 3 shows two correction lines. Tapping a
 * suggestion writes the keyword "correcting" and a SearchKeyword for the corrected query into the
 * shared search callback, then sends a click event. `bind` must run before any tap, because it
 * stores the search and impression ids that both events read. Every `bind` also sends a show
 * event, whatever the level.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResponse
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.search.entity.ErrCorrectWord
import com.ss.android.buzz.search.entity.SearchCorrection
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.safeGet

class TopicCardViewHolder(
    val view: View,
    private val searchCallback: SearchViewModelSource?
) : FeedViewHolder<TopicSearchResponse>(view) {
    /**
     * The `!!` makes construction fail if the inflated layout lacks any of these views.
     */
    private val forceShowResult: TextView = view.findViewById(R.id.force_show_result)!!
    private val forceInstead: TextView = view.findViewById(R.id.force_instead)!!
    private val recommendText: TextView = view.findViewById(R.id.recommend_text)!!
    private val divider: View = view.findViewById(R.id.divider)!!
    /**
     * Both stay 0 until the first `bind`; events sent before then carry zeros.
     */
    private var searchId: Long = 0
    private var imprId: Long = 0

    companion object {
        /**
         * The click lambdas pass the holder itself as `holder`, so this companion function can
         * read its private ids and `levelName`.
         */
        fun reportCorrection(
            holder: TopicCardViewHolder,
            data: SearchCorrection,
            clickType: String
        ) {
            val event = BuzzStatEvents.SearchCorrectingClickEvent()
            event.correctingType = holder.levelName(data.level)
            event.clickType = clickType
            event.searchId = holder.searchId
            event.imprId = holder.imprId
            sendEvent(event)
        }
    }

    /**
     * When no context is available, the margins are left unchanged, but the divider is still
     * hidden.
     */
    private fun applyMargins() {
        divider.visibility = View.GONE
        context?.let {
            val recommendParams = recommendText.layoutParams as? ViewGroup.MarginLayoutParams
            recommendParams?.bottomMargin = ScreenUtils.dpToPx(it, 6f).toInt()
            recommendText.layoutParams = recommendParams
            val insteadParams = forceInstead.layoutParams as? ViewGroup.MarginLayoutParams
            insteadParams?.bottomMargin = ScreenUtils.dpToPx(it, 6f).toInt()
            forceInstead.layoutParams = insteadParams
        }
    }

    /**
     * Gives the event name for a correction level: 1 gives "propose", 3 gives "enforce", and any
     * other value, including null, gives an empty string.
     */
    private fun levelName(level: Int?): String {
        return when (level) {
            0 -> ""
            1 -> "propose"
            2 -> ""
            3 -> "enforce"
            else -> ""
        }
    }

    private fun reportTopicEvent(response: TopicSearchResponse) {
        val event = BuzzStatEvents.SearchCorrectingShowEvent().apply {
            correctingType = levelName(response.data?.level)
            this.searchId = this@TopicCardViewHolder.searchId
            this.imprId = this@TopicCardViewHolder.imprId
        }
        sendEvent(event)
    }

    /**
     * If `data` is null, or its level is neither 1 nor 3, no view visibility is changed, so a
     * reused holder keeps what an earlier `bind` set; the show event is still sent.
     */
    override fun bind(item: TopicSearchResponse) {
        applyMargins()
        imprId = item.impr_Id.toLong()
        searchId = item.searchId
        item.data?.let { data ->
            when (data.level) {
                1 -> {
                    showRecommendText(data)
                }
                3 -> {
                    showCorrectionResults(data)
                }
            }
        }
        reportTopicEvent(item)
    }

    /**
     * A word type of 1 fills `forceInstead`, using mode 2 and click type "organic"; a word type of
     * 2 fills `forceShowResult`, using mode 3 and click type "correcting". Other word types are
     * ignored. If two entries share a type, the later one replaces the earlier text.
     */
    private fun showCorrectionResults(data: SearchCorrection) {
        forceShowResult.visibility = View.VISIBLE
        forceInstead.visibility = View.VISIBLE
        recommendText.visibility = View.GONE
        data.list?.forEach { correction ->
            when (correction.wordType) {
                1 -> {
                    applyClickableText(forceInstead, correction) {
                        searchCallback?.keyword?.setValue("correcting")
                        searchCallback?.resultState?.setValue(
                            SearchKeyword(
                                correction.query,
                                2,
                                data.level
                            )
                        )
                        reportCorrection(this, data, "organic")
                    }
                }
                2 -> {
                    applyClickableText(forceShowResult, correction) {
                        searchCallback?.keyword?.setValue("correcting")
                        searchCallback?.resultState?.setValue(
                            SearchKeyword(
                                correction.query,
                                3,
                                data.level
                            )
                        )
                        reportCorrection(this, data, "correcting")
                    }
                }
            }
        }
    }

    /**
     * Only the entry at index 0 of the list is used, and its tap posts mode 1.
     */
    private fun showRecommendText(data: SearchCorrection) {
        forceShowResult.visibility = View.GONE
        forceInstead.visibility = View.GONE
        recommendText.visibility = View.VISIBLE
        data.list?.let { list ->
            list.safeGet(0)?.let { correction ->
                applyClickableText(recommendText, correction) {
                    searchCallback?.keyword?.setValue("correcting")
                    searchCallback?.resultState?.setValue(
                        SearchKeyword(
                            correction.query,
                            1,
                            data.level
                        )
                    )
                    reportCorrection(this, data, "correcting")
                }
            }
        }
    }

    /**
     * Makes the marked range of the correction text clickable; if that fails,
     * an empty keyword is posted instead.
     */
    private fun applyClickableText(
        recommendText: TextView,
        correction: ErrCorrectWord,
        action: () -> Unit
    ) {
        // `startPos` and `endPos` index the text after HTML parsing has removed the tags, not the
        // raw string. A range outside that text makes `setSpan` throw, and the `catch` below
        // handles it.
        try {
            val spannableString = SpannableString(Html.fromHtml(correction.text))
            spannableString.setSpan(
                ClickableActionSpan(action),
                correction.startPos,
                correction.endPos,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            recommendText.text = spannableString
            // Without this movement method the TextView does not send touches to the
            // ClickableSpan, so taps would do nothing.
            recommendText.movementMethod = LinkMovementMethod.getInstance()
            recommendText.highlightColor = ContextCompat.getColor(view.context, R.color.s7)
        } catch (e: Exception) {
            // The TextView keeps whatever text it showed before.
            searchCallback?.resultState?.setValue(SearchKeyword("", 3, -1))
        }
    }
}
