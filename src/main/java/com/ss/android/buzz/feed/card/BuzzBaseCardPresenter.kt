/*
 * Base presenter for feed article cards: it holds the bound card data, drives the card view and
 * relays component events to registered observers. The view stays disabled from construction until
 * bind() runs, and bind() also registers the presenter on the config's lifecycle so that release()
 * fires on ON_DESTROY. bindData or bindDataPayload must run before any method that reads model,
 * such as openDetail or the touch handlers. The card status in model.cardState decides whether a
 * tap opens the detail page, shows a status Snackbar or is not handled.
 */
package com.ss.android.buzz.feed.card

import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.router.SmartRouter
import com.google.android.material.snackbar.Snackbar
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.CardStateImpl
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

abstract class BuzzBaseCardPresenter<D : ArticleCardData, P : BuzzCardPresenterContract.Presenter<D, Config>, V : BuzzCardPresenterContract.View<D, Config, P>, Config : BuzzCardConfig> constructor(
    protected val view: V,
    protected val eventParamHelper: EventParams,
    final override val config: Config
) : LifecycleObserver, BuzzCardPresenterContract.Presenter<D, Config>, Observer<ComponentEvent> {

    private val mObserverList = arrayListOf<Observer<ComponentEvent>>()

    final override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList

    /**
     * Captured once at construction, so a later change to config.lifecycleOwner does not change
     * the lifecycle that bind() and release() use.
     */
    private val lifecycle = config.lifecycleOwner.lifecycle

    /**
     * Set at the end of bindData and bindDataPayload; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: D

    protected var attached = false

    /**
     * Impression id of the last bound data.
     */
    protected lateinit var sourceImprId: String
        private set

    init {
        view.setViewEnabled(false)
    }

    /**
     * should be call when bind data
     */
    override fun bind() {
        view.setViewEnabled(true)
        // Called on every bind, but the lifecycle registry ignores an observer that is already
        // registered.
        lifecycle.addObserver(this)
    }

    override fun onCardResumed() {
        attached = true
        // Only a view that is a BuzzCoverEnv is reported to the item state callback; any other
        // view just flips attached.
        if (view is BuzzCoverEnv) {
            config.recycleViewItemStateOwner.onItemShown(view)
        }
    }

    override fun onDetach() = Unit

    override fun onCardPaused() {
        attached = false
        if (view is BuzzCoverEnv) {
            config.recycleViewItemStateOwner.onItemHidden(view)
        }
    }

    /**
     * Runs on ON_DESTROY or when the view holder recycles, and drops observers and unregisters
     * from the lifecycle so the owner stops calling back into this card.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun release() {
        mObserverList.clear()
        lifecycle.removeObserver(this)
        if (view is BuzzCoverEnv) {
            config.recycleViewItemStateOwner.onItemRemoved(view)
        }
    }

    override fun onReady() = Unit

    /**
     * A card is interactive only when its status is not UPLOADING and its state object is not a
     * CardStateImpl, so a PUBLISHED status held in a CardStateImpl still counts as not
     * interactive.
     */
    private fun isInteractive() =
        model.cardState.status != ICardState.CardStatus.UPLOADING && model.cardState !is CardStateImpl

    /**
     * Writes log_pb into the shared eventParamHelper before reporting, so later events built from
     * the same helper carry it too.
     */
    fun reportDetailEvent() {
        eventParamHelper.putString("log_pb", model.article.logPb, false)
        EventReporter.report(view.ctx, BuzzStatEvents.GroupClickEvent(eventParamHelper))
    }

    override fun openDetail() {
        if (isInteractive()) {
            SmartRouter.buildRoute(view.ctx, "//topbuzz/buzz/detail")
                .withParam("group_id", model.groupId)
                .withParam("item_id", model.itemId)
                .withParam("come_from", eventParamHelper.getString("article_come_from"))
                .withEventHelper(eventParamHelper)
                .open()
            // The article is cached by group id after the route opens, then the click is reported
            // and every observer gets a fresh VisibilityEvent.
            RandomIdCache.putById(model.article.groupId, model.article)
            reportDetailEvent()
            VisibilityEvent().let { event ->
                mObserverList.forEach {
                    it.onAction(event)
                }
            }
        }
    }

    override fun onAction(action: ComponentEvent) {
        when (action) {
            is VisibilityEvent -> {
                if (action.visible) {
                    if (isInteractive()) {
                        reportDetailEvent()
                    }
                }
            }
            else -> Unit
        }
    }
    /**
     * The cast is unchecked because the parameter takes observers of any supertype of
     * ComponentEvent, and those can still receive ComponentEvent values.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    /**
     * View.refreshView runs before model is reassigned, so during the refresh model still holds
     * the previous data, or is uninitialized on the first bind.
     */
    @CallSuper
    override fun bindData(data: D) {
        sourceImprId = data.impr_Id
        BuzzEventParams.putArticleEventParams(eventParamHelper, data.article)
        view.bindCardState(data.cardState)
        view.refreshView(data)
        model = data
    }

    @CallSuper
    override fun bindDataPayload(data: D, payload: Any?) {
        sourceImprId = data.impr_Id
        BuzzEventParams.putArticleEventParams(eventParamHelper, data.article)
        view.bindCardState(data.cardState)
        view.bindDataPayload(data, payload)
        model = data
    }

    /**
     * ACTION_DOWN always returns true. On ACTION_UP over a View, REVIEWING, PUBLISHED, REJECTED
     * and TRANSCODING return false, the upload and failure statuses show cardState.statusText in a
     * short Snackbar, and any other status returns true with no message. A null event, any other
     * action, or a view that is not a View returns false.
     */
    final override fun onTouchUp(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                return true
            }
            if (it.action == MotionEvent.ACTION_UP) {
                if (view is View) {
                    val cardState = model.cardState
                    when (cardState.status) {
                        ICardState.CardStatus.REVIEWING -> return false
                        ICardState.CardStatus.PUBLISHED -> return false
                        ICardState.CardStatus.REJECTED -> return false
                        ICardState.CardStatus.TRANSCODING -> return false
                        ICardState.CardStatus.UPLOADING -> {
                            Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()
                        }
                        ICardState.CardStatus.GET_ARTICLE_FAILED, ICardState.CardStatus.UPLOAD_FAILED, ICardState.CardStatus.UPLOAD_WAITING, ICardState.CardStatus.UPLOAD_DELETED ->
                            Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()

                        ICardState.CardStatus.UPLOAD_STOPPED -> Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()
                        ICardState.CardStatus.UPLOAD_IN_PROGRESS -> Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()
                        ICardState.CardStatus.UPLOAD_BINDING -> Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()
                        ICardState.CardStatus.UPLOAD_FINISHED -> Snackbar.make(view, cardState.statusText, Snackbar.LENGTH_SHORT).show()
                        else -> Unit
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only ACTION_DOWN can be intercepted; it is claimed unless the status is one of the four that
     * onTouchUp leaves unhandled.
     */
    final override fun shouldInterceptTouch(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                when (model.cardState.status) {
                    ICardState.CardStatus.REVIEWING -> return false
                    ICardState.CardStatus.TRANSCODING -> return false
                    ICardState.CardStatus.REJECTED -> return false
                    ICardState.CardStatus.PUBLISHED -> return false
                    else -> return true
                }
            }
        }
        return false
    }
}
