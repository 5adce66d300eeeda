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
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.RequestContext

/**
 * Repost card that wraps an image-poll cover and a text content block. Events from both children
 * are re-dispatched through this presenter's onAction.
 */
class BuzzImagePollRepostCoverPresenter(
    var view: PollMediaContract.PollMediaView,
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

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the child
     * presenters below are not assigned yet when this runs.
     */
    init {
        mediaView.setPresenter(this)
    }

    var imagePollCoverPresenter: ImagePollContract.ImagePollPresenter =
        BuzzImagePollCoverPresenter(
            view.getImagePollCoverView(),
            helper,
            ExtraCoverConfig(config.locale, config.page),
            networkClient,
            requestCtx
        )

    var contentPresenter: BuzzContentContract.Presenter = ContentPresenter(
            view.getContentView(),
            helper,
            ContentConfig(true, maxLines = 0)
        )


    /**
     * This must stay below imagePollCoverPresenter: setProgress forwards to it, and called any
     * earlier it would hit an unassigned field and throw. For example, a 1080px screen at density
     * 3 gives 1080 - 48 * 2 = 984.
     */
    init {
        // cover spans the screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(view.getCtx()) - ScreenUtils.dp2px(view.getCtx(), 16).toInt() * 2)
    }

    override fun onAttach() {
        super.onAttach()
        imagePollCoverPresenter.onAttach()
        contentPresenter.onAttach()

        // Registered after the children are attached, so onAction receives their events.
        imagePollCoverPresenter.addObserver(this)
        contentPresenter.addObserver(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Unregister before tearing the children down. The content presenter gets release() rather
        // than onDetach().
        imagePollCoverPresenter.removeObserver(this)
        contentPresenter.removeObserver(this)

        imagePollCoverPresenter.onDetach()
        contentPresenter.release()
    }


    override fun setProgress(progress: Int) {
        imagePollCoverPresenter.setProgress(progress)
    }

    override fun onAction(action: ComponentEvent) {
        dispatchAction(action)
    }

    override fun bindModel(model: PollMediaModel) {
        super.bindModel(model)
        // Status 1 only shows the view and leaves both children bound to their previous models.
        // Any other status hides it and rebinds both.
        when (model.status) {
            1 -> {
                view.setVisible(true)
            }
            else -> {
                view.setVisible(false)
                contentPresenter.bindModel(model.contentModel)
                imagePollCoverPresenter.bindModel(model.pollCoverModel)
            }
        }
    }

}
