/*
 * Turns a search-word item into a row of tappable word chips for a multitype list. A full-width
 * BuzzGuessSearchListView is built once per holder. Each bind passes the row to onBindView and
 * refills its flow layout from the first suggestion group, with one BuzzSearchHintView per word.
 * Every chip gets a click listener carrying wordSelect, then a layout listener is registered with
 * the same word list and the title is shown.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.article.searchwordsdk.model.SearchWord
import com.ss.android.buzz.search.model.SearchWordItem2
import com.ss.android.buzz.search.view.BuzzGuessSearchListView
import com.ss.android.buzz.search.view.BuzzSearchHintView
import com.ss.android.uilib.base.HorizontalFlowLayout
import me.drakeet.multitype.ItemViewBinder
import kotlin.jvm.internal.Ref

class GuessSearchDelegate(private val wordSelect: (String, String) -> Unit, private val onBindView: (View) -> Unit) :
    ItemViewBinder<SearchWordItem2, GenericViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        GenericViewHolder(BuzzGuessSearchListView(inflater.context).apply {
            // The row is full width and its height follows the words.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: GenericViewHolder, item: SearchWordItem2) {
        onBindView(holder.itemView)
        (holder.itemView as BuzzGuessSearchListView).apply {
            // Only the first suggestion group is used; when any link in this chain is null the
            // result is null, so the flow layout is cleared and left empty.
            var plainSearchWords = item.searchWord?.suggestWordsGroup?.firstOrNull()
            val wordSelectAction = wordSelect
            findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.let {
                it.setMaxLine(BuzzSPModel.searchRecommendWordMaxLine.value)
                // Rows are recycled, so the previous item's chips are removed before the new ones
                // are added.
                it.removeAllViews()
                plainSearchWords?.searchWords?.forEach { word ->
                    val wordView =
                        BuzzSearchHintView(context)
                    wordView.setHintText(word?.wordsContent)
                    wordView.setOnClickListener(
                        BuzzGuessSearchListView.SearchWordClickListener(
                            word,
                            this,
                            wordSelectAction
                        )
                    )
                    it.addView(wordView)
                    // hasSend is reset once per added chip; with no words it keeps its earlier
                    // value.
                    hasSend = false
                }
            }
            findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.let {
                val wordList = plainSearchWords?.searchWords
                // The word list, possibly null, is wrapped in a Ref.ObjectRef and handed with the
                // row to the layout listener.
                it.viewTreeObserver.addOnGlobalLayoutListener(
                    BuzzGuessSearchListView.SearchWordShowListener(
                        this,
                        Ref.ObjectRef<List<SearchWord>>().apply { element = wordList }
                    )
                )
            }
            findViewById<TextView>(R.id.tv_flex_title)!!.let {
                it.visibility = View.VISIBLE
                it.text = "Recommend Search"
            }
        }
    }
}
