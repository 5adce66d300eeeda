/*
 * Presents a repost card that combines an image gallery cover with a text content block, routing
 * lifecycle, width and event calls to two child presenters. Construction registers this presenter
 * with the view, builds the gallery and content children, then sends the cover width to the
 * gallery. onAction subscribes this presenter to both children so that their ComponentEvents are
 * re-broadcast to its observers. onCreate unsubscribes, resets the gallery and empties the content
 * child's observer list. A title change also stores the bound model's article in RandomIdCache
 * under its group id.
 */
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
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils

class BuzzImageRepostPresenter(
    view: GalleryMediaContract.GalleryMediaView,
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

    /**
     * The model comes from the base class and may be null before the first bind, in which case
     * nothing is cached.
     */
    override fun setTitle(changedTitle: String?) {
        super.setTitle(changedTitle)
        (model as GalleryMediaModel?)?.let {
            RandomIdCache.putById(it.groupId, it.article)
        }
    }

    init {
        view.setPresenter(this)
    }

    /**
     * The gallery child receives the recycler item-state callback, the cover environment, the
     * logger and the analysis event, plus an AutoPlayCoverConfig that takes only the locale and
     * page from the LoadingCoverConfig.
     */
    var galleryPresenter: GalleryCoverContract.GalleryCoverPresenter = BuzzGalleryCoverPresenter(
        view.getGalleryCoverView(),
        helper,
        AutoPlayCoverConfig(config.mLocale, page = config.page),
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
     * This block runs after galleryPresenter is initialized because initializers run top to
     * bottom. If it were moved above that property, setProgress would reach a child that does not
     * exist yet.
     */
    init {
        // cover spans the screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(view.getCtx()) - ScreenUtils.dpToPx(view.getCtx(), 16).toInt() * 2)
    }

    /**
     * super.onPause is not called, so only the gallery child is paused. The content child gets no
     * pause call.
     */
    override fun onPause() {
        galleryPresenter.onPause()
    }

    override fun onAction() {
        super.onAction()
        galleryPresenter.onAction()
        contentPresenter.onAction()

        galleryPresenter.addObserver(this as Observer<ComponentEvent>)
        contentPresenter.addObserver(this as Observer<ComponentEvent>)
    }

    override fun onCreate() {
        super.onCreate()
        galleryPresenter.removeObserver(this as Observer<ComponentEvent>)
        contentPresenter.removeObserver(this as Observer<ComponentEvent>)

        galleryPresenter.onCreate()
        // Clearing the list drops every observer of the content child, not only this presenter,
        // which removeObserver above has already detached.
        contentPresenter.mObserverList.clear()
    }

    /**
     * Only the gallery child gets the width, for example 984 px on a 1080 px screen at density 3.
     */
    override fun setProgress(progress: Int) {
        galleryPresenter.setProgress(progress)
    }

    /**
     * Relays each event from either child to this presenter's own observers.
     */
    override fun onAction(action: ComponentEvent) {
        notifyObservers(action)
    }


    override fun bind(model: GalleryMediaModel) {
        super.bind(model)
        // Index 1 only shows the view and skips rebinding, so the children keep earlier models.
        // Any other value hides it and binds both.
        when (model.index) {
            1 -> {
                view.setVisible(true)
            }
            else -> {
                view.setVisible(false)
                galleryPresenter.bind(model.galleryCoverModel)
                contentPresenter.bindModel(model.contentModel)
            }
        }
    }

}
