/*
 * Holds the views of a search spelling-correction row and the helpers that make part of its text
 * clickable and report correction clicks. SearchWordAdapter sets searchId and imprId on each bind,
 * and the click callbacks read them later through reportCorrectionShow. If building the clickable
 * text fails, the failure is passed to the view model instead of being thrown.
 */
package com.ss.android.buzz.search.adapter

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.entity.ErrCorrectWord
import com.ss.android.buzz.search.entity.SearchCorrection
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel

class SearchCorrectionViewHolder(val rootView: View, val viewModel: BuzzSearchViewModel?) : RecyclerView.ViewHolder(rootView) {

    /**
     * Each lookup uses !!, so construction throws if the inflated layout lacks any of these ids.
     */
    val forceShowResult: TextView = rootView.findViewById(R.id.force_show_result)!!
    val forceInstead: TextView = rootView.findViewById(R.id.force_instead)!!
    val recommendText: TextView = rootView.findViewById(R.id.recommend_text)!!
    val divider: View = rootView.findViewById(R.id.divider)!!

    var searchId = 0L
    var imprId = 0L

    /**
     * Maps the correction level to a stat label: 1 gives "propose" and 3 gives "enforce". 0, 2,
     * null and any other value give an empty string.
     */
    fun levelToAction(level: Int?): String {
        when (level) {
            0 -> return ""
            1 -> return "propose"
            2 -> return ""
            3 -> return "enforce"
            else -> return ""
        }
    }

    fun bindClickableText(view: TextView, item: ErrCorrectWord, clickPerform: () -> Unit) {
        try {
            // startPos and endPos index the text after the HTML tags are stripped: for "try
            // <b>cat</b>" the span covering cat runs from 4 to 7.
            val ss = SpannableString(Html.fromHtml(item.text))
            // setSpan throws when the positions fall outside the text or are reversed, and that
            // lands in the catch below.
            ss.setSpan(RunnableClickableSpan(clickPerform), item.startPos, item.endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = ss
            // LinkMovementMethod lets the span receive taps; without it the text would show but
            // clicks would do nothing.
            view.movementMethod = LinkMovementMethod.getInstance()
            view.setHighlightColor(ContextCompat.getColor(rootView.context, R.color.s7))
        } catch (e: Exception) {
            // On any failure the view model gets a keyword with an empty query, type 3 and level
            // -1.
            viewModel?.resultData?.value = SearchKeyword("", 3, -1)
        }
    }

    companion object {
        /**
         * Reads searchId and imprId from the holder at click time, so they belong to the item the
         * holder is bound to when tapped.
         */
        fun reportCorrectionShow(holder: SearchCorrectionViewHolder, data: SearchCorrection, clickType: String) {
            BuzzStatEvents.SearchCorrectingClickEvent().apply {
                correctingType = holder.levelToAction(data.level)
                this.clickType = clickType
                searchId = holder.searchId
                imprId = holder.imprId
                sendEvent()
            }
        }
    }
}
