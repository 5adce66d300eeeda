/*
 * Holder for the leading "more" entry. Binding only attaches a shared click listener that opens
 * the edit-status route and then reports the click.
 */
package com.ss.android.buzz.status.statusviewer.holder

import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.ug.status.event.StatusReporter
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.android.extensions.LayoutContainer

class MoreViewHolder(rootView: View, eventParamHelper: EventParams):StatusViewHolder(
    rootView, eventParamHelper
),LayoutContainer {

    override fun bindData(data: Any) {
        with(data as StatusDataInfo) {
            // A data value that is not a StatusDataInfo throws here, and a missing view fails at
            // the !!; the with block uses none of the item's fields.
            itemView.findViewById<FrameLayout>(R.id.status_item_more_pic)!!.setOnClickListener(MoreClickListener)
        }
    }

    /**
     * Payload refreshes change nothing here, since this entry shows no download state.
     */
    override fun bind(item: StatusDataInfo) {
        //ignore
    }

    override val containerView: View?
        get() = itemView

    /**
     * One object serves every holder; it keeps no per-item state and routes through the
     * application context rather than a view.
     */
    object MoreClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            SmartRouter.buildRoute(BaseApplication.getInstance().applicationContext,"//buzz/status/edit_status")
                .open()
            // Reporting runs after the route is opened.
            ServiceRegistry.getFirst(StatusReporter::class.java).trackClickWithExtra("normal","all_status")
        }
    }
}
