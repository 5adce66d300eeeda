/*
 * Binds a CategoryTabSuggestion into a BuzzGuessSearchListView, filling its HorizontalFlowLayout
 * with one BuzzSearchHintView per query of the item's category and showing the category title
 * above them. onCreateViewHolder builds a view that matches the parent's width and wraps its
 * height, and onBindViewHolder clears and refills it on every bind. Each hint's click listener and
 * the flow layout's impression listener receive the same Ref.ObjectRef holder for the query list,
 * together with the category. The click listeners also get the event params and the wordSelect
 * callback passed in.
 */
package com.ss.android.buzz.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.search.model.CategoryTabSuggestion
import com.ss.android.buzz.search.view.BuzzGuessSearchListView
import com.ss.android.buzz.search.view.BuzzSearchHintView
import com.ss.android.buzz.topic.categorytab.model.GuessSearchData
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.HorizontalFlowLayout
import kotlin.jvm.internal.Ref
import me.drakeet.multitype.ItemViewBinder

class BuzzGuessSearchDelegate(
    private val eventParamHelper: EventParams,
    private val wordSelect: (word: String, enterFrom: String) -> Unit
) : ItemViewBinder<CategoryTabSuggestion, GenericViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GenericViewHolder {
        val view = BuzzGuessSearchListView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return GenericViewHolder(view)
    }

    override fun onBindViewHolder(holder: GenericViewHolder, item: CategoryTabSuggestion) {
        val flexView = holder.itemView as BuzzGuessSearchListView
        flexView.apply {
            val categoryTabId = item.category
            // With no category, the flow layout is limited to 4 lines, the title is set to null
            // and no hints are added.
            val maxLine = categoryTabId?.maxLine ?: 4
            findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.setMaxLine(maxLine)
            findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.removeAllViews()
            // One shared holder is handed to every click listener and to the impression listener,
            // so all of them refer to the same list object.
            val hintList = Ref.ObjectRef<List<GuessSearchData>>()
            hintList.element = categoryTabId?.queries
            // A null query list skips the loop, leaving the flow layout empty after the
            // removeAllViews above.
            hintList.element?.forEach {
                val hintView = BuzzSearchHintView(context)
                hintView.setHintText(it.text)
                hintView.setOnClickListener(
                    BuzzGuessSearchListView.RecommendClickListener(
                        it,
                        flexView,
                        categoryTabId,
                        hintList,
                        eventParamHelper,
                        wordSelect
                    )
                )
                findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.addView(hintView)
                // The view's hasSend flag is cleared inside the loop, so it changes only when at
                // least one query is added.
                hasSend = false
            }
            // A new ImpressionLayoutListener is registered on the flow layout's view tree observer
            // at each bind.
            findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!.viewTreeObserver.addOnGlobalLayoutListener(
                BuzzGuessSearchListView.ImpressionLayoutListener(
                    flexView,
                    hintList,
                    categoryTabId
                )
            )

            // The title is made visible even when its text is null.
            findViewById<TextView>(R.id.tv_flex_title)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flex_title)!!.text = categoryTabId?.title
        }
    }
}
