/*
 * Times each subclass's createViewHolder and bindViewHolder call with wall-clock milliseconds.
 * When the optional DiscoverAnalyseHelper has discoverAnalyseEnabled set, it reports an
 * RdDiscoverBinderCost event carrying the method name, the elapsed time and the binder's label. A
 * null helper means nothing is timed or attached, and the subclass methods still run.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.buzz.discover.view.analyse.DiscoverHeader
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import me.drakeet.multitype.ItemViewBinder

abstract class BaseImpressionBinder<T, VH : RecyclerView.ViewHolder>(
    private val impressionGroup: DiscoverAnalyseHelper?
): ItemViewBinder<T, VH>(), DiscoverHeader {

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
    abstract fun bindViewHolder(holder: VH, item: T)

    final override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        // Only the createViewHolder call falls inside this window, so the reported time covers the
        // subclass's inflation and holder construction alone.
        val time = System.currentTimeMillis()
        val holder = createViewHolder(inflater, parent)
        val difTime = System.currentTimeMillis() - time
        impressionGroup?.let {
            if(it.discoverAnalyseEnabled) {
                EventReporter.report(BuzzStatEvents.RdDiscoverBinderCost("onCreateViewHolder", difTime, label))
            }
        }
        return holder
    }

    @Suppress("LABEL_NAME_CLASH")
    final override fun onBindViewHolder(holder: VH, item: T) {
        // This window starts before the draw listener is registered, so that registration counts
        // toward the reported bind cost along with bindViewHolder.
        val time = System.currentTimeMillis()
        impressionGroup?.let { impressionGroup ->
            val view = holder.itemView
            //对头进行计时
            if(impressionGroup.reportEnabled) {
                // reportEnabled lives on the helper that every binder built with it shares.
                // Clearing it here means only the first bind that finds it true attaches a
                // pre-draw listener, and later binds skip this step while it stays false.
                val observer = view.viewTreeObserver
                val listener = DiscoverAnalyseHelper.DrawDurationListener(view, observer, impressionGroup)
                observer.addOnPreDrawListener(listener)
                impressionGroup.reportEnabled = false
            }
        }
        bindViewHolder(holder, item)
        val difTime = System.currentTimeMillis() - time
        impressionGroup?.let {
            if(it.discoverAnalyseEnabled) {
                EventReporter.report(BuzzStatEvents.RdDiscoverBinderCost("onBindViewHolder", difTime, label))
            }
        }
    }
}
