/*
 * Drives a repost card that pairs an image-poll cover with a text content block by passing
 * lifecycle, width and events to two child presenters. Construction registers this presenter with
 * the view, builds both children on the view's sub-views, then pushes a computed cover width to
 * the poll child. onAction subscribes this presenter to both children, so any ComponentEvent they
 * emit reaches onAction(action) and is re-sent to this presenter's own observers. onCreate
 * detaches it again before the children are reset.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.PollMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.buzz.feed.component.mediacover.variants.ExtraCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.SimpleCoverConfig
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.RequestContext

class BuzzImagePollRepostCoverPresenter(
    view: PollMediaContract.PollMediaView,
    helper: EventParams,
    config: SimpleCoverConfig,
    networkClient: NetworkClient,
    requestCtx: RequestContext
) : MediaCoverPresenter<PollMediaModel, PollMediaContract.PollMediaPresenter, PollMediaContract.PollMediaView, SimpleCoverConfig>(
    view,
    config,
    helper
),
    PollMediaContract.PollMediaPresenter {

    init {
        view.setPresenter(this)
    }

    /**
     * The poll child gets the poll-cover sub-view and an ExtraCoverConfig holding only the locale
     * and page from this presenter's config. The network client and request context go only to
     * this child and are not kept by this class.
     */
    var imagePollCoverPresenter: ImagePollContract.ImagePollPresenter =
        BuzzImagePollCoverPresenter(
            view.getImagePollCoverView(),
            helper,
            ExtraCoverConfig(config.mLocale, config.page),
            networkClient,
            requestCtx
        )

    /**
     * The text child uses the view's content sub-view and the same EventParams as the poll child.
     */
    var contentPresenter: BuzzContentContract.ContentPresenter = ContentPresenter(
            view.getContentView(),
            helper,
            ContentConfig(true, maxLines = 0)
        )


    /**
     * This init block must stay below both property initializers. Kotlin runs them in textual
     * order, and setProgress reads imagePollCoverPresenter. Example: a 1080 px screen at density 3
     * gives 1080 - 48 * 2 = 984 px.
     */
    init {
        // cover spans the screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(view.getCtx()) - ScreenUtils.dpToPx(view.getCtx(), 16).toInt() * 2)
    }

    override fun onAction() {
        super.onAction()
        imagePollCoverPresenter.onAction()
        contentPresenter.onAction()

        // From here on, events from either child flow into onAction(action) below.
        imagePollCoverPresenter.addObserver(this as Observer<ComponentEvent>)
        contentPresenter.addObserver(this as Observer<ComponentEvent>)
    }

    override fun onCreate() {
        super.onCreate()
        // Unregister before tearing the children down. The content presenter gets onResume()
        // rather than onCreate().
        imagePollCoverPresenter.removeObserver(this as Observer<ComponentEvent>)
        contentPresenter.removeObserver(this as Observer<ComponentEvent>)

        imagePollCoverPresenter.onCreate()
        contentPresenter.onResume()
    }


    /**
     * The width is not stored here; only the poll child receives it, and the content child never
     * does.
     */
    override fun setProgress(progress: Int) {
        imagePollCoverPresenter.setProgress(progress)
    }

    /**
     * Re-emits a child's event unchanged to this presenter's observers.
     */
    override fun onAction(action: ComponentEvent) {
        notifyObservers(action)
    }

    override fun bind(model: PollMediaModel) {
        super.bind(model)
        // Index 1 only shows the view and leaves both children bound to their previous models.
        // Any other index hides it and rebinds both.
        when (model.index) {
            1 -> {
                view.setVisible(true)
            }
            else -> {
                view.setVisible(false)
                contentPresenter.bindModel(model.contentModel)
                imagePollCoverPresenter.bind(model.pollCoverModel)
            }
        }
    }

}
