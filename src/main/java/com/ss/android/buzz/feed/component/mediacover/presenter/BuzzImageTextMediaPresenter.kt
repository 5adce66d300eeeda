/*
 * Shows one gallery card's image cover inside rich text by binding the card to the view together
 * with a fixed cover position. When loaded at the end position with a model bound, it opens the
 * card's detail screen, caches the article and emits a VisibilityEvent to observers. Its
 * statistics tracker is the EventParams passed in at construction.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.extensions.openDetailFromMediaCover
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.card.gallery.GalleryCardItem
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImageTextMediaPresenter(
    view: ImageMediaContract.ImageMediaView,
    val helper: EventParams,
    val coverConfig: FrameCoverConfig,
    logger: FeedAnalyseLogger?,
    data: AnalyseEvent?,
    val coverPosition: Int
) : MediaCoverPresenter<GalleryCardItem, ImageMediaContract.ImageMediaPresenter, ImageMediaContract.ImageMediaView, MediaCoverConfig>(
    view,
    coverConfig,
    helper,
    logger,
    data
), ImageMediaContract.ImageMediaPresenter {

    init {
        view.setPresenter(this)
    }

    override fun getStatisticTracker(): EventParams {
        return helper
    }

    /**
     * Only the end position acts. At any other position, or when no model has been bound yet,
     * onLoad does nothing.
     */
    override fun onLoad() {
        if (coverPosition == CustomRichSpanView.POSITION_END) {
            (model as GalleryCardItem?)?.let {
                it.openDetailFromMediaCover(view.getCtx(), helper)
                // The article can be null. In that case the cache is skipped, but the
                // VisibilityEvent is still sent.
                it.article?.let { article ->
                    RandomIdCache.putById(article.groupId, article)
                }
                notifyObservers(VisibilityEvent())
            }
        }
    }

    /**
     * The value is used directly as the cover width; nothing is subtracted or stored here.
     */
    override fun setProgress(progress: Int) {
        view.setCoverWidth(progress)
    }

    override fun bind(model: GalleryCardItem) {
        super.bind(model)

        // coverPosition is fixed at construction, so every bind passes the same position to the
        // view.
        view.bindCard(model, coverPosition)
    }


}
