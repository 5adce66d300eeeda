/*
 * Ties an ImpressionManager to a page lifecycle. It registers itself with the LifeCycleInvoker on
 * construction and unregisters on destroy. Impressions resume on resume. On pause, or on hide
 * without an earlier pause, it pauses them and hands the packed impressions, with
 * eventParamHelper, to the registered impression listener.
 */
package com.ss.android.buzz.comment.impression

import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.ActivityLifecycleListener
import com.ss.android.uilib.base.page.LifeCycleInvoker

class CommentImpressionController(
    val lifeCycleInvoker: LifeCycleInvoker,
    val impressionManager: ImpressionManager<EventRecord>,
    val eventParamHelper: EventParams
) : ActivityLifecycleListener.Adapter() {

    /**
     * True once onPause has reported, which stops onHide from reporting the same impressions
     * again; onResume clears it.
     */
    private var impressionShown: Boolean = false

    /**
     * Constructing the controller is enough to receive lifecycle calls.
     */
    init {
        lifeCycleInvoker.addLifecycleListener(this)
    }

    override fun onResume() {
        impressionManager.resumeImpressions()
        impressionShown = false
    }

    override fun onDestroy() {
        lifeCycleInvoker.removeLifecycleListener(this)
    }

    override fun onPause() {
        impressionManager.pauseImpressions()
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).getImpressionListener()
            .reportImpressions(
                FrameworkGlobals.application,
                impressionManager.packImpressions(),
                eventParamHelper
            )
        impressionShown = true
    }

    override fun onHide() {
        // For example, a pause followed by a hide reports once, while a hide with no earlier pause
        // reports here.
        if (!impressionShown) {
            impressionManager.pauseImpressions()
            ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).getImpressionListener()
                .reportImpressions(
                    FrameworkGlobals.application,
                    impressionManager.packImpressions(),
                    eventParamHelper
                )
        }
    }

    override fun onStop() {
    }

    override fun onShow() {
    }

    override fun onStart() {}
}
