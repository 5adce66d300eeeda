/*
 * Binds gallery image cards (GalleryImageCard) to ImageCardViewHolder on top of the
 * impression-tracking binder base class. createHolder inflates the card layout. If the root is not
 * a BuzzImageCardView, it reports a dump of the view tree in the background and inflates once more
 * before casting. bindData runs the base binding and then hands the item to the holder. Each
 * holder gets its own EventParams built from the shared helper and this class name, plus the
 * presenter and the base class's feedAnalyseManager and feedAnalyseGroup.
 */
package com.ss.android.buzz.feed.card.imagecard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflaterHooks

import androidx.core.view.children

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.view.BuzzImageCardView
import com.ss.android.buzz.feed.card.imagecard.view.ImageCardViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.ExceptionReporter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Buzz图集Card的View binder
 */
class BuzzImageCardBinder constructor(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    val config: BuzzShareActionBarPresenter,
    val mEventParamHelper: EventParams
) :
    ImpressionItemViewBinder<GalleryImageCard, ImageCardViewHolder>(
        impressionGroup,
        impressionManager
    ) {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ImageCardViewHolder {
        // Inflated unattached, so the parent only supplies layout params.
        val view = inflater.inflate(R.layout.ex, parent, false)
        val realImageCardView =
            if (view is BuzzImageCardView) view else {
                // report exception for debug
                view?.let { topView ->
                    CoroutineScope(topView.context.coroutineContextOf() + ThreadPools.commonDispatcher).launch {
                        // The dump and report run in a coroutine on ThreadPools.commonDispatcher,
                        // so createHolder goes on without waiting for them.
                        val logInfo = StringBuilder()
                        try {
                            // With levels 1 to 2, this records the inflated root and, if it is a
                            // ViewGroup, its direct children.
                            dumpViewTree(topView, logInfo, 1, 2)
                        } catch (throwable: Exception) {
                            // A failure during the dump is appended to the log, so the report is
                            // still sent.
                            logInfo.append("exception -> $throwable")
                        }
                        // The report carries the dumped tree together with the
                        // LayoutInflaterHooks.x2cEnabled flag.
                        ExceptionReporter.report(
                            IllegalArgumentException(
                                "logInfo = $logInfo; enableX2c = ${LayoutInflaterHooks.x2cEnabled}"
                            )
                        )
                    }
                }
                // Inflates the same layout a second time; the result is cast to BuzzImageCardView,
                // which throws ClassCastException if it is again another type.
                inflater.inflate(R.layout.ex, parent, false)
            } as BuzzImageCardView

        return ImageCardViewHolder(
            realImageCardView,
            EventParams(mEventParamHelper, BuzzImageCardBinder::class.java.name),
            config,
            feedAnalyseManager,
            feedAnalyseGroup
        )
    }

    /**
     * Appends one line per view with its level, simple class name and resource name, recursing
     * depth-first until maxLevel.
     */
    private fun dumpViewTree(current: View, output: StringBuilder, level: Int, maxLevel: Int) {
        // getResourceName throws for a view with no id or an unknown id, and the exception text
        // then takes the place of the name.
        output.append(
            "treeLevel = $level, class = ${current.javaClass.simpleName}, " +
                " id = ${
                    try {
                        current.context.resources.getResourceName(current.id)
                    } catch (e: Exception) {
                        e.toString()
                    }
                }" + ";\n"
        )
        // Called with 1 and 2, only two levels are ever written.
        if (level >= maxLevel) {
            return
        }
        if (current !is ViewGroup) return
        current.children.forEach {
            dumpViewTree(it, output, level + 1, maxLevel)
        }
    }

    override fun bindData(holder: ImageCardViewHolder, item: GalleryImageCard) {
        // The base binder's handling runs before the holder binds the item.
        super.bindData(holder, item)
        holder.bind(item)
    }
}
