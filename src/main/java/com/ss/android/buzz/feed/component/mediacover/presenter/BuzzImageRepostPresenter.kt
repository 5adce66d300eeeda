package com.ss.android.buzz.feed.component.mediacover.presenter

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract
import com.ss.android.buzz.feed.component.mediacover.GalleryMediaContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.GalleryMediaModel
import com.ss.android.buzz.feed.component.mediacover.variants.AutoPlayCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.LoadingCoverConfig
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils

/**
 * Repost card wrapping a gallery cover and a text content block. Child events are re-dispatched
 * through onAction.
 */
class BuzzImageRepostPresenter(
    var view: GalleryMediaContract.GalleryMediaView,
    helper: EventParams,
    config: LoadingCoverConfig,
    val lifecycleOwner: LifecycleOwner,
    val recycleViewItemStateOwner: ItemStateCallback,
    val viewHolderItemView: BuzzCoverEnv,
    logger: FeedAnalyseLogger?,
    data: AnalyseEvent?
) : MediaCoverPresenter<GalleryMediaModel, GalleryMediaContract.GalleryMediaPresenter, GalleryMediaContract.GalleryMediaView, LoadingCoverConfig>(
    view,
    config,
    helper,
    logger,
    data
),
    GalleryMediaContract.GalleryMediaPresenter {

    override fun setTitle(changedTitle: String?) {
        super.setTitle(changedTitle)
        (model as GalleryMediaModel?)?.let {
            RandomIdCache.put(it.groupId, it.article)
        }
    }

    /**
     * Runs before galleryPresenter and contentPresenter below are assigned, because init blocks
     * and initializers run in declaration order.
     */
    init {
        mediaView.setPresenter(this)
    }

    var galleryPresenter: GalleryCoverContract.GalleryCoverPresenter = BuzzGalleryCoverPresenter(
        view.getGalleryCoverView(),
        helper,
        AutoPlayCoverConfig(config.locale, page = config.page),
        recycleViewItemStateOwner,
        viewHolderItemView,
        logger,
        data
    )

    var contentPresenter: ContentPresenter = ContentPresenter(
        view.getContentView(),
        helper,
        ContentConfig(true, maxLines = 0)
    )

    /**
     * This must stay below galleryPresenter, which setProgress forwards to; placed above it, the
     * call would hit an unassigned field. For example, 720px at density 2 gives 720 - 32 * 2 =
     * 656.
     */
    init {
        // cover spans the screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(view.getCtx()) - ScreenUtils.dp2px(view.getCtx(), 16).toInt() * 2)
    }

    /**
     * Only the gallery is refreshed; the content block is left as it is.
     */
    override fun refresh() {
        galleryPresenter.refresh()
    }

    override fun onAttach() {
        super.onAttach()
        galleryPresenter.onAttach()
        contentPresenter.onAttach()

        galleryPresenter.addObserver(this)
        contentPresenter.addObserver(this)
    }

    override fun onDetach() {
        super.onDetach()
        galleryPresenter.removeObserver(this)
        contentPresenter.removeObserver(this)

        galleryPresenter.onDetach()
        // Clearing the list drops every observer of the content presenter, not only this one. The
        // content presenter itself is not detached.
        contentPresenter.mObserverList.clear()
    }

    override fun setProgress(progress: Int) {
        galleryPresenter.setProgress(progress)
    }

    override fun onAction(action: ComponentEvent) {
        dispatchAction(action)
    }


    override fun bindModel(model: GalleryMediaModel) {
        super.bindModel(model)
        // Status 1 only shows the view and skips rebinding, so the children keep earlier models.
        // Any other value hides it and binds both.
        when (model.status) {
            1 -> {
                mediaView.setVisible(true)
            }
            else -> {
                mediaView.setVisible(false)
                galleryPresenter.bindModel(model.galleryCoverModel)
                contentPresenter.bindModel(model.contentModel)
            }
        }
    }

}
