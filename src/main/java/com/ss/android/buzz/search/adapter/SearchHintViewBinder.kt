/*
 * Fills the pre-search trends card, a custom list view whose flex container is rebuilt from the
 * item's hot words on every bind. The binder first writes two position keys into the shared
 * eventParamHelper, so they stay on it for every later event that uses that object. It then clears
 * the flex container and adds one entry for each non-empty trend and each non-empty real-time
 * word, reporting an impression for each one. A fixed-height view-more row comes last. Finally it
 * sets the title, the description and the more link, whose listener receives the same
 * eventParamHelper.
 */
package com.ss.android.buzz.search.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.ss.android.buzz.search.model.HotWordsV2Item
import com.ss.android.buzz.search.view.BuzzSearchHintListView
import com.ss.android.buzz.search.view.TrendsEntryClickListener
import com.ss.android.buzz.search.view.TrendsViewMoreClickListener
import com.ss.android.utils.dipToPx
import com.ss.android.buzz.view.TrendsViewMoreView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class SearchHintViewBinder(
    val typeface1: Typeface,
    val typeface2: Typeface,
    val eventParamHelper: EventParams,
    val wordSelect: (data: String, searchType: String) -> Unit
) : ItemViewBinder<HotWordsV2Item, GenericViewHolder>(){
    /**
     * The row view is built in code rather than inflated, and it fills the parent's width while
     * wrapping its content in height.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GenericViewHolder {
        val realView = BuzzSearchHintListView(inflater.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        return GenericViewHolder(realView)
    }

    override fun onBindViewHolder(holder: GenericViewHolder, item: HotWordsV2Item) {
        (holder.view as? BuzzSearchHintListView)?.apply listView@{
            // append params for all event
            eventParamHelper.apply {
                // These putString calls act on the binder's own eventParamHelper, so each bind
                // rewrites the two keys on the object passed to every listener created below.
                putString("helo_trends_show_position", "pre_search_page_trends", false)
                putString("topic_click_position", "search", false)
            }

            findViewById<View>(R.id.view_div)!!.visibility = View.GONE
            findViewById<FrameLayout>(R.id.iv_flex_delete)!!.visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.rv_flex)!!.apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.COLUMN
                alignItems = AlignItems.FLEX_START
            }

            // Clearing before adding keeps a recycled view from piling up entries from earlier
            // binds.
            findViewById<FlexboxLayout>(R.id.rv_flex)!!.removeAllViews()

            item.hotWordsV2.trends?.filter {
                it.text.isNotEmpty()
            }?.forEach {
                reportTrendsImpression(it, eventParamHelper)
                // The position passed is the index in the unfiltered trends list, so skipped empty
                // entries still count: for trends texts "", "a", "b", the entries get positions 1
                // and 2. indexOf finds the first equal element, so equal duplicates share one
                // position.
                findViewById<FlexboxLayout>(R.id.rv_flex)!!.addView(
                    buildTrendsView(
                        eventParamHelper,
                        typeface1,
                        typeface2,
                        item.hotWordsV2.trends?.indexOf(it) ?: 0,
                        it,
                        wordSelect
                    )
                )
            }

            item.hotWordsV2.realTimes?.filter {
                it.text.isNotEmpty()
            }?.forEach {
                reportTrendsImpression(it, eventParamHelper)
                // isRise is set on the model object itself before the entry is built, so the flag
                // stays on the item after this bind, and every real-time entry gets position 0.
                it.isRise = true
                findViewById<FlexboxLayout>(R.id.rv_flex)!!.addView(
                    buildTrendsView(
                        eventParamHelper,
                        typeface1,
                        typeface2,
                        0,
                        it,
                        wordSelect
                    )
                )
            }

            findViewById<FlexboxLayout>(R.id.rv_flex)!!.addView(
                TrendsViewMoreView(context).apply {
                    // The 48 dp height and the 6 dp and 8 dp margins are converted to pixels for
                    // the screen density, e.g. 144, 18 and 24 px at density 3.0.
                    val height = 48.dipToPx(context).toInt()
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        height
                    ).also {
                        it.setMargins(
                            0,
                            6.dipToPx(context).toInt(),
                            0,
                            8.dipToPx(context).toInt()
                        )
                    }

                    orientation = LinearLayout.HORIZONTAL
                    setOnClickListener(
                        TrendsViewMoreClickListener(this, this@listView, eventParamHelper)
                    )
                    setBackgroundResource(R.drawable.gz)
                }
            )


            // The title is restyled on every bind to bold black 14 sp text and made visible.
            findViewById<TextView>(R.id.tv_flex_title)!!.apply {
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                setTextColor(Color.BLACK)
                textSize = 14F
                visibility = View.VISIBLE
                text = resources.getText(R.string.lw)
            }
            findViewById<FrameLayout>(R.id.iv_flex_delete)!!.apply {
                visibility = View.GONE
            }

            // show 查看更多
            findViewById<TextView>(R.id.tv_flex_more)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flex_desc)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flex_desc)!!.text = resources.getText(R.string.s0)
            findViewById<TextView>(R.id.tv_flex_more)!!.setOnClickListener(
                TrendsEntryClickListener(
                    this, eventParamHelper
                )
            )
        }
    }
}
