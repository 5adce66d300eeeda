/*
 * Binds search spelling-correction rows into SearchCorrectionViewHolder. On each bind it copies
 * the row's search and impression ids into the holder and then lays the row out by correction
 * level. Level 1 shows one suggestion line, level 3 shows two lines chosen by each word's type,
 * and other levels change no visibility. Clicking a linked word posts "correcting" to the view
 * model's queryData and a SearchKeyword with the word's query to resultData, then reports the
 * click. Every bind ends with a correction show event.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.buzz.search.model.SearchWordItem
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import me.drakeet.multitype.ItemViewBinder

class SearchWordAdapter(val viewModel: BuzzSearchViewModel?,
                        val onBindView: (View, String, String) -> Unit) : ItemViewBinder<SearchWordItem, SearchCorrectionViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchCorrectionViewHolder {
        val view = inflater.inflate(R.layout.i_, parent, false)
        return SearchCorrectionViewHolder(view, viewModel)
    }

    override fun onBindViewHolder(holder: SearchCorrectionViewHolder, item: SearchWordItem) {
        // Every bind reports "success" with an empty second value to the caller before the item is
        // read.
        onBindView.invoke(holder.itemView, "success", "")
        holder.divider.visibility = View.VISIBLE
        // Set before the click lambdas are created; those lambdas read these holder fields only
        // when tapped.
        holder.searchId = item.searchId
        holder.imprId = item.imprId
        val data = item.data
        if (data != null) {
            when (data.level) {
                1 -> {
                    holder.forceShowResult.visibility = View.GONE
                    holder.forceInstead.visibility = View.GONE
                    holder.recommendText.visibility = View.VISIBLE
                    // Only the first word is used at level 1; a null or empty list leaves
                    // recommendText visible without setting new text.
                    data.list?.getOrNull(0)?.let { wrongWord ->
                        holder.bindClickableText(holder.recommendText, wrongWord) {
                            holder.viewModel?.queryData?.value = "correcting"
                            holder.viewModel?.resultData?.value = SearchKeyword(wrongWord.query, 1, data.level)
                            SearchCorrectionViewHolder.reportCorrectionShow(holder, data, "correcting")
                        }
                    }
                }
                3 -> {
                    holder.forceShowResult.visibility = View.VISIBLE
                    holder.forceInstead.visibility = View.VISIBLE
                    holder.recommendText.visibility = View.GONE
                    // Words of type 1 go to forceInstead and words of type 2 go to
                    // forceShowResult. If two words share a type, the later one overwrites the
                    // earlier, and other types are skipped.
                    data.list?.forEach { wrongWord ->
                        when (wrongWord.wordType) {
                            1 -> {
                                holder.bindClickableText(holder.forceInstead, wrongWord) {
                                    holder.viewModel?.queryData?.value = "correcting"
                                    // The second argument is 2 here, 1 for the level 1 line and 3
                                    // for type 2 words. This click is reported as "organic", while
                                    // the other two are reported as "correcting".
                                    holder.viewModel?.resultData?.value = SearchKeyword(wrongWord.query, 2, data.level)
                                    SearchCorrectionViewHolder.reportCorrectionShow(holder, data, "organic")
                                }
                            }
                            2 -> {
                                holder.bindClickableText(holder.forceShowResult, wrongWord) {
                                    holder.viewModel?.queryData?.value = "correcting"
                                    holder.viewModel?.resultData?.value = SearchKeyword(wrongWord.query, 3, data.level)
                                    SearchCorrectionViewHolder.reportCorrectionShow(holder, data, "correcting")
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Sent even when data is null; in that case the correcting type is empty, because
        // levelToAction(null) returns an empty string.
        BuzzStatEvents.SearchCorrectingShowEvent().apply {
            correctingType = holder.levelToAction(item.data?.level)
            searchId = holder.searchId
            imprId = holder.imprId
            sendEvent()
        }
    }
}
