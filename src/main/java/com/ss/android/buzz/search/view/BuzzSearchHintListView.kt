/*
 * Renders search history as wrapping chips in a flexbox and builds trend rows and their analytics
 * events. showHints clears the box and resets the row state, then buildHistoryViews measures each
 * chip and feeds it to layoutHintView, whose running lineCount and remainingWidth decide which
 * chips are kept. The collapsed form ends with a view-all chip that sets loadingData to false and
 * calls showHints again, giving the expanded form.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.entity.BuzzSearchHistory
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.view.TrendsListView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import com.ss.android.utils.getWindowWidth
import com.ss.android.utils.hideKeyboardDelayed
import kotlinx.android.synthetic.main.ia.view.*

public class BuzzSearchHintListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  // Set only for a FragmentActivity context; while it is null, showHints uses collapsed mode.
  var searchViewModel: BuzzSearchViewModel? = null

  val schemaHotWords = "//buzz/topic/hotwords"

  private val availableWidth: Int // 一行最大可用宽度
  // Advanced only by layoutHintView, and compared by buildHistoryViews against the line limits.
  var lineCount = 0 // 最后一行序号
  private var remainingWidth = 0 // 最后一行最大可用宽度
  private val measureSpec: Int

  private val collapseLineCount: Int
  private val expandLineCount: Int

  init {
    inflate(context, R.layout.ia, this)
    if (context is FragmentActivity) {
      searchViewModel = ViewModelProviders.of(context)[BuzzSearchViewModel::class.java]
    }
    availableWidth =
      (context.getWindowWidth() - 6.dipToPx(context) * 2.0f).toInt()
    // Every chip is measured with this AT_MOST spec, so it reports its own wrapped width.
    measureSpec = MeasureSpec.makeMeasureSpec(1073741823, MeasureSpec.AT_MOST)
    remainingWidth = availableWidth
    // Defaults are 3 and 9 lines when the stored config leaves them unset.
    collapseLineCount = BuzzSPModel.buzzSearchHistoryConfig.config.collapseLineCount ?: 3
    expandLineCount = BuzzSPModel.buzzSearchHistoryConfig.config.expandLineCount ?: 9
  }

  fun showHints(dataList: List<BuzzSearchHistory>, isFull: Boolean, wordSelect: (String, String) -> Unit) {
    configureFlexbox()
    rv_flex.removeAllViews()
    // Must come before buildHistoryViews, which continues from lineCount and remainingWidth;
    // otherwise a repeat call would start from the last line of the previous layout.
    resetRowState()
    // True for a null or true loadingData, which selects collapsed mode (a cut only when rows
    // exceed collapseLineCount); only the false set by the view-all chip expands.
    val isExpand = (searchViewModel?.loadingData?.value != false)
    buildHistoryViews(dataList, wordSelect, isExpand).forEach {
      rv_flex.addView(it)
    }
    iv_flex_delete.setOnClickListener {
      (context as FragmentActivity).supportFragmentManager?.let {
        ClearHistoryDialog().show(it, "BuzzHotTopicsSearchItemBinder")
      }
    }
    applyTitleStyle()

    iv_direct.visibility = View.GONE
    tv_flex_more.visibility = View.GONE
    tv_flex_title.visibility = View.VISIBLE
    iv_flex_delete.visibility = View.VISIBLE
    tv_flex_title.text = resources.getText(R.string.ro)
  }

  private fun resetRowState() {
    remainingWidth = availableWidth
    lineCount = 0
  }

  fun configureFlexbox() {
    with(rv_flex) {
      flexWrap = FlexWrap.WRAP
      flexDirection = FlexDirection.ROW
      alignItems = AlignItems.FLEX_START
    }
  }

  fun applyTitleStyle() {
    if (BuzzSPModel.heloTrendAbTestEnable.value) {
      tv_flex_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
      tv_flex_title.setTextColor(Color.BLACK)
      tv_flex_title.textSize = 14f
    }
  }

  // Counts wraps, which is one less than the line count for a non-empty list. Example with
  // availableWidth 348 and widths 100, 200, 100: width goes 248, then 48, then 100 wraps, so rows
  // is 1.
  private fun countRows(views: List<View>): Int {
    var rows = 0
    var width = availableWidth
    views.forEach { view ->
      view.measure(measureSpec, measureSpec)
      val viewWidth = view.measuredWidth
      if (width < viewWidth) {
        rows += 1
        width = availableWidth
        if (viewWidth >= width) {
          // the view fills a whole line on its own
          width = 0
          return@forEach
        }
      }
      width -= viewWidth
    }
    return rows
  }

  // Chips left out of the returned list are never added to the flexbox; a chip click sets
  // queryData to the history position and passes the text to wordSelect as history.
  private fun buildHistoryViews(
    dataList: List<BuzzSearchHistory>,
    wordSelect: (String, String) -> Unit,
    isCollapse: Boolean
  ): List<View> {
    val views = dataList.map { history ->
      BuzzSearchHintView(context).apply {
        bindItem(history)
        setOnClickListener {
          EventReporter.report(HistoryClickStat())
          this@BuzzSearchHintListView.context?.getActivity()?.run {
            ViewModelProviders.of(this)[BuzzSearchViewModel::class.java].queryData.value = "pre_search_page_history"
          }
          wordSelect(history.text, "history")
        }
      }
    }

    val rows = countRows(views)
    val filtered = mutableListOf<View>()
    if (isCollapse && rows > collapseLineCount) {
      var firstView = true
      views.forEach {
        layoutHintView(it, collapseLineCount, true, firstView)
        // Keeps chips on earlier lines, and those on the collapse line that still leave width
        // after the space reserved for view-all; all later chips are dropped.
        if ((lineCount < collapseLineCount) || (lineCount == collapseLineCount && remainingWidth != 0)) {
          filtered.add(it)
        }
        firstView = false
      }
      val viewMoreView = BuzzViewAllHistoryView(context).apply {
        applyTrendHintStyle()
        setOnClickListener {
          this@BuzzSearchHintListView.hideKeyboardDelayed()
          searchViewModel?.loadingData?.value = false
          showHints(dataList, false, wordSelect)
        }
      }
      filtered.add(viewMoreView)
    } else {
      var firstView = true
      for (view in views) {
        layoutHintView(view, expandLineCount, false, firstView)
        if (lineCount <= expandLineCount) {
          filtered.add(view)
        }
        firstView = false
      }
    }
    return filtered
  }

  private fun layoutHintView(hintView: View, lineIndex: Int, showViewAll: Boolean, isFirstPos: Boolean) {
    hintView.measure(measureSpec, measureSpec)
    val viewWidth = hintView.measuredWidth
    if (remainingWidth < viewWidth) {
      if(!isFirstPos) {
        lineCount += 1
      }
      if (lineCount == lineIndex && showViewAll) {
        val viewAllWidth = BuzzViewAllHistoryView(context).run {
          measure(measureSpec, measureSpec)
          measuredWidth
        }
        // Example: availableWidth 348, view-all 80 and chip 200 leave 68; a chip of 268 or more
        // leaves 0, which the collapse filter treats as not fitting.
        remainingWidth = if (viewWidth >= availableWidth - viewAllWidth) {
          0
        } else {
          availableWidth - viewWidth - viewAllWidth
        }
      } else {
        // A chip at least as wide as the line fills it, so the next chip wraps.
        remainingWidth = if (viewWidth < availableWidth) {
          availableWidth - viewWidth
        } else {
          0
        }
      }
    } else {
      remainingWidth -= viewWidth
    }
  }

  // Returns a 48dp row with an 8dp bottom margin without adding it here; TrendsItemClickListener
  // handles its click.
  fun buildTrendsView(eventParams: EventParams, normalFont: Typeface?, boldTypeface: Typeface?, rank: Int, data: BuzzHotWordsData, wordSelect: (String, String) -> Unit): View {
    val trendView = TrendsListView(context).apply {
      layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48).toInt()).also { params ->
        params.setMargins(0, 0, 0, ScreenUtils.dpToPx(8).toInt())
      }
      setBackgroundResource(R.drawable.gz)
      bindItem(normalFont, boldTypeface, data, rank, BuzzSPModel.heloTrendHasNumEnable.value)
      setOnClickListener(TrendsItemClickListener(this, this@BuzzSearchHintListView, normalFont, boldTypeface, data, rank, wordSelect, eventParams))
    }

    return trendView
  }

  // Type 2 is labelled topic; any other type is labelled trends.
  fun reportTrendsImpression(data: BuzzHotWordsData, eventParams: EventParams) {
    val trendClass = if (data.type == 2) {
      "topic"
    } else {
      "trends"
    }
    BuzzStatEvents.TrendsImpressionEvent(eventParams).apply {
      trendId = data.id
      this.trendClass = trendClass
      imprId = data.impressionId
      EventReporter.report(this)
    }
  }

  companion object {
    /**
     * Here only type 1 is trends and any other value, null included, is topic, which is the
     * reverse default of the impression event.
     */
    @JvmStatic
    fun reportTrendsClick(view: BuzzSearchHintListView, type: Int?, impressionId: Long?) {
      val trendClass = if (type == 1) {
        "trends"
      } else {
        "topic"
      }
      EventReporter.report(TrendsClickStat().apply {
        combineMapV3(
          mapOf(
            "trend_class" to trendClass,
            "position" to "pre_search_page_trends",
            "impr_id" to impressionId
          )
        )
      })
    }
  }
}
