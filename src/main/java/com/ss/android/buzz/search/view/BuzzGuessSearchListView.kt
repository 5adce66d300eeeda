/*
 * Shows a layout of guessed search words and supplies the listeners that report impressions and
 * clicks for them. It handles two item types: GuessSearchData, reported through EventReporter, and
 * SearchWord, whose own show and click calls do the reporting. The layout-pass listeners share the
 * view's hasSend flag, so impressions are sent once. The click listeners tag the search view model
 * before starting the search.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.article.searchwordsdk.model.SearchWord
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.categorytab.model.GuessSearchData
import com.ss.android.buzz.topic.categorytab.model.GuessSearchResult
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.HorizontalFlowLayout
import com.ss.android.utils.safeGet
import kotlin.jvm.internal.Ref

class BuzzGuessSearchListView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Whether the impression events of the visible words have already been reported
    var hasSend = false

    init {
        // Inflates with this view as the root; the listeners find R.id.rv_flex in this layout with
        // !!, so the layout must contain that child.
        ConstraintLayout.inflate(context, R.layout.id, this)
    }

    /**
     * The list holder is shared, so the position is looked up in whatever list it holds at the
     * moment of the click.
     */
    class RecommendClickListener(
        private val item: GuessSearchData,
        private val guessSearchListView: BuzzGuessSearchListView,
        private val guessSearchResult: GuessSearchResult?,
        private val data: Ref.ObjectRef<List<GuessSearchData>>,
        private val eventParams: EventParams,
        private val search: (String, String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val imprId = guessSearchResult?.imprId ?: 0L
            // indexOf gives -1 when the item is no longer in the current list, and !! throws if
            // the holder is still null; a missing id is sent as 0 and missing text as an empty
            // string.
            EventReporter.report(
                BuzzStatEvents.TrendingWordsClick(
                    imprId,
                    item.id ?: 0L,
                    "recom_search",
                    data.element!!.indexOf(item),
                    item.text ?: "",
                    "top_bar"
                )
            )

            // Tags the activity's BuzzSearchViewModel before the search runs; the cast throws
            // unless the host is a FragmentActivity.
            guessSearchListView.context?.getActivity()?.let {
                ViewModelProviders.of(it as FragmentActivity).get(BuzzSearchViewModel::class.java).queryData.value = "pre_search_page_guess"
            }
            // This is set before search is called, so the id is already in eventParams during that
            // call.
            eventParams.putLong("rec_impr_id", item.imprId ?: 0L)
            val text = item.text
            // A word with null text is still reported and tagged, but it starts no search.
            if (text != null) {
                search(text, "rec_search")
            }
        }
    }

    /**
     * onGlobalLayout runs on every layout pass; hasSend limits reporting to the first pass on
     * which the holder has a list.
     */
    class ImpressionLayoutListener(
        private val guessSearchListView: BuzzGuessSearchListView,
        private val data: Ref.ObjectRef<List<GuessSearchData>>,
        private val guessSearchResult: GuessSearchResult?
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            if (!guessSearchListView.hasSend && data.element != null) {
                val flowLayout = guessSearchListView.findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!
                val dataList = data.element
                val count = flowLayout.visibleChildCount
                // Positions map straight to list items: with 3 visible chips, indexes 0, 1 and 2
                // report the first three items. A position with no item is sent with id 0 and
                // empty text.
                for (index in 0..count - 1) {
                    val imprId = guessSearchResult?.imprId ?: 0L
                    val id = dataList.safeGet(index)?.id ?: 0L
                    val text = dataList.safeGet(index)?.text ?: ""
                    EventReporter.report(
                        BuzzStatEvents.TrendingWordsShow(
                            imprId,
                            id,
                            "recom_search",
                            index,
                            text,
                            "top_bar"
                        )
                    )
                }
                guessSearchListView.hasSend = true
            }
        }
    }

    /**
     * Uses the same once-per-view gating for SearchWord items, which report their own impressions.
     */
    class SearchWordShowListener(
        private val guessSearchListView: BuzzGuessSearchListView,
        private val data: Ref.ObjectRef<List<SearchWord>>
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            if (!guessSearchListView.hasSend && data.element != null) {
                val flowLayout = guessSearchListView.findViewById<HorizontalFlowLayout>(R.id.rv_flex)!!
                val dataList = data.element
                val count = flowLayout.visibleChildCount
                for (i in 0..count - 1) {
                    dataList.safeGet(i)?.show()
                }
                guessSearchListView.hasSend = true
            }
        }
    }

    class SearchWordClickListener(
        private val item: SearchWord,
        private val guessSearchListView: BuzzGuessSearchListView,
        private val search: (String, String) -> Unit
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // click() runs first, even when wordsContent is null.
            item.click()
            guessSearchListView.context?.getActivity()?.let {
                ViewModelProviders.of(it as FragmentActivity).get(BuzzSearchViewModel::class.java).queryData.value = "pre_search_page_guess"
            }
            val wordsContent = item.wordsContent
            if (wordsContent != null) {
                search(wordsContent, "rec_search")
            }
        }
    }
}
