/*
 * Click handler for the view-more row that reports the click, then, unless a refresh is already
 * running, switches the row to its loading look and calls viewMore.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class ViewMoreClickListener(private val holder: ViewMoreViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The event is reported on every click, including clicks that are ignored while
        // isRefreshing returns true.
        EventReporter.report(
            BuzzStatEvents.RecommendTopicListViewMoreEvent()
        )
        if (!holder.isRefreshing()) {
            with(holder.itemView) {
                findViewById<SSImageView>(R.id.view_more_icon)!!.visibility = View.GONE
                findViewById<CircularProgressView>(R.id.view_more_loading)!!.visibility =
                    View.VISIBLE
                findViewById<SSTextView>(R.id.view_more_title)!!.text =
                    context.getString(R.string.b3h)

                // The loading look stays until the row is bound again.
                holder.viewMore()
            }
        }
    }
}
