/*
 * Presents a repost that wraps an image-in-text cover and a content block, both built on the
 * container view's sub-views. Width goes to the container view rather than to a child. No
 * lifecycle methods are overridden here, and this class never adds itself as an observer of either
 * child. onAction(action) still re-emits any event it receives to this presenter's observers. bind
 * uses the model index to decide whether to rebind both children.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.ImageContainerContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.ImageCoverModel
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.GridCoverConfig
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImageTextMediaRepostPresenter(
    view: ImageContainerContract.ImageContainerView,
    val helper: EventParams,
    val coverConfig: GridCoverConfig,
    logger: FeedAnalyseLogger?,
    data: AnalyseEvent?,
    val coverPosition: Int
) : MediaCoverPresenter<ImageCoverModel, ImageContainerContract.ImageContainerPresenter, ImageContainerContract.ImageContainerView, MediaCoverConfig>(
    view,
    coverConfig,
    helper,
    logger,
    data
), ImageContainerContract.ImageContainerPresenter {

    /**
     * This child gets the same coverPosition, so its onLoad opens the detail only when that
     * position is CustomRichSpanView.POSITION_END. Its FrameCoverConfig takes only the locale and
     * page from the GridCoverConfig.
     */
    var imageMediaPresenter: BuzzImageTextMediaPresenter = BuzzImageTextMediaPresenter(
        view.getImageMediaView(),
        helper,
        FrameCoverConfig(coverConfig.mLocale, coverConfig.page),
        logger,
        data,
        coverPosition
    )

    /**
     * The text child uses the container's content sub-view and the shared EventParams.
     */
    var contentPresenter: ContentPresenter = ContentPresenter(
        view.getContentView(),
        helper,
        ContentConfig(true, maxLines = 0)
    )

    /**
     * This block runs after both children are built, and each child has already registered itself
     * on its own sub-view.
     */
    init {
        view.setPresenter(this)
    }

    /**
     * The width goes to the container view; imageMediaPresenter.setProgress is not called from
     * here.
     */
    override fun setProgress(progress: Int) {
        view.setCoverWidth(progress)
    }

    /**
     * Forwards an incoming event unchanged to this presenter's observers.
     */
    override fun onAction(action: ComponentEvent) {
        notifyObservers(action)
    }

    override fun bind(model: ImageCoverModel) {
        super.bind(model)
        // Index 1 only shows the view and keeps the children's earlier models. Any other value
        // hides it and rebinds both children.
        when (model.index) {
            1 -> {
                view.setVisible(true)
            }
            else -> {
                view.setVisible(false)
                imageMediaPresenter.bind(model.imageMediaModel)
                contentPresenter.bindModel(model.contentData)
            }
        }
    }

}
