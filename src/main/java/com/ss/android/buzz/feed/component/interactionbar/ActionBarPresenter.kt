/*
 * Drives the interaction bar under a feed post: it turns taps from the view into like, bury, save,
 * comment, WhatsApp share and greeting actions, and keeps a BuzzActionModel's flags and counters
 * in step with them. The host binds a model with setBarState, which also refreshes the saved-file
 * state. It then calls onAction to enable the bar and subscribe to EventBus, and calls
 * refreshActions to drop observers and unsubscribe when the bar detaches. Each action updates the
 * model, redraws through the view, and posts TimedEvents for other screens. It also sends a
 * numeric code to the action helper and a ComponentEvent to registered observers. Saving waits for
 * the storage permission and login, then downloads images and GIFs on background coroutines,
 * sometimes through a watermarking service. Tracking keys build up in the one EventParams shared
 * by all reports.
 */
package com.ss.android.buzz.feed.component.interactionbar

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.ActionCounter
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.share.service.WatermarkSaver
import com.ss.android.application.share.service.WatermarkProvider
import com.ss.android.application.social.fetcher.ShareFetcher
import com.ss.android.application.social.fetcher.ImageDownloadInfo
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzGuideSettings
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.eventbus.ArticleEvent
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.eventbus.BuzzIdEvent
import com.ss.android.buzz.eventbus.UserIdEvent
import com.ss.android.buzz.eventbus.DownloadEvent
import com.ss.android.buzz.extensions.buildIMPostModel
import com.ss.android.buzz.extensions.buildSpipeItem
import com.ss.android.buzz.extensions.openDetail
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.CommentAction
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.action.FavAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.action.SayHeloAction
import com.ss.android.buzz.feed.component.action.DownloadPositionEvent
import com.ss.android.buzz.feed.component.action.WhatsAppShareAction
import com.ss.android.buzz.feed.component.follow.presenter.FollowStatusCache
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.home.update.HomeChannelRepository
import com.ss.android.buzz.im.ReferenceContentModel
import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.buzz.login.userguide.UserGuideDelegate
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.image.manager.ImageDownloadHelper
import com.ss.android.framework.image.service.ImageDownloadCallback
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.share.ShareImageData
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONArray
import org.json.JSONObject
import com.ss.android.utils.app.AppUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor arguments are copied into private fields; the view gets this presenter as a back
 * reference in init.
 */
