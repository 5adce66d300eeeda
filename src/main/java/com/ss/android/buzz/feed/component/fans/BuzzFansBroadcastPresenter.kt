/*
 * Shows and hides the fans-broadcast block inside a feed item and handles clicks on it. bindFansB
 * decides visibility from the item data and a stored switch, inflates the block from a ViewStub
 * the first time, and hands this presenter to the view. Clicks come back through bindFansA, which
 * reports a click event and then opens the link. getFansState gives the view the category name
 * used in both events.
 */
package com.ss.android.buzz.feed.component.fans

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastInsightsParams
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.statistic.event.EventReporter

class BuzzFansBroadcastPresenter(private val view: ViewGroup, private val mConfig: BuzzFansBroadcastConfig) :
    FansContract.FansPresenter {

    override fun onAction() {

    }

    override fun getFansState(): BuzzFansBroadcastConfig {
        return mConfig
    }

    /**
     * Reports the click event first and only then routes the URL, so the event is sent even if
     * opening the link fails.
     */
    override fun bindFansA(params: FansBroadcastInsightsParams) {
        EventReporter.report(
            view.context,
            BuzzStatEvents.BroadcastInsightClick(params.groupId, params.categoryName)
        )
        SchemaRouter.INSTANCE.openUrl(view.context, params.url)
    }


    override fun bindFansB(data: FansBroadcastParams) {

        // 开关关闭，或者 data 里面没有 fansBroadcast = 1
        val fansLayout = view.findViewById<BuzzFansBroadcastView>(R.id.fans_layout)
        // A null switch value counts as off, so the block stays hidden until the switch is
        // explicitly true.
        if (data.fansBroadcast != 1 || BuzzSPModel.enableFeedFansBroadcast.value != true) {
            fansLayout?.visibility = View.GONE
            return
        }

        // view 为空，进行创建
        if (fansLayout == null) {
            // This branch runs only before the first inflation. The host layout must then contain
            // stub_fans_view, and the inflated layout must carry the id fans_layout as a
            // BuzzFansBroadcastView.
            val stubView = view.findViewById<ViewStub>(R.id.stub_fans_view)
            stubView!!.inflate()
            val inflatedView = view.findViewById<View>(R.id.fans_layout)
            bindView(inflatedView as BuzzFansBroadcastView, data)
        } else {
            bindView(fansLayout, data)
        }
    }

    private fun bindView(view: BuzzFansBroadcastView, data: FansBroadcastParams) {
        view.visibility = View.VISIBLE
        // The presenter must be set before bindData, because bindData reads the lateinit
        // fansPresenter right away.
        view.presenter = this
        view.bindData(data)
    }

}
