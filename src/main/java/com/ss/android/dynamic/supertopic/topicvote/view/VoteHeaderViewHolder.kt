/*
 * Binds the vote board header. cycleType chooses the cycle label and whether the divider and date
 * selector are shown, and the WeekItem supplies the date text. Two debounced clicks either run
 * changeWeek or report a rules click and open the rules page through the in-app browser route.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.bytedance.router.SmartRouter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.SSTextView

class VoteHeaderViewHolder(
    val view: View,
    var changeWeek: () -> Unit,
    val cycleType: Int,
    val mCategory: String
) : FeedViewHolder<WeekItem>(view) {
    override fun bind(data: WeekItem) {
        // Values 3 and 2 show the divider and date selector and differ only in label. Any other
        // value, for example 1, hides both and uses a third label.
        if (cycleType == 3) {
            view.findViewById<View>(R.id.v_divider)!!.visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.tv_date)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.tv_cycle)!!.text = view.resources.getString(R.string.ayl)
        } else if (cycleType == 2) {
            view.findViewById<View>(R.id.v_divider)!!.visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.tv_date)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.tv_cycle)!!.text = view.resources.getString(R.string.ayf)
        } else {
            view.findViewById<View>(R.id.v_divider)!!.visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.tv_date)!!.visibility = View.GONE
            view.findViewById<SSTextView>(R.id.tv_cycle)!!.text = view.resources.getString(R.string.zr)
        }
        // This is set on every bind, even when the date selector is hidden.
        view.findViewById<SSTextView>(R.id.tv_date_text)!!.text = data.curDate
        // The lambda reads the changeWeek property when clicked, so a replacement assigned after
        // binding is the one that runs.
        view.findViewById<ConstraintLayout>(R.id.tv_date)!!.setOnDebounceClickListener(500) {
            changeWeek()
        }
        view.findViewById<ConstraintLayout>(R.id.tv_rules)!!.setOnDebounceClickListener(500) {
            EventReporter.report(BuzzStatEvents.RulesClickEvent())
            // The page address is a fixed base with mCategory appended, so an empty category opens
            // the base path.
            SmartRouter.buildRoute(view.context, "//supertopic/browser").withParam(
                "url",
                "https://m.topic-app.example/app/document/votev2-rules/" + mCategory
            ).withParam("title", view.resources.getString(R.string.r8)).open()
        }
    }
}
