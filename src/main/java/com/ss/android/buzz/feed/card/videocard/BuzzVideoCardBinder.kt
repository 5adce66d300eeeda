/*
 * Creates and binds video card view holders for the feed. createHolder chooses between two layouts
 * by a model config flag, inflating one through the base page's activity inflater and the other
 * through the supplied inflater. When the second layout does not inflate into a BuzzVideoCardView,
 * its top levels are dumped in a coroutine and reported as an exception before one more inflation.
 * Every holder gets its own EventParams derived from the binder's helper, plus the shared
 * VideoCardActionBar config.
 */
package com.ss.android.buzz.feed.card.videocard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflaterHooks
import androidx.core.view.children
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.card.videocard.view.BuzzVideoCardView
import com.ss.android.buzz.feed.card.videocard.view.BuzzVideoCardViewHolder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BuzzVideoCardBinder(impressionGroup: ImpressionGroup, impressionManager: ImpressionManager<EventRecord>, config: VideoCardActionBar, mEventParamHelper: EventParams) : ImpressionItemViewBinder<VideoCardModel, BuzzVideoCardViewHolder>(impressionGroup, impressionManager) {

    /**
     * Holds the constructor's config; createHolder reads basePage from it and passes the same
     * instance to every holder.
     */
    val presenter: VideoCardActionBar = config
    val eventParamHelper: EventParams = mEventParamHelper

    override fun bindData(holder: BuzzVideoCardViewHolder, item: VideoCardModel) {
        super.bindData(holder, item)
        // The holder binds the card's presenter (its data, then its children).
        holder.bind(item)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzVideoCardViewHolder {
        var view: View? = null
        // The flag is read on each holder creation, so a changed value applies to the next holder
        // created.
        val enableNewCard = BuzzModelConfig.mainFeedEnableNewCard.readValue()
        when {
            enableNewCard == true -> {
                // Any step of this chain may be null, in which case view stays null.
                view = presenter.basePage?.activity?.layoutInflater?.inflate(
                    R.layout.ks,
                    parent,
                    false
                )
            }
            enableNewCard == false -> {
                view = inflater.inflate(
                    R.layout.kr,
                    parent,
                    false
                )
                if (view !is BuzzVideoCardView) {
                    // The inflated card has an unexpected type: report its view tree, then inflate again.
                    view?.let { topView ->
                        CoroutineScope(
                            topView.context.coroutineContextOf() + ThreadPools.commonDispatcher
                        ).launch{
                            // Launch returns at once, so the dump and report do not hold up the
                            // inflation below; an exception while walking is appended in place of
                            // the rest of the tree.
                            val logInfo = buildString {
                                try {
                                    // Starting at level 1 with a maximum of 2 logs the root and
                                    // its direct children only.
                                    dumpViewTree(topView, this, 1, 2)
                                } catch (ex: Exception){
                                    append("exception -> $ex")
                                }
                            }
                            // The report records LayoutInflaterHooks.x2cEnabled alongside the
                            // dump.
                            ExceptionReporter.report(
                                IllegalArgumentException("logInfo = $logInfo; enableX2c = ${LayoutInflaterHooks.x2cEnabled}")
                            )
                        }
                    }
                    // Inflates the same layout again with the same inflater; this result goes to
                    // the holder.
                    view = inflater.inflate(
                        R.layout.kr,
                        parent,
                        false
                    )
                }
            }
        }
        // Each holder gets a new child of eventParamHelper named after this binder.
        val newParam = EventParams(eventParamHelper, BuzzVideoCardBinder::class.java.name)
        return BuzzVideoCardViewHolder(
            view as BuzzVideoCardView,
            newParam,
            presenter,
            feedAnalyseManager,
            feedAnalyseGroup
        )
    }

    /**
     * Depth-first walk appending one line per view with its level, simple class name and resource
     * name. When getResourceName throws, as it does for an id it cannot resolve, the exception
     * text stands in for the name. Recursion stops once treeLevel reaches maxTreeDepth, so with 1
     * and 2 a root with three children yields four lines.
     */
    private fun dumpViewTree(v: View, builder: StringBuilder, treeLevel: Int, maxTreeDepth: Int) {
        val resName = try {
            val res = (v.context).resources
            val resId = v.id
            res.getResourceName(resId)
        } catch (ex: Exception) {
            ex.toString()
        }
        builder.appendLine("treeLevel = $treeLevel, class = ${v.javaClass.simpleName},  id = $resName;")
        if (treeLevel >= maxTreeDepth) return
        val nextTreeLevel = treeLevel + 1
        if (v is ViewGroup) {
            v.children.forEach { child: View -> dumpViewTree(child, builder, nextTreeLevel, maxTreeDepth) }
        }
    }
}
