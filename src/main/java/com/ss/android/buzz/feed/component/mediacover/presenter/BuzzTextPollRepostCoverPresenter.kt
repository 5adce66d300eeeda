/*
 * Presents a repost cover that nests a text poll inside a content block. The init block builds a
 * BuzzTextPollCoverPresenter, using a header config made from the inline config, and a
 * ContentPresenter from the container view's sub-views, then sets the poll's progress from the
 * screen width. onAction() subscribes this presenter to both children and onCreate() unsubscribes
 * it, so child events reach this presenter's observers only between those calls. bind only makes
 * the container visible for index 1 and otherwise binds the content and the poll.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.TextPollContainerContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.mediacover.variants.HeaderCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.InlineCoverConfig
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.RequestContext

class BuzzTextPollRepostCoverPresenter(view: TextPollContainerContract.TextPollContainerView,
                                       helper: EventParams,
                                       config: InlineCoverConfig,
                                       networkClient: NetworkClient,
                                       requestCtx: RequestContext)
    : MediaCoverPresenter<PollMediaModel, TextPollContainerContract.TextPollContainerPresenter, TextPollContainerContract.TextPollContainerView, InlineCoverConfig>(view, config, helper), TextPollContainerContract.TextPollContainerPresenter {
    /**
     * Same object as the constructor's view, kept under the container type to reach its sub-views.
     */
    lateinit var containerView: TextPollContainerContract.TextPollContainerView
    lateinit var textPollCoverPresenter: TextPollContract.TextPollPresenter
    lateinit var contentPresenter: BuzzContentContract.ContentPresenter

    init {
        containerView = view
        this.view.setPresenter(this)
        // The poll child gets a header config with the inline config's locale and page.
        textPollCoverPresenter = BuzzTextPollCoverPresenter(containerView.textPollCoverView, helper, HeaderCoverConfig(config.mLocale, config.page), networkClient, requestCtx)
        contentPresenter = ContentPresenter(containerView.contentView, helper, ContentConfig(enabled = true, maxLines = 0))
        // Screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(containerView.ctx) - 2 * ScreenUtils.dpToPx(containerView.ctx, 16).toInt())
    }

    /**
     * After starting both children, this presenter subscribes to them so their events flow through
     * onAction(action).
     */
    override fun onAction() {
        super.onAction()
        textPollCoverPresenter.onAction()
        contentPresenter.onAction()
        textPollCoverPresenter.addObserver(this as Observer<ComponentEvent>)
        contentPresenter.addObserver(this as Observer<ComponentEvent>)
    }

    override fun onCreate() {
        super.onCreate()
        // Unsubscribes from both children before passing the lifecycle call on to them.
        textPollCoverPresenter.removeObserver(this as Observer<ComponentEvent>)
        contentPresenter.removeObserver(this as Observer<ComponentEvent>)
        textPollCoverPresenter.onCreate()
        contentPresenter.onResume()
    }

    /**
     * Only the poll child receives the width; for example, a 1080 px screen at 3x density gives
     * 1080 - 2 * 48 = 984.
     */
    override fun setProgress(progress: Int) {
        textPollCoverPresenter.setProgress(progress)
    }

    /** The children's events are passed on to this container's own observers. */
    override fun onAction(action: ComponentEvent) {
        notifyObservers(action)
    }

    override fun bind(model: PollMediaModel) {
        super.bind(model)
        // Index 1 only makes the container visible; any other index calls setVisible(false) and
        // binds the content and poll models.
        if (model.index == 1) {
            containerView.setVisible(true)
        } else {
            containerView.setVisible(false)

            contentPresenter.bindModel(model.contentModel)
            textPollCoverPresenter.bind(model.pollCoverModel)
        }
    }
}
