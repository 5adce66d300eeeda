/*
 * Times how long a category page stays visible and reports enter and stay events. A listener
 * registered in onCreate records the start time when the page is shown. When the page is hidden,
 * the listener reports the elapsed time and, for four listed category names, also stores it.
 * findCachedView memoizes view lookups until onDestroyView clears them.
 */
package com.ss.android.buzz.home.category

import android.os.Bundle
import android.view.View
import com.bytedance.i18n.business.home.service.HomePreferenceStore
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.VisibilityListener

abstract class CategoryFragment: BaseBuzzFragment() {
    /**
     * Start of the current visible span. The hidden branch subtracts it, so a visible callback
     * must have set it first.
     */
    private var resumeTimeMillis = 0L

    private var visibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                resumeTimeMillis = System.currentTimeMillis()
                this@CategoryFragment.context?.let {
                    com.ss.android.buzz.util.EventReporter.sendEnterEvent(it, getEventParams())
                }
            } else {
                this@CategoryFragment.context?.let {
                    val eventParams = getEventParams()
                    val categoryName = getCategoryName()
                    val duration = System.currentTimeMillis()-resumeTimeMillis
                    EventReporter.report(it, BuzzEvent.StreamStayEvent().apply {
                        with(BuzzEventParams) { parseBuzzStreamStayParam(eventParams) }
                        this.mEnterBy = eventParams.getString("Enter By")
                        // Converts milliseconds to seconds: a duration of 12500 gives a stay time
                        // of 12.5.
                        this.mStayTime = duration.toDouble() / 1000f
                    }.toV3(eventParams))

                    // Written after the stay event is built, so the report carries the earlier
                    // Enter By value.
                    eventParams.putString("Enter By","Resume", true)
                    if (listOf("72", "391", "518", "536").contains(categoryName)) {
                        ServiceRegistry.getFirst(HomePreferenceStore::class.java).setDuration(duration)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.addVisibilityListener(visibilityListener)
    }

    open fun findCachedView(resId: Int): View? {
        if (viewCache50 == null) {
            viewCache50 = HashMap()
        }
        // A cached null reads the same as a missing entry, so ids whose lookup returned null are
        // looked up again. When the fragment has no view, null is returned and nothing is cached.
        var view = viewCache50!![resId]
        if (view == null) {
            view = this.view ?: return null
            view = view.findViewById<View>(resId)
            viewCache50!![resId] = view
        }
        return view
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    abstract fun getCategoryName(): String

    open fun clearViewCache() {
        viewCache50?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops views of a destroyed hierarchy from being served after the view is recreated.
        this.clearViewCache()
    }

    var viewCache50: HashMap<Int, View?>? = null

}
