package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.ImageTextRepostContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.ImageTextRepostModel
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.RepostFrameCoverConfig
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Repost card pairing an image-text cover with a text content block.
 */
class BuzzImageTextMediaRepostPresenter(
    val view: ImageTextRepostContract.ImageTextRepostView,
    val helper: EventParams,
    val coverConfig: RepostFrameCoverConfig,
    logger: FeedAnalyseLogger?,
    data: AnalyseEvent?,
    val coverPosition: Int
) : MediaCoverPresenter<ImageTextRepostModel, ImageTextRepostContract.ImageTextRepostPresenter, ImageTextRepostContract.ImageTextRepostView, MediaCoverConfig>(
    view,
    coverConfig,
    helper,
    logger,
    data
), ImageTextRepostContract.ImageTextRepostPresenter {

    /**
     * The inner cover gets a plain FrameCoverConfig rebuilt from this config's locale and page,
     * plus the same coverPosition, so POSITION_END load handling applies to it too.
     */
    var imageMediaPresenter: BuzzImageTextMediaPresenter = BuzzImageTextMediaPresenter(
        view.getImageMediaView(),
        helper,
        FrameCoverConfig(coverConfig.locale, coverConfig.page),
        logger,
        data,
        coverPosition
    )

    var contentPresenter: ContentPresenter = ContentPresenter(
        view.getContentView(),
        helper,
        ContentConfig(true, maxLines = 0)
    )

    init {
        mediaView.setPresenter(this)
    }

    override fun setProgress(progress: Int) {
        // Sets this view's width only; the value is not forwarded to imageMediaPresenter.
        mediaView.setCoverWidth(progress)
    }

    override fun onAction(action: ComponentEvent) {
        dispatchAction(action)
    }

    override fun bindModel(model: ImageTextRepostModel) {
        super.bindModel(model)
        // Status 1 only shows the view and keeps the children's earlier models. Any other value
        // hides it and rebinds both children.
        when (model.status) {
            1 -> {
                mediaView.setVisible(true)
            }
            else -> {
                mediaView.setVisible(false)
                imageMediaPresenter.bindModel(model.imageMediaModel)
                contentPresenter.bindModel(model.contentModel)
            }
        }
    }

}