open class ActionBarPresenter(
    mView: IBuzzActionBarContract.ActionBarView,
    mConfig: ActionBarConfig,
    mEventParams: EventParams
) : IBuzzActionBarContract.ActionBarPresenter {

    /**
     * Set only by setBarState. Every action, event handler and clearActions reads it, so any of
     * them running before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var mModel: BuzzActionModel

    /**
     * Set by the first bind and never cleared, so clearActions (the download state refresh) stays a no-op until then.
     */
    var bound = false

    /**
     * Position of the shown photo in the article's gallery, set by bindPosition. It is read by
     * clearActions, buildShareImageData and the current-photo save path, and -1 means no current
     * photo.
     */
    var imageIndex: Int = 0

    private val view = mView

    private var config = mConfig

    /**
     * One mutable parameter set shared by every report this presenter sends, so a key put for one
     * action stays in place for later reports unless it is overwritten.
     */
    protected val eventParamHelper = mEventParams

    /**
     * Only ever read here. When true, doFavorite refuses both saving and unsaving.
     */
    private var inProgress = false

    open fun isInProgress(): Boolean {
        return inProgress
    }

    /**
     * Set by setVisible. onVideoFavorite uses it to pick the detail-bar download position, and
     * onFavorInActionDialogEvent needs it before it will handle preloaded download events.
     */
    private var commentClicked = false

    /**
     * Read by isVisible, which gates cached download events in onFavorInActionDialogEvent.
     */
    private var visible = false

    private var repostDeleted = false

    open fun isVisible(): Boolean {
        return visible
    }

    private val typeSingle = 1

    private val typeDouble = 2

    private val typeTriple = 3

    /**
     * Receives each ComponentEvent from dispatchAction, in order of registration. addObserver
     * keeps entries unique and refreshActions empties the list.
     */
    private val mObserverList: ArrayList<Observer<ComponentEvent>> = ArrayList()

    /**
     * The bar stays disabled until onAction enables it. The view keeps a reference back to this
     * presenter and takes the configured locale.
     */
    init {
        view.setVEnabled(false)
        view.presenter = this
        view.locale = config.locale
    }

    /**
     * For a signed-out user, only FAV_VIEW maps to a UserAction, so only saving can be held behind
     * the login guide. When the guide shows, the action runs only from the guide's callback.
     * Double-tap likes never reach the guide.
     */
    override fun bindAction(actionType: ActionType, pagePosition: PagePosition?, isPassive: Boolean?, isDoubleClickDig: Boolean) {
        if (!AccountServiceHolder.accountService.isLoggedIn) {
            val userAction = getUserActionFor(actionType)
            val needGuide = userAction?.let { ServiceRegistry.getFirst(UserGuideDelegate::class.java).shouldShow(it) } ?: false
            if (needGuide && !isDoubleClickDig) {
                getUserActionFor(actionType)?.let { action ->
                    val activity = AppData.inst().currentActivity as? AppCompatActivity
                    // If the current activity is not an AppCompatActivity, no guide is shown and
                    // the action is not run, because the method returns just after this.
                    activity?.let {
                        ServiceRegistry.getFirst(UserGuideDelegate::class.java).showGuide(it, action) {
                            handleAction(actionType, pagePosition, isPassive, isDoubleClickDig)
                        }
                    }
                }
                return
            }
        }
        handleAction(actionType, pagePosition, isPassive, isDoubleClickDig)
    }

    /**
     * Each branch first runs checkActionAvailable: the network must be up, and doing (not undoing)
     * something on a deleted post is refused. It then runs the action and passes the matching
     * ComponentEvent to observers. Types without a branch do nothing.
     */
    fun handleAction(actionType: ActionType, pagePosition: PagePosition?, isPassive: Boolean?, isDoubleClickDig: Boolean) {
        val content = mModel.cacheArticle
        var logEvent: ComponentEvent? = null
        when (actionType) {
            ActionType.DIG_VIEW -> {
                if (!checkActionAvailable(!mModel.userDig, content)) {
                    return
                }
                logEvent = DigAction()
                dig(isDoubleClickDig)
            }
            // The favorite view is drawn as downloaded before the permission and login steps
            // finish. The FavAction returned by favorite is dispatched even if the save is later
            // refused or never runs.
            ActionType.FAV_VIEW -> {
                if (!checkActionAvailable(!mModel.userFavorite, content)) {
                    return
                }
                updateFavoriteView(true)
                // On video posts (viewType 1) that are not yet favorited, observers first get a
                // DownloadPositionEvent telling them whether the tap came from the detail bar or
                // the feed bar.
                if (mModel.viewType == 1) {
                    onVideoFavorite()
                }
                logEvent = favorite(isPassive = isPassive)
            }
            ActionType.COMMENT_VIEW -> {
                if (!checkActionAvailable(true, content)) {
                    return
                }
                logEvent = CommentAction()
                comment()
            }
            ActionType.WHATSAPP_SHARE_VIEW -> {
                if (!checkActionAvailable(true, content)) {
                    return
                }

                logEvent = WhatsAppShareAction()
                // The type argument is 3 here, and an explicit page position wins over the
                // configured share position.
                share(3, pagePosition ?: config.sharePagePosition)
            }
            ActionType.BURY_VIEW -> {
                if (!checkActionAvailable(!mModel.userBury, content)) {
                    return
                }
                logEvent = BuryAction()
                bury()
            }
            ActionType.SAY_HELO -> {
                // The view's own context is preferred; without any AppCompatActivity the greeting
                // is dropped and no event is logged.
                val activity = (view.ctx as? AppCompatActivity)
                    ?: (AppData.inst().currentActivity as? AppCompatActivity)
                    ?: return
                // After a login started from here, the greeting is sent at once if the nearby
                // config allows direct posting; otherwise the conversation opens. The
                // SayHeloAction below is dispatched before the login completes.
                if (!AccountServiceHolder.accountService.isLoggedIn) {
                    AccountServiceHolder.accountService.startLogin(activity, "nearby") {
                        if (BuzzNearbySpModel.nearbyEntranceConfig.value.postMsgDirectly) {
                            sendHeloMessage(activity)
                            mModel.userGreet = 1
                        } else {
                            openConversation(activity)
                        }
                    }
                } else {
                    // When already logged in, the direct greeting is sent only once per model
                    // (userGreet becomes 1). Later taps, or a config without direct posting, open
                    // the conversation instead.
                    if (mModel.userGreet != 1 && BuzzNearbySpModel.nearbyEntranceConfig.value.postMsgDirectly) {
                        sendHeloMessage(activity)
                        mModel.userGreet = 1

                    } else {
                        openConversation(activity)
                    }
                }
                logEvent = SayHeloAction()
            }
            else -> {
            }
        }
        logEvent?.let {
            dispatchAction(it)
        }
    }

    /**
     * The payload is ignored; every update rebinds the whole model.
     */
    final override fun updateBarState(
        model: BuzzActionModel,
        payload: Any?
    ) {
        setBarState(model)
    }

    /**
     * Order matters: mModel must be set before clearActions (the download state refresh), which reads it and needs
     * bound to be true. The bind event is posted last, once the model is in place.
     */
    final override fun setBarState(model: BuzzActionModel) {
        bound = true
        // The ban flags and log fields are written before the view draws, so reports made during
        // binding already carry them.
        putBanParams(model)
        // True only when the reposted original is marked deleted (delete == 1).
        repostDeleted = model.cacheArticle?.repostArticle?.delete == 1
        view.bindData(model)
        mModel = model
        clearActions()
        model.cacheArticle?.let { EventBus.getDefault().post(ArticleEvent(it)) }
    }

    final override fun onAction() {
        view.setVEnabled(true)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    final override fun refreshActions() {
        // -1 makes clearActions (the download state refresh) and the current-photo download path skip gallery lookups
        // until setImageIndex is called again. Observers must register again after re-attaching.
        imageIndex = -1
        // Removes every observer, so each one has to call addObserver again after the bar is
        // reattached.
        getMObserverList().clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * In the article detail, opening comments is signalled with a SimpleTimedEvent instead of
     * navigation. The photo viewer and fullscreen video ignore it. Everywhere else the detail page
     * opens, and the article is cached by group id for that page.
     */
    private fun openComment() {
        when (config.mActionBarPosition) {
            BuzzActionBarPosition.ARTICAL_DETAIL -> {
                EventBus.getDefault().post(
                    TimedEvent.SimpleTimedEvent(
                        mModel.groupId,
                        mModel.itemId,
                        false
                    )
                )
            }

            BuzzActionBarPosition.PHOTO_VIEWER, BuzzActionBarPosition.VIDEO_FULLSCREEN -> return

            else -> {
                // The base openCommentDetail always returns true, so the bar is hidden after
                // opening unless a subclass returns false.
                val canOpenDetail = openCommentDetail(mModel.cacheArticle)
                mModel.cacheArticle?.let {
                    RandomIdCache.putById(it.groupId, it)
                }
                if (canOpenDetail) {
                    dispatchAction(VisibilityEvent(false))
                }
            }
        }
    }

    /**
     * Logging uses the state before the toggle: !userBury is true when the tap adds a bury and
     * false when it removes one.
     */
    private fun bury(): Boolean {
        logBuryEvent(!mModel.userBury)
        toggleBury()
        return true
    }

    /**
     * Runs only when there is a FragmentActivity. If the home data source for "key_action" wants
     * to show and the guide count is already at least 1, that entry is shown instead of counting.
     */
    private fun tryShowSaveGuidePopup() {
        val context = AppData.inst().currentActivity ?: (view.ctx as? Activity)
        if (context is FragmentActivity) {
            val action = ServiceRegistry.getFirst(HomeChannelRepository::class.java).getDataSource("key_action")
            if (action != null && action.shouldShow() && BuzzGuideSettings.saveGuideShowCount.typedValue >= 1) {
                ServiceRegistry.getFirst(UgEntryCallback::class.java).handleHomeEvent(action)
                return
            }
            // Each call that does not show the entry raises the count. For example, at count 0 the
            // first save only bumps it to 1, and a later save can show the entry.
            BuzzGuideSettings.saveGuideShowCount.setValue(BuzzGuideSettings.saveGuideShowCount.typedValue + 1)
        }
    }

    /**
     * When no download position is given, the current value in the shared params is kept. Without
     * the permission, the request goes through the activity and the save runs only on grant; a
     * denial or a context that is not an Activity does nothing. The FavAction is returned at once
     * in every case.
     */
    private fun favorite(
        isFromPhotoViewerMore: Boolean = false,
        eventEnable: Boolean = true,
        isPassive: Boolean? = null,
        downloadPosition: String? = eventParamHelper.getString("download_position")
    ): ComponentEvent {
        eventParamHelper.putString("download_position", downloadPosition, false)
        val event = FavAction()
        val activity = AppData.inst().currentActivity
        val context: Context = activity ?: view.ctx
        // 5 is the permission code needed to save files
        if (PermissionHelper.hasPermissions(5)) {
            doFavorite(mModel, eventParamHelper, context, isFromPhotoViewerMore, eventEnable, isPassive, downloadPosition)
        } else {
            (context as? Activity)?.let {
                PermissionHelper.requestPermissions(it, object : PermissionCallback() {
                    override fun onGranted() {
                        doFavorite(mModel, eventParamHelper, context, isFromPhotoViewerMore, eventEnable, isPassive, downloadPosition)
                    }

                    override fun onDenied(permissions: List<String>) {
                    }
                }, 5)
            }
        }
        return event
    }

    /**
     * Only reports a download position when the post is about to be favorited, not when it is
     * being unfavorited.
     */
    private fun onVideoFavorite() {
        if (!mModel.userFavorite) {
            val position = if (commentClicked) VideoCoreModel.Position.BuzzDetailActionBar else VideoCoreModel.Position.BuzzFeedActionBar
            dispatchAction(DownloadPositionEvent(position))
        }
    }

    /**
     * Falls back to the view's context when there is no current activity. It returns whether the
     * save banner was shown, and false when there is no AppCompatActivity.
     */
    private fun showSaveGuide(): Boolean {
        var activity = AppData.inst().currentActivity
        if (activity == null) {
            activity = view.ctx as? Activity
        }
        if (activity is AppCompatActivity) {
            return ServiceRegistry.getFirst(UgEntryCallback::class.java).tryShowBanner(
                activity.supportFragmentManager, "", "tool_bar_save",
                eventParamHelper
            )
        }
        return false
    }

    /**
     * The follow state and the click are logged before the comment permission is checked, so
     * clicks on posts with comments disabled are still counted.
     */
    private fun comment(): Boolean {
        putFollowState()
        this.logCommentClick()
        if (!this.mModel.userAction.enableComment) {
            ToastUtils.showTextRes(R.string.comment_disabled_tip, Toast.LENGTH_SHORT)
            return false
        }
        openComment()
        return true
    }

    /**
     * Writes is_followed as 1 only when the follow cache reports true for the author, so an
     * unknown status counts as 0.
     */
    private fun putFollowState() {
        mModel.cacheArticle?.user?.let {
            eventParamHelper.putInt("is_followed", if (FollowStatusCache.INSTANCE.isFollowed(it.authorId) == true) 1 else 0)
        }
    }

    /**
     * The unchecked cast lets observers of a wider event type share the list. contains relies on
     * equals, so an equal observer is not added twice.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun addObserver(observer: Observer<in ComponentEvent>) {
        if (!getMObserverList().contains(observer as Observer<ComponentEvent>)) {
            getMObserverList().add(observer as Observer<ComponentEvent>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    final override fun removeObserver(observer: Observer<in ComponentEvent>) {
        getMObserverList().remove(observer as Observer<ComponentEvent>)
    }

    /**
     * Returns the live list rather than a copy; the add, remove, clear and dispatch calls all go
     * through it.
     */
    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> {
        return mObserverList
    }

    /**
     * Iterates the live ArrayList, so an observer that adds or removes observers inside onAction
     * would make the iteration throw ConcurrentModificationException.
     */
    fun dispatchAction(logEvent: ComponentEvent) {
        getMObserverList().forEach {
            it.onAction(logEvent)
        }
    }

    /**
     * When hidden, the bar uses GONE rather than INVISIBLE, so it takes no layout space.
     */
    final override fun updateVisibility(enabled: Boolean, visible: Boolean) {
        view.setVEnabled(enabled)
        view.vVisibility = (
            if (visible)
                View.VISIBLE
            else
                View.GONE)
    }

    /**
     * Posts with no comments open the detail with the input box ready ("open_input"); posts with
     * comments open at the comment section instead.
     */
    open fun openCommentDetail(article: BuzzArticle?): Boolean {
        mModel.openDetail(view.ctx, eventParamHelper) {
            if (mModel.commentNum <= 0) {
                withParam("open_input", true)
                return@openDetail
            }
            withParam("section", "comment")
        }
        return true
    }

    fun logCommentClick() {
        EventReporter.report(view.ctx, BuzzStatEvents.RtCommentClickEvent(eventParamHelper))
    }

    /**
     * Reports the download event for image saves; it is open, so a subclass can redirect those
     * reports.
     */
    open fun logEvent(context: Context, event: BaseEvent) {
        EventReporter.report(context, event)
    }

    /**
     * Builds the name used to look up a downloaded video. A null id gives "null.mp4", because
     * string concatenation prints null as text.
     */
    fun videoFileName(id: String?): String {
        return id + ".mp4"
    }

    /**
     * isGoFav is true when the tap adds a like. Each branch sends a legacy event and a stat event
     * for the same change.
     */
    open fun logDigEvent(isGoFav: Boolean) {
        if (isGoFav) {
            EventReporter.report(view.ctx, BuzzEvent.ArticleDiggEvent(eventParamHelper))
            EventReporter.report(view.ctx, BuzzStatEvents.RtLike(eventParamHelper))
        } else {
            EventReporter.report(view.ctx, BuzzEvent.ArticleCancelDiggEvent(eventParamHelper))
            EventReporter.report(view.ctx, BuzzStatEvents.CancelLikeEvent(eventParamHelper))
        }
    }

    fun logBuryEvent(isGoBury: Boolean) {
        if (isGoBury) {
            EventReporter.report(view.ctx, BuzzEvent.ArticleBuryEvent(eventParamHelper))
            EventReporter.report(view.ctx, BuzzStatEvents.BuryEvent(eventParamHelper))
        } else {
            EventReporter.report(view.ctx, BuzzEvent.ArticleCancelBuryEvent(eventParamHelper))
            EventReporter.report(view.ctx, BuzzStatEvents.CancelBuryEvent(eventParamHelper))
        }
    }

    /**
     * Records whether the like came from a double tap or the button, before logDigEvent sends it.
     */
    private fun putLikeBy(isFromDoubleClick: Boolean) {
        eventParamHelper.putString("like_by", if (isFromDoubleClick) {
            "double_click"
        } else {
            "click_button"
        }, false)
    }

    /**
     * Only the theme 1 bar shows downloaded state, and only after a bind. A video counts as saved
     * when "<videoId>.mp4" is fully downloaded. A photo post checks only the gallery item at
     * imageIndex: a GIF is looked up as uri + ".gif", and any other image by its first URL.
     */
    final override fun clearActions() {

        if (bound && view.theme == 1) {
            if (mModel.viewType == 1) {
                val videoDownloadUtils = ServiceRegistry.getFirst(VideoServiceProvider::class.java).getDownloadUtils()
                val videoObjectId = mModel.cacheArticle?.video?.id
                if (videoDownloadUtils.getFileDownloadStatus(videoFileName(videoObjectId)) == IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD) {
                    updateFavoriteView(true)
                    return
                }
            } else {
                val imgUrls = ArrayList<String>()
                val gifUrls = ArrayList<BzImage>()
                val galleryModel = mModel.cacheArticle
                if (galleryModel != null) {
                    val imageSize = galleryModel.galleryList?.size ?: 0
                    // When imageIndex is -1 or past the end of the gallery, no file is checked and
                    // the bar falls through to not downloaded.
                    if (imageIndex >= 0 && imageSize > imageIndex) {
                        val image = galleryModel.galleryList?.get(imageIndex)?.image
                        image?.let {
                            if (it.isGif) {
                                gifUrls.add(it)
                            } else {
                                it.urlList?.get(0)?.url?.let {
                                    imgUrls.add(it)
                                }
                            }
                        }
                    }
                }
                imgUrls.forEach {
                    if (ImageDownloadHelper.getInstance(view.ctx).isFileExists(it, null)) {
                        updateFavoriteView(true)
                        return
                    }
                }
                gifUrls.forEach {
                    if (ImageDownloadHelper.getInstance(view.ctx).isFileExists(it.uri + ".gif", null)) {
                        updateFavoriteView(true)
                        return
                    }
                }
            }
            // Reached when no checked file exists, including posts with no article or an empty
            // gallery.
            updateFavoriteView(false)
        }
    }

    /**
     * Redraws the favorite view with the downloaded flag as its selected state, in place of
     * userFavorite, and passes false for the last flag where the toggles pass true. Only the theme
     * 1 bar reacts.
     */
    fun updateFavoriteView(downloaded: Boolean) {

        if (view.theme != 1) return
        view.updateAction(
            ActionType.FAV_VIEW,
            mModel.favoriteNum,
            downloaded,
            mModel.userAction,
            false
        )
    }

    private fun dig(isDoubleClickDig: Boolean): Boolean {
        // Captured before toggleDig flips userDig, so the report describes the change being made.
        val isGoDig = !mModel.userDig
        putFollowState()
        putLikeBy(isDoubleClickDig)
        logDigEvent(isGoDig)
        toggleDig(isDoubleClickDig)
        return true
    }

    /**
     * Returns null when there is no article. In the photo viewer, the image at imageIndex is used;
     * getOrNull keeps -1 or an index past the end safe, but then data with null fields is still
     * returned. Elsewhere only posts with exactly one image get share data.
     */
    fun buildShareImageData(): ShareImageData? {
        var shareImage: ShareImageData? = null
        val article = mModel.cacheArticle
        if (article != null) {
            if (config.mActionBarPosition == BuzzActionBarPosition.PHOTO_VIEWER) {
                val image = article.galleryList?.getOrNull(imageIndex)?.image
                shareImage = ShareImageData(
                    image?.getFirstUrl(),
                    image?.mimeType,
                    image?.uri
                )
            } else {
                val imageList = article.imageList
                if (imageList != null && !imageList.isEmpty() && imageList.size == 1) {
                    shareImage = ShareImageData(imageList[0].getFirstUrl(), imageList[0].mimeType, imageList[0].uri)
                }
            }
        }
        return shareImage
    }

    fun logShareDisabled() {
        EventReporter.report(view.ctx, BuzzStatEvents.ShareToPlatformEvent(eventParamHelper))
    }

    /**
     * Opens the IM conversation with the post's author without a prepared message; nothing happens
     * when the article or its user is missing.
     */
    fun openConversation(context: Context) {
        val article = mModel.cacheArticle
        article?.user?.let {
            val routeBuilder = buildRoute(context, null, it.authorId, article.imprId, article.groupId)
            routeBuilder.open()
        }
    }

    private fun share(type: Int, pagePosition: PagePosition): Boolean {
        // The deletion check looks at the reposted original when there is one, so sharing a repost
        // whose original was deleted is refused.
        val article = mModel.cacheArticle?.repostArticle ?: mModel.cacheArticle
        if (!checkActionAvailable(true, article)) {
            return false
        }
        // When sharing is disabled, the refusal is logged with the share position and the follow
        // state before returning false.
        if (!mModel.userAction.isShareEnabled()) {
            ToastUtils.showTextRes(R.string.share_disabled_tip, Toast.LENGTH_SHORT)
            eventParamHelper.putString("share_position", pagePosition.paraName, false)
            mModel.cacheArticle?.user?.let {
                eventParamHelper.putInt("is_followed", if (FollowStatusCache.INSTANCE.isFollowed(it.authorId) == true) 1 else 0)
            }
            logShareDisabled()
            return false
        }
        // Only the V2 bar view exposes the WhatsApp button's animation state; other views report
        // 0.
        val animationState = (view as? BuzzActionBarViewV2)?.getWhatsAppShareViewTag() ?: 0
        eventParamHelper.putInt("in_animation_state", animationState)
        return doShare(3, pagePosition)
    }

    /**
     * Opens the action panel for the bar's article with the share image data, the tool-bar
     * statistics reference and the watermark config. It returns true even when there is no
     * article.
     */
    private fun shareWithActivity(activity: Activity): Boolean {
        mModel.cacheArticle?.run {
            config.mActionHelper.showActions(
                activity,
                this,
                buildShareImageData(),
                StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_TOOL_BAR,
                eventParamHelper,
                mModel.useWaterMarkConfig
            )
        }
        return true
    }

    /**
     * Needs a current activity, else false. When the direct-share setting is on, the article opens
     * straight at the target with type 3; otherwise the general share panel is shown.
     */
    private fun doShare(type: Int, pagePosition: PagePosition): Boolean {
        val activity = AppData.inst().currentActivity
        if (activity != null) {
            if (ShareSettings.getInstance().shareDirectGuide.value.share_with_direct_way == true) {
                mModel.cacheArticle?.run {
                    config.mActionHelper.showArticleAtPosition(
                        activity,
                        this,
                        null,
                        3,
                        pagePosition,
                        eventParamHelper,
                        false
                    )
                }
                return true
            } else {
                return shareWithActivity(activity)
            }
        }
        return false
    }

    /**
     * Used for every action. Network loss blocks both doing and undoing, while a deleted post
     * (delete == 1) blocks only the doing direction, so a like on it can still be removed.
     */
    private fun checkActionAvailable(isGoAction: Boolean, article: BuzzArticle?): Boolean {
        if (!NetworkUtils.isNetworkAvailable(view.ctx)) {
            ToastUtils.showText(view.ctx.getString(R.string.network_unavailable), Toast.LENGTH_SHORT)
            return false
        }
        if (article != null && article.delete == 1 && isGoAction) {
            ToastUtils.showTextRes(R.string.content_deleted_tip, Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    /**
     * Burying removes a like if there is one. For example, with a like, digNum 5 and buryNum 2, a
     * bury ends with no like, digNum 4, buryNum 3 and userBury true. The helper gets code 21 for
     * the removed like and then code 2 for the bury.
     */
    private fun toggleBury() {
        mModel.userBury = !mModel.userBury
        if (mModel.userBury) {
            mModel.buryNum++
            if (mModel.userDig) {
                mModel.userDig = false
                // The clamp keeps the counter from going negative when a flag and a count
                // disagree, so 0 stays 0 instead of becoming -1.
                mModel.digNum--
                mModel.digNum = Math.max(0, mModel.digNum)
                onDigBuryChanged(true, mModel.userDig)
            }
        } else {
            mModel.buryNum--
            mModel.buryNum = Math.max(0, mModel.buryNum)
        }
        // Carries the full like and bury state, so other screens showing the same group can redraw
        // both counters from one event.
        EventBus.getDefault().post(
            TimedEvent.DetailedTimedEvent(
                mModel.groupId,
                mModel.itemId,
                mModel.userDig,
                mModel.digNum,
                mModel.userBury,
                mModel.buryNum,
                config.mActionBarPosition == BuzzActionBarPosition.ARTICAL_DETAIL
            )
        )
        view.updateAction(
            ActionType.BURY_VIEW,
            mModel.buryNum,
            mModel.userBury,
            mModel.userAction,
            true
        )
        onDigBuryChanged(false, mModel.userBury)
    }

    /**
     * Mirrors toggleBury: a like removes an existing bury and clamps buryNum at 0. The TimedEvent
     * also tells listeners whether the like came from a double tap.
     */
    private fun toggleDig(isDoubleClickDig: Boolean) {
        mModel.userDig = !mModel.userDig
        if (mModel.userDig) {
            mModel.digNum++
            if (mModel.userBury) {
                mModel.userBury = false
                mModel.buryNum--
                mModel.buryNum = Math.max(0, mModel.buryNum)
                onDigBuryChanged(false, mModel.userBury)
            }
        } else {
            mModel.digNum--
            mModel.digNum = Math.max(0, mModel.digNum)
        }
        EventBus.getDefault().post(
            TimedEvent.DetailedTimedEvent(
                mModel.groupId,
                mModel.itemId,
                mModel.userDig,
                mModel.digNum,
                mModel.userBury,
                mModel.buryNum,
                config.mActionBarPosition == BuzzActionBarPosition.ARTICAL_DETAIL,
                isDoubleClickDig
            )
        )
        view.updateAction(
            ActionType.DIG_VIEW,
            mModel.digNum,
            mModel.userDig,
            mModel.userAction,
            true
        )
        onDigBuryChanged(true, mModel.userDig)
    }

    /**
     * In the photo viewer only the current photo is handled, unless the request comes from its more menu.
     */
    fun shouldOnlyDownloadCurrent(isFromPhotoViewerMore: Boolean): Boolean =
        (config.mActionBarPosition == BuzzActionBarPosition.PHOTO_VIEWER && !isFromPhotoViewerMore)

    /**
     * Sends the helper 1 or 21 for a like set or cleared, and 2 or 22 for a bury set or cleared,
     * along with a SpipeItem built from the current model.
     */
    private fun onDigBuryChanged(isDig: Boolean, isSet: Boolean) {
        if (isDig) config.mActionHelper.updateSpipeItem(
            if (isSet) 1 else 21,
            mModel.buildSpipeItem()
        )
        else config.mActionHelper.updateSpipeItem(
            if (isSet) 2 else 22,
            mModel.buildSpipeItem()
        )
    }

    /**
     * Compares the event's userId with the post's groupId. A double tap only ever adds a like; it
     * never removes one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoubleDigEvent(event: UserIdEvent) {
        if (event.userId == mModel.groupId) {
            if (!mModel.userDig) {
                bindAction(ActionType.DIG_VIEW, null, null, true)
            }
        }
    }

    /**
     * A null event is ignored. For the matching post, the helper is told again about a favorite
     * that is already set, using code 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: BuzzIdEvent?) {
        if (event != null) {
            if (event.buzzId != mModel.groupId) {
                return
            }
            if (mModel.userFavorite) {
                config.mActionHelper.updateSpipeItem(5, mModel.buildSpipeItem())
            }
        }
    }

    /**
     * The filters run in order: same post; preloaded events only after setVisible; cached events
     * only while visible; never in fullscreen video; and the post must pass checkActionAvailable.
     * These saves do not send the favorite report events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavorInActionDialogEvent(event: DownloadEvent) {
        if (event.timestamp != mModel.groupId) {
            return
        }
        if (event.preloaded && !commentClicked) {
            return
        }
        if (event.cached && !isVisible()) {
            return
        }
        if (config.mActionBarPosition == BuzzActionBarPosition.VIDEO_FULLSCREEN) {
            return
        }
        if (!checkActionAvailable(!mModel.userFavorite, mModel.cacheArticle)) {
            return
        }
        // A completed event in the photo viewer saves as if from its more menu, so the whole
        // gallery is handled. An incomplete event outside the photo viewer saves normally. The
        // other two combinations do nothing.
        if (event.completed && config.mActionBarPosition == BuzzActionBarPosition.PHOTO_VIEWER) {
            favorite(true, false, downloadPosition = event.downloadPosition)
            return
        }
        if (!event.completed && config.mActionBarPosition != BuzzActionBarPosition.PHOTO_VIEWER) {
            favorite(false, false, downloadPosition = event.downloadPosition)
        }
    }

    /**
     * Runs checks and guides on the caller's thread, then requires login in a coroutine. In
     * current-photo mode it only downloads the image at imageIndex. Otherwise it flips the
     * favorite, updates counts, the view, TimedEvents and the helper, and downloads the gallery
     * when newly favorited. GIFs are handled last. It returns true once the coroutine starts,
     * whatever the outcome.
     */
    fun doFavorite(
        model: BuzzActionModel,
        helper: EventParams,
        context: Context,
        isFromPhotoViewerMore: Boolean,
        eventEnable: Boolean,
        isPassive: Boolean?,
        downloadPosition: String?
    ): Boolean {
        helper.putInt("login_status", if (AccountServiceHolder.accountService.isLoggedIn) 1 else 0)
        putFollowState()
        val isGoFavorite = !model.userFavorite
        val article = model.cacheArticle?.repostArticle ?: model.cacheArticle
        if (!checkActionAvailable(isGoFavorite, article)) {
            return false
        }
        // Reads as (save disabled and adding) or in progress, so removing a favorite stays allowed
        // when saving is banned.
        if (!model.userAction.isSaveEnabled() && isGoFavorite || isInProgress()) {
            ToastUtils.showTextRes(R.string.favorite_disabled_tip, Toast.LENGTH_SHORT)
            return false
        }
        // The save banner has priority; the popup guide is tried only when the banner is not
        // shown.
        if (isGoFavorite) {
            if (!showSaveGuide()) {
                tryShowSaveGuidePopup()
            }
            ActionCounter.record(1, "download")
        }
        val imgUrls = ArrayList<String>()
        val gifUrls = ArrayList<BzImage>()
        // Collects the URLs to save: only the current photo, or every gallery item. GIFs are kept
        // as whole images for the GIF step, and other items contribute only their first URL.
        if (shouldOnlyDownloadCurrent(isFromPhotoViewerMore)) {
            val imageSize = article?.galleryList?.size ?: 0
            if (imageIndex >= 0 && imageSize > imageIndex && article != null) {
                article.galleryList?.get(imageIndex)?.image?.let {
                    if (it.isGif) {
                        gifUrls.add(it)
                    } else {
                        it.urlList?.get(0)?.url?.let { url ->
                            imgUrls.add(url)
                        }
                    }
                }
            }
        } else {
            article?.galleryList?.forEach { item ->
                if (item.image?.isGif == true) {
                    item.image?.let {
                        gifUrls.add(it)
                    }
                    return@forEach
                }
                item.image?.urlList?.get(0)?.url?.let {
                    imgUrls.add(it)
                }
            }
        }
        // Any network type other than Wi-Fi, including no connection, is reported as "4g".
        helper.putString(
            "network",
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI) "wifi" else "4g",
            false
        )
        val event = BuzzStatEvents.DownloadEvent(helper)
        // The coroutine picks an activity for the login prompt. Without any AppCompatActivity it
        // ends with no save, although true is still returned.
        GlobalScope.launch(context.coroutineContextOf() + ThreadPools.backgroundDispatcher) {
            val activity = (AppData.inst().currentActivity as? AppCompatActivity)
                ?: context.getActivity()
                ?: (view.ctx as? AppCompatActivity)
                ?: return@launch
            // Suspends until the login prompt finishes; a user who stays logged out gets no
            // favorite change and no download.
            val isLogin = AccountServiceHolder.accountService.showLogin(activity, "favourite").await()
            if (isLogin) {
                // Current-photo mode leaves userFavorite and the counters alone. A photo that is
                // already saved shows a toast and is skipped, and only image posts (viewType 0)
                // download.
                if (shouldOnlyDownloadCurrent(isFromPhotoViewerMore)) {
                    imgUrls.forEach { url ->
                        if (ImageDownloadHelper.getInstance(context).isFileExists(url, null)) {
                            ToastUtils.showTextRes(R.string.image_already_saved, Toast.LENGTH_SHORT)
                            return@forEach
                        }
                        if (model.viewType == 0) {
                            downloadImageIfNeeded(context, url, model) {
                                logEvent(context, event)
                            }
                        }
                    }
                } else {
                    // The toggle happens here on a background thread, after login. Events are
                    // reported only when eventEnable is set, and passive favorites use their own
                    // event.
                    model.userFavorite = !model.userFavorite
                    val actionType: Int
                    if (model.userFavorite) {
                        if (eventEnable) {
                            if (isPassive == true) {
                                EventReporter.report(context, BuzzStatEvents.PassiveFavouriteEvent(eventParamHelper))
                            } else {
                                EventReporter.report(context, BuzzStatEvents.FavouriteEvent(eventParamHelper))
                            }
                        }
                        // Adding a favorite sends the helper code 4 and removing one sends code 5;
                        // favoriteNum and the article's repinNum move by one together.
                        actionType = 4
                        model.favoriteNum++
                        model.cacheArticle?.run {
                            repinNum++
                        }
                    } else {
                        if (eventEnable) {
                            EventReporter.report(context, BuzzStatEvents.UnfavouriteEvent(eventParamHelper))
                        }
                        actionType = 5
                        model.favoriteNum--
                        model.cacheArticle?.run {
                            repinNum--
                        }
                    }
                    // The photo-viewer bar has no favorite count to refresh. The view animates, so
                    // it is updated on the main thread.
                    if (config.mActionBarPosition != BuzzActionBarPosition.PHOTO_VIEWER) {
                        withContext(ThreadPools.fastMainDispatcher) {
                            view.updateAction(
                                ActionType.FAV_VIEW,
                                mModel.favoriteNum,
                                model.userFavorite,
                                mModel.userAction,
                                true
                            )
                        }
                    }
                    EventBus.getDefault().post(
                        TimedEvent.FlagTimedEvent(
                            mModel.groupId,
                            mModel.itemId,
                            mModel.userFavorite,
                            config.mActionBarPosition == BuzzActionBarPosition.ARTICAL_DETAIL
                        )
                    )
                    config.mActionHelper.setBackgroundTime(System.currentTimeMillis())
                    config.mActionHelper.updateSpipeItem(actionType, model.buildSpipeItem())
                    imgUrls.forEach { url ->
                        val destName = if (model.cacheArticle?.listStyle == 66) url + model.groupId else url
                        val downloaded = ImageDownloadHelper.getInstance(context).isFileExists(destName, null)
                        // Downloads only when the item is now favorited, not yet on disk, on an
                        // image post, and not started from the "buzz_card_more" position.
                        if (model.userFavorite && !downloaded && model.viewType == 0 && downloadPosition != "buzz_card_more") {
                            downloadImageIfNeeded(context, url, model) {
                                logEvent(context, event)
                            }
                        }
                    }
                }
                // In current-photo mode the GIF below downloads even though userFavorite was not
                // changed.
                val download = shouldOnlyDownloadCurrent(isFromPhotoViewerMore)
                val useWatermark = article != null && ServiceRegistry.getFirst(WatermarkProvider::class.java).canWatermark(article)
                // Sends the download report each time a GIF download starts.
                val onDownloadStart: () -> Unit = {
                    EventReporter.report(context, event)
                }
                CoroutineScope(context.coroutineContextOf() + ThreadPools.backgroundDispatcher).launch {
                    // Without a watermark, each GIF's first URL is used directly and GIFs with no
                    // URL are dropped. With a watermark, the download URLs come from
                    // the ShareFetcher; a failed request gives none, and then nothing is saved.
                    val gifItems: List<ImageDownloadInfo>? = if (!useWatermark) {
                        gifUrls.filter { !it.getFirstUrl().isNullOrEmpty() }
                            .map { ImageDownloadInfo(it.uri, it.getFirstUrl() ?: "") }
                            .toMutableList()
                    } else {
                        val uris = gifUrls.map { it.uri }
                        val requestBody = JSONObject().put("image_uri", JSONArray(uris)).toString()
                        suspendCoroutineUninterceptedOrReturn<List<ImageDownloadInfo>?> { continuation ->
                            ServiceRegistry.getFirst(ShareFetcher::class.java)
                                .fetchDownloadList(requestBody, "download_gif", continuation)
                        }
                    }
                    // A GIF is skipped when uri + ".gif" already exists. Each remaining download
                    // runs in its own coroutine on the common dispatcher.
                    gifItems?.forEach { gifItem ->
                        if (!ImageDownloadHelper.getInstance(context).isFileExists(gifItem.uri + ".gif", null) &&
                            (model.userFavorite || download)
                        ) {
                            onDownloadStart()
                            GlobalScope.launch(ThreadPools.commonDispatcher) {
                                ImageDownloadHelper.getInstance(context).downloadToDefaultDir(
                                    context.getActivity(),
                                    gifItem.downloadUrl,
                                    gifItem.uri + ".gif",
                                    object : ImageDownloadCallback {
                                        // Measured from when the callback is created, just before
                                        // the download starts, so the reported duration covers the
                                        // whole transfer.
                                        private var downloadTime: Long = System.currentTimeMillis()

                                        override fun onSuccess(file: File) {
                                            AppUtils.notifyFileSaved(context, file.absolutePath)
                                            ToastUtils.showText(
                                                context.getString(R.string.saved_to_path, file.parent),
                                                Toast.LENGTH_SHORT
                                            )
                                            logDownloadResult(eventParamHelper, downloadTime, true, file)
                                        }

                                        // A failure without an exception is handled exactly like
                                        // an error.
                                        override fun onFailure(url: String?) = onError(url, null)

                                        override fun onError(url: String?, e: Throwable?) {
                                            ToastUtils.showTextRes(R.string.save_failed, Toast.LENGTH_SHORT)
                                            logDownloadResult(eventParamHelper, downloadTime, false)
                                        }

                                        override fun onStart(url: String?) {
                                        }
                                    },
                                    true
                                )
                            }
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Existence is checked against the stored name, so for listStyle 66 URL "u" in group 42 is
     * looked up as "u42", while the download itself still uses "u". Blank paths and already saved
     * files are skipped; without the storage permission, the download waits for a grant.
     */
    fun downloadImageIfNeeded(context: Context, imgPath: String, model: BuzzActionModel, onDownloadStart: () -> Unit) {
        var desImgPath = imgPath
        if (model.cacheArticle?.listStyle == 66) {
            desImgPath = imgPath + model.groupId
        }
        if (!imgPath.isBlank()) {
            if (!ImageDownloadHelper.getInstance(context).isFileExists(desImgPath, null)) {
                if (PermissionHelper.hasPermissions(5)) {
                    downloadImage(context, imgPath, desImgPath, onDownloadStart)
                    return
                }
                (context as? Activity)?.let {
                    PermissionHelper.requestPermissions(it, object : PermissionCallback() {
                        override fun onGranted() {
                            downloadImage(context, imgPath, desImgPath, onDownloadStart)
                        }

                        override fun onDenied(permissions: List<String>) {
                        }
                    }, 5)
                }
            }
        }
    }

    /**
     * Reports the download start before saving begins. The saver gets the watermark settings, the
     * default picture folder and a file name built from the stored name.
     */
    fun downloadImage(context: Context, imgPath: String, desImgPath: String, onDownloadStart: () -> Unit) {
        onDownloadStart()
        // onSuccess stamps the time that onSaved later uses for the duration report.
        val listener = object : WatermarkSaver.SaveCallback {
            var downloadTime: Long = 0

            override fun onSuccess() {
                downloadTime = System.currentTimeMillis()
            }

            override fun onProgress(code: Int) {
                ToastUtils.showTextRes(R.string.save_failed, Toast.LENGTH_SHORT)
                logDownloadResult(eventParamHelper, downloadTime, false)
            }

            override fun onSaved(imgDir: File) {
                AppUtils.notifyFileSaved(context, imgDir.absolutePath)
                ToastUtils.showText(
                    context.getString(R.string.saved_to_path, imgDir.parent),
                    Toast.LENGTH_SHORT
                )
                logDownloadResult(eventParamHelper, downloadTime, true, imgDir)
            }
        }
        val downloadService = ServiceRegistry.getFirst(WatermarkSaver::class.java)
        val model = mModel
        // The reposted original decides the watermark when there is one; otherwise the article
        // itself does. No article means no watermark.
        val useWatermark = model.cacheArticle?.repostArticle?.let {
            ServiceRegistry.getFirst(WatermarkProvider::class.java).canWatermark(it)
        } ?: (model.cacheArticle?.let { ServiceRegistry.getFirst(WatermarkProvider::class.java).canWatermark(it) } == true)
        val downloadSetting = ServiceRegistry.getFirst(WatermarkProvider::class.java).createWatermark(
            model.cacheArticle, context, imgPath, useWatermark
        )
        val setting = ImageDownloadHelper.getInstance(context).defaultPictureDownloadDir
        val desFile = ImageDownloadHelper.getInstance(context).buildFileName(desImgPath)
        downloadService.saveWatermark(context, listener, downloadSetting, setting, desFile)
    }

    /**
     * Speed is bytes per second. For example, a 2,000,000-byte file saved in 500 ms gives
     * 2,000,000 * 1000 / 500 = 4,000,000. A zero duration leaves speed at 0, and a failed save
     * reports size 0.
     */
    private fun logDownloadResult(helper: EventParams, startTime: Long, isSuccess: Boolean, file: File? = null) {
        val duration = System.currentTimeMillis() - startTime
        val event = BuzzStatEvents.RtDownloadResult(helper)
        val params = LinkedHashMap<String, Any>()
                var speed = 0L
        if (duration != 0L) {
            speed = (file?.length() ?: 0L) * 1000L / duration
        }
        params.putAll(
            mapOf(
                "result" to if (isSuccess) "success" else "fail",
                "duration" to duration,
                "position" to helper.getString("download_position", ""),
                "network" to helper.getString("network", ""),
                "size" to (file?.length() ?: 0L),
                "speed" to speed
            )
        )
        event.combineMapV3(params)
        EventReporter.report(event)
    }

    /**
     * Builds a reference message (comeFrom 2) that carries the post, then opens the author's
     * conversation with it. Nothing opens when the article or its user is missing.
     */
    fun sendHeloMessage(context: Context) {
        val msgModel = ReferenceContentModel().apply {
            comeFrom = 2
            post = mModel.cacheArticle?.let { it.buildIMPostModel() }

            // A null user name is printed as "null" in the text, because string concatenation
            // prints null that way.
            text = "[:helo] Helo, " + mModel.cacheArticle?.user?.name
        }

        mModel.cacheArticle?.run {
            user?.let {
                buildRoute(context, msgModel, it.authorId, imprId, groupId).open()
            }
        }
    }

    /**
     * Every value is passed as a string; a null impr or group id becomes "null" through toString.
     * The message model is attached only for greetings.
     */
    private fun buildRoute(context: Context, msgModel: ReferenceContentModel?, authorId: Long, imprId: Long?, groupId: Long?): SmartRoute {
        val routeBuilder = SmartRouter.buildRoute(context, "//im/conversation_detail")
        routeBuilder.withParam("user_id", "" + authorId)
        routeBuilder.withParam("enter_im_from", "nearby_feed")
        routeBuilder.withParam("impr_id", imprId.toString())
        routeBuilder.withParam("group_id", groupId.toString())
        if (null != msgModel) {
            routeBuilder.withParam("msg_model", msgModel)
        }
        return routeBuilder
    }

    /**
     * Runs on every bind, so the ban flags (1 when banned) and the log fields always match the
     * latest model.
     */
    private fun putBanParams(content: BuzzActionModel) {
        eventParamHelper.putInt("is_favorite_banned", if (!content.userAction.isSaveEnabled()) 1 else 0)
        eventParamHelper.putInt("is_share_banned", if (!content.userAction.isShareEnabled()) 1 else 0)
        eventParamHelper.putInt("is_comment_banned", if (!content.userAction.enableComment) 1 else 0)
        eventParamHelper.putString("log_extra", content.cacheArticle?.logExtra, false)
        eventParamHelper.putString("log_pb", content.cacheArticle?.logPb, false)
    }

    /**
     * Sets the gallery position for share data, the downloaded check and current-photo saves; this
     * is the only call that replaces the -1 set by refreshActions.
     */
    final override fun bindPosition(position: Int) {
        imageIndex = position
    }

    /**
     * Sets commentClicked to true on every call; the argument is not used.
     */
    final override fun setVisible(isClicked: Boolean) {
        commentClicked = true
    }

    /**
     * Only saving (FAV_VIEW) maps to a login-guide action; every other type returns null and skips
     * the guide.
     */
    private fun getUserActionFor(type: ActionType): UserAction? {
        return when (type) {
            ActionType.FAV_VIEW -> UserAction.DOWNLOAD
            else -> null
        }
    }
}
