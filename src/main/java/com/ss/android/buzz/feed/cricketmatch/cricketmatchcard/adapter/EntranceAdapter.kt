/*
 * Binds a text item into a tappable entrance card whose size comes from the screen width. A tap
 * launches in GlobalScope on ThreadPools.commonDispatcher. It writes the entrance position into
 * the holder's event params, reports a main entrance click with those params, and opens model.text
 * as a SmartRouter route that carries the same params.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.multitype.ItemViewBinder

class EntranceAdapter(
    val eventParamHelper: EventParams
) : ItemViewBinder<MatchModel.TextHolder, EntranceViewHolder>() {

    override fun onBindViewHolder(
        holder: EntranceViewHolder,
        model: MatchModel.TextHolder
    ) {
        holder.rootView.setOnClickListener(object :
            ThrottledClickListener(1000L) {
            override fun onThrottledClick(v: View) {
                // Each tap rewrites "cricket_entrance_position" before the report, so both the
                // event and the opened route carry "channel_card".
                GlobalScope.launch(ThreadPools.commonDispatcher) {
                    holder.eventParamHelper.putString(
                        "cricket_entrance_position",
                        "channel_card",
                        false
                    )
                    EventReporter.report(
                        BuzzStatEvents.CricketMainEntranceClick(
                            holder.eventParamHelper
                        )
                    )
                    val context = holder.rootView.context
                    // The elvis falls back to the application context when the view's context
                    // comes back null.
                    SmartRouter.buildRoute(
                        context ?: FrameworkGlobals.application,
                        model.text
                    ).withEventHelper(holder.eventParamHelper)
                        .open()
                }
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EntranceViewHolder {
        val view = inflater.inflate(R.layout.lp, parent, false)
        view?.layoutParams?.also {
            // Width is 87% of screen width and height is 73% of that width. A 1080 px screen gives
            // a 939 by 685 px card.
            it.width = (ScreenUtils.getScreenWidth(parent.context) * 0.87f).toInt()
            it.height = (it.width * 0.73f).toInt()
        }
        // Every holder gets the adapter's single EventParams, so all cards share one set of
        // params.
        return EntranceViewHolder(view, eventParamHelper)
    }
}
