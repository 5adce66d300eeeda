package com.ss.android.buzz.feed.component.interactionbar

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.ActivityStackService
import com.bytedance.i18n.business.video.facade.service.video.IVideoService
import com.bytedance.i18n.servicemanager.ServiceManager
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.ActionCounter
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.SpipeData
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.share.direct.DirectShareHelper
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.download.image.ImageDownloadService
import com.ss.android.application.download.image.WatermarkService
import com.ss.android.application.social.fetcher.GifFetchParams
import com.ss.android.application.social.fetcher.GifFetchService
import com.ss.android.application.social.fetcher.GifItem
import com.ss.android.buzz.ActivityFinder
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzArticleHelper
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.BuzzSettingModel
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.IBuzzShareItem
import com.ss.android.buzz.account.BuzzAccount
import com.ss.android.buzz.event.ActionBarBindEvent
import com.ss.android.buzz.event.BuzzEventHelper
import com.ss.android.buzz.event.EventParamUtils
import com.ss.android.buzz.event.InteractionEvents
import com.ss.android.buzz.event.InteractionEventsV3
import com.ss.android.buzz.eventbus.ArticleActionEvents
import com.ss.android.buzz.eventbus.ArticleRefreshEvent
import com.ss.android.buzz.eventbus.DoubleDigEvent
import com.ss.android.buzz.eventbus.FavorInActionDialogEvent
import com.ss.android.buzz.extensions.ArticleExtensions
import com.ss.android.buzz.extensions.DetailNavigator
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.CommentAction
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.action.FavoriteAction
import com.ss.android.buzz.feed.component.action.InteractionAction
import com.ss.android.buzz.feed.component.action.OpenDetailAction
import com.ss.android.buzz.feed.component.action.SayHeloAction
import com.ss.android.buzz.feed.component.action.VideoFavoriteAction
import com.ss.android.buzz.feed.component.action.WhatsAppShareAction
import com.ss.android.buzz.feed.component.follow.FollowStatusCache
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType
import com.ss.android.buzz.feed.component.observer.ActionObserver
import com.ss.android.buzz.home.popup.PopupService
import com.ss.android.buzz.im.ReferenceContentModel
import com.ss.android.buzz.login.userguide.UserAction
import com.ss.android.buzz.login.userguide.UserGuideService
import com.ss.android.buzz.ug.guide.SaveGuideService
import com.ss.android.buzz.util.ArticleMemoryCache
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.detailaction.SharePosition
import com.ss.android.framework.image.manager2.ImageDownloadManager
import com.ss.android.framework.image.service.ImageDownloadListener
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.EventDefine
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.buzz.event.EventSender
import com.ss.android.framework.statistic.helper.EventParamHelper
import com.ss.android.network.threadpool.ThreadDispatchers
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.share.ShareImage
import com.ss.android.uilib.base.LifecycleCoroutines
import com.ss.android.uilib.toast.ToastUtil
import com.ss.android.utils.app.GalleryUtils
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ActionBarPresenter(
    mView: IBuzzActionBarContract.ActionBarView,
    mConfig: ActionBarConfig,
    mEventParamHelper: EventParamHelper
) : IBuzzActionBarContract.ActionBarPresenter {

    /**
     * lateinit: any handler that reads mModel, including the EventBus subscribers, must not run
     * before the first bind.
     */
    lateinit var mModel: BuzzActionModel

    /**
     * Set by the first bind and never cleared, so refreshDownloadState stays a no-op until then.
     */
    var bound = false

    /**
     * Index into the article's gallery. Set to -1 on detach.
     */
    var imageIndex: Int = 0

    private val view = mView

    private var config = mConfig

    private val eventParamHelper = mEventParamHelper

    private var inProgress = false

    open fun isInProgress(): Boolean {
        return inProgress
    }

    private var commentClicked = false

    private var visible = false

    private var repostDeleted = false

    open fun isVisible(): Boolean {
        return visible
    }

    private val typeSingle = 1

    private val typeDouble = 2

    private val typeTriple = 3

    private val mObserverList: ArrayList<ActionObserver<InteractionAction>> = ArrayList()

    /**
     * The bar stays disabled until attach.
     */
    init {
        view.setVEnabled(false)
        view.setPresenter(this)
        view.setLocale(config.locale)
    }

    /**
     * Logged-out users may first see a guide. Only FAV_VIEW has one, and a double-tap dig never
     * does. When the guide is shown, the action runs from its callback. If there is no current
     * AppCompatActivity, the action is dropped.
     */
    override fun onActionClick(actionType: ActionType, pagePosition: SharePosition?, isPassive: Boolean?, isDoubleClickDig: Boolean) {
        if (!SpipeData.instance().isLogin()) {
            val userAction = getUserActionFor(actionType)
            val needGuide = userAction?.let { ServiceManager.getService(UserGuideService::class.java).shouldShowGuide(it) } ?: false
            if (needGuide && !isDoubleClickDig) {
                getUserActionFor(actionType)?.let { action ->
                    val activity = AppData.inst().currentActivity as? AppCompatActivity
                    activity?.let {
                        ServiceManager.getService(UserGuideService::class.java).showGuide(it, action) {
                            handleAction(actionType, pagePosition, isPassive, isDoubleClickDig)
                        }
                    }
                }
                return
            }
        }
        handleAction(actionType, pagePosition, isPassive, isDoubleClickDig)
    }

    fun handleAction(actionType: ActionType, pagePosition: SharePosition?, isPassive: Boolean?, isDoubleClickDig: Boolean) {
        val content = mModel.article
        var logEvent: InteractionAction? = null
        when (actionType) {
            ActionType.DIG_VIEW -> {
                // isGoAction is !userDig: undoing a dig on deleted content is allowed.
                if (!checkActionAvailable(!mModel.userDig, content)) {
                    return
                }
                // Built before dig() flips userDig, so the flag describes the state being entered.
                logEvent = DigAction(!mModel.userDig && mModel.actionPermission.isShareEnabled())
                dig(isDoubleClickDig)
            }
            ActionType.FAV_VIEW -> {
                if (!checkActionAvailable(!mModel.userFavorite, content)) {
                    return
                }
                updateFavoriteView(true)
                // Reads userFavorite before doFavorite flips it, so the video action is sent only
                // when adding a favorite.
                if (mModel.contentType == 1) {
                    onVideoFavorite()
                }
                // favorite() returns its action built from the pre-toggle state. The actual toggle
                // happens later, after login.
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
                // Falls back to the configured position when the caller gives none.
                share(3, pagePosition ?: config.sharePosition)
            }
            ActionType.BURY_VIEW -> {
                if (!checkActionAvailable(!mModel.userBury, content)) {
                    return
                }
                logEvent = BuryAction()
                bury()
            }
            ActionType.SAY_HELO -> {
                // Prefers the view's context and falls back to the top activity. With neither,
                // nothing is done or logged.
                val activity = (view.getCtx() as? AppCompatActivity)
                    ?: (ServiceManager.getService(ActivityStackService::class.java).getTopActivity() as? AppCompatActivity)
                    ?: return
                if (!SpipeData.instance().isLogin()) {
                    // After logging in here, userGreet is not checked before sending directly.
                    BuzzAccount.helper.login(activity, "nearby") {
                        if (BuzzSettingModel.heloSetting.getValue().postMsgDirectly) {
                            sendHeloMessage(activity)
                            mModel.userGreet = 1
                        } else {
                            openConversation(activity)
                        }
                    }
                } else {
                    // A direct greeting is sent at most once per model, since userGreet is then 1.
                    // Later taps open the conversation instead.
                    if (mModel.userGreet != 1 && BuzzSettingModel.heloSetting.getValue().postMsgDirectly) {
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

    final override fun onBind(
        model: BuzzActionModel,
        payload: Any?
    ) {
        bind(model)
    }

    /**
     * Order matters: mModel must be set before refreshDownloadState, which reads it and needs
     * bound to be true. The bind event is posted last, once the model is in place.
     */
    final override fun bind(model: BuzzActionModel) {
        bound = true
        putBanParams(model)
        repostDeleted = model.article?.repostArticle?.delete == 1
        view.bindModel(model)
        mModel = model
        refreshDownloadState()
        EventBus.getDefault().post(ActionBarBindEvent(model.article))
    }

    final override fun attach() {
        view.setVEnabled(true)
        // EventBus throws if the same subscriber registers twice, and attach can be called
        // repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    final override fun detach() {
        // -1 makes refreshDownloadState and the current-photo download path skip gallery lookups
        // until setImageIndex is called again. Observers must register again after re-attaching.
        imageIndex = -1
        getMObserverList().clear()
        EventBus.getDefault().unregister(this)
    }

    private fun openComment() {
        when (config.position) {
            BuzzActionBarPosition.ARTICAL_DETAIL -> {
                EventBus.getDefault().post(
                    ArticleActionEvents.CommentClick(
                        mModel.groupId,
                        mModel.itemId,
                        false
                    )
                )
            }

            // The comment button does nothing in the photo viewer and fullscreen video.
            BuzzActionBarPosition.PHOTO_VIEWER, BuzzActionBarPosition.VIDEO_FULLSCREEN -> return

            else -> {
                val canOpenDetail = openCommentDetail(mModel.article)
                // The article is cached under its groupId alongside opening the detail page.
                mModel.article?.let {
                    ArticleMemoryCache.put(it.groupId, it)
                }
                if (canOpenDetail) {
                    dispatchAction(OpenDetailAction(false))
                }
            }
        }
    }

    private fun bury(): Boolean {
        logBuryEvent(!mModel.userBury)
        toggleBury()
        return true
    }

    private fun tryShowSaveGuidePopup() {
        val context = AppData.inst().currentActivity ?: (view.getCtx() as? Activity)
        if (context is FragmentActivity) {
            val action = ServiceManager.getService(PopupService::class.java).getPopup("key_action")
            // The popup is shown only once the count is at least 1. Each pass that does not show
            // it adds 1. For example, the first save raises the count from 0 to 1, and the next
            // save shows the popup if it can show.
            if (action != null && action.canShow() && BuzzSPModel.saveGuideShowCount.getValue() >= 1) {
                ServiceManager.getService(SaveGuideService::class.java).showPopup(action)
                return
            }
            BuzzSPModel.saveGuideShowCount.setValue(BuzzSPModel.saveGuideShowCount.getValue() + 1)
        }
    }

    /**
     * The download position defaults to the value already in the helper and is written back, so
     * logDownloadResult reads it as "position". If permission is denied, or the context is not an
     * Activity, nothing is saved.
     */
    private fun favorite(
        isFromPhotoViewerMore: Boolean = false,
        eventEnable: Boolean = true,
        isPassive: Boolean? = null,
        downloadPosition: String? = eventParamHelper.getString("download_position")
    ): InteractionAction {
        eventParamHelper.putString("download_position", downloadPosition, false)
        val event = FavoriteAction(!mModel.userFavorite && mModel.actionPermission.isFavoriteEnabled())
        val activity = AppData.inst().currentActivity
        val context: Context = activity ?: view.getCtx()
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
                }, intArrayOf(5))
            }
        }
        return event
    }

    private fun onVideoFavorite() {
        if (!mModel.userFavorite) {
            // commentClicked selects the detail position over the feed position.
            val position = if (commentClicked) VideoCoreModel.Position.BuzzDetailActionBar else VideoCoreModel.Position.BuzzFeedActionBar
            dispatchAction(VideoFavoriteAction(position))
        }
    }

    private fun showSaveGuide(): Boolean {
        var activity = AppData.inst().currentActivity
        if (activity == null) {
            activity = view.getCtx() as? Activity
        }
        if (activity is AppCompatActivity) {
            return ServiceManager.getService(SaveGuideService::class.java).showSaveGuide(
                activity.supportFragmentManager, "", "tool_bar_save",
                eventParamHelper
            )
        }
        return false
    }

    private fun comment(): Boolean {
        putFollowState()
        this.logCommentClick()
        // The comment click is logged even when commenting is disabled.
        if (!this.mModel.actionPermission.enableComment) {
            ToastUtil.show(R.string.comment_disabled_tip, 0)
            return false
        }
        openComment()
        return true
    }

    private fun putFollowState() {
        mModel.article?.user?.let {
            eventParamHelper.putInt("is_followed", if (FollowStatusCache.isFollowed(it.authorId) == true) 1 else 0)
        }
    }

    final override fun registerObserver(observer: ActionObserver<in InteractionAction>) {
        // Registering the same observer twice has no effect.
        if (!getMObserverList().contains(observer)) {
            getMObserverList().add(observer)
        }
    }

    final override fun unregisterObserver(observer: ActionObserver<in InteractionAction>) {
        getMObserverList().remove(observer)
    }

    /**
     * The live list is returned. An observer that registers or unregisters inside onAction would
     * modify it during dispatchAction's iteration.
     */
    override fun getMObserverList(): ArrayList<ActionObserver<InteractionAction>> {
        return mObserverList
    }

    fun dispatchAction(logEvent: InteractionAction) {
        getMObserverList().forEach {
            it.onAction(logEvent)
        }
    }

    final override fun setActionBarVisible(isShow: Boolean, isEnable: Boolean) {
        view.setVEnabled(isEnable)
        view.setVVisibility(
            if (isShow)
                View.VISIBLE
            else
                View.GONE)
    }

    open fun openCommentDetail(article: BuzzArticle?): Boolean {
        DetailNavigator.openDetail(mModel, view.getCtx(), eventParamHelper) {
            // With no comments, the detail page opens with the input ready. Otherwise it opens at
            // the comment section.
            if (mModel.commentNum <= 0) {
                withParam("open_input", true)
                return@openDetail
            }
            withParam("section", "comment")
        }
        return true
    }

    fun logCommentClick() {
        BuzzEventHelper.send(InteractionEventsV3.CommentButtonClick(eventParamHelper), view.getCtx())
    }

    open fun logEvent(context: Context, event: BaseEvent) {
        EventSender.onEvent(context, event)
    }

    /**
     * The name is the id followed by ".mp4". A null id becomes the text "null".
     */
    fun videoFileName(id: String?): String {
        return id + ".mp4"
    }

    open fun logDigEvent(isGoFav: Boolean) {
        if (isGoFav) {
            EventSender.onEvent(view.getCtx(), InteractionEvents.Dig(eventParamHelper))
            EventSender.onEvent(view.getCtx(), InteractionEventsV3.DigClick(eventParamHelper))
        } else {
            EventSender.onEvent(view.getCtx(), InteractionEvents.CancelDig(eventParamHelper))
            EventSender.onEvent(view.getCtx(), InteractionEventsV3.CancelDigClick(eventParamHelper))
        }
    }

    fun logBuryEvent(isGoBury: Boolean) {
        if (isGoBury) {
            EventSender.onEvent(view.getCtx(), InteractionEvents.Bury(eventParamHelper))
            EventSender.onEvent(view.getCtx(), InteractionEventsV3.BuryClick(eventParamHelper))
        } else {
            EventSender.onEvent(view.getCtx(), InteractionEvents.CancelBury(eventParamHelper))
            EventSender.onEvent(view.getCtx(), InteractionEventsV3.CancelBuryClick(eventParamHelper))
        }
    }

    private fun putLikeBy(isFromDoubleClick: Boolean) {
        eventParamHelper.putString("like_by", if (isFromDoubleClick) {
            "double_click"
        } else {
            "click_button"
        }, false)
    }

    /**
     * Runs only after a bind and only for theme 1. For video, the file must be fully downloaded.
     * For images, only the photo at imageIndex is checked, and GIFs are looked up under uri +
     * ".gif".
     */
    final override fun refreshDownloadState() {

        if (bound && view.getTheme() == 1) {
            if (mModel.contentType == 1) {
                val videoDownloadUtils = ServiceManager.getService(IVideoService::class.java).getVideoDownloadUtils()
                val videoObjectId = mModel.article?.video?.id
                if (videoDownloadUtils.getFileDownloadStatus(videoFileName(videoObjectId)) == IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD) {
                    updateFavoriteView(true)
                    return
                }
            } else {
                val imgUrls = ArrayList<String>()
                val gifUrls = ArrayList<BzImage>()
                val galleryModel = mModel.article
                if (galleryModel != null) {
                    val imageSize = galleryModel.galleryList?.size ?: 0
                    if (imageIndex >= 0 && imageSize > imageIndex) {
                        val image = galleryModel.galleryList?.get(imageIndex)?.image
                        image?.let {
                            if (it.isGif()) {
                                gifUrls.add(it)
                            } else {
                                // Only the first URL of an image is considered.
                                it.urlList?.get(0)?.url?.let {
                                    imgUrls.add(it)
                                }
                            }
                        }
                    }
                }
                imgUrls.forEach {
                    if (ImageDownloadManager.getInstance(view.getCtx()).isDownloaded(it, null)) {
                        updateFavoriteView(true)
                        return
                    }
                }
                gifUrls.forEach {
                    if (ImageDownloadManager.getInstance(view.getCtx()).isDownloaded(it.uri + ".gif", null)) {
                        updateFavoriteView(true)
                        return
                    }
                }
            }
            // Reached when nothing matched, including when imageIndex is out of range.
            updateFavoriteView(false)
        }
    }

    fun updateFavoriteView(downloaded: Boolean) {

        // The download state is shown on the favorite button only for theme 1.
        if (view.getTheme() != 1) return
        view.updateActionState(
            ActionType.FAV_VIEW,
            mModel.favoriteNum,
            downloaded,
            mModel.actionPermission,
            false
        )
    }

    private fun dig(isDoubleClickDig: Boolean): Boolean {
        // Captured before toggleDig flips the flag, so the correct dig or cancel events are
        // logged.
        val isGoDig = !mModel.userDig
        putFollowState()
        // like_by and is_followed must be in the helper before logDigEvent, which reads it.
        putLikeBy(isDoubleClickDig)
        logDigEvent(isGoDig)
        toggleDig(isDoubleClickDig)
        return true
    }

    fun buildShareImage(): ShareImage? {
        var shareImage: ShareImage? = null
        val article = mModel.article
        if (article != null) {
            if (config.sharePosition == EventDefine.SharePositionV1.PHOTO_VIEWER) {
                // In the photo viewer the current photo is shared. Elsewhere an image is attached
                // only when the post has exactly one image.
                val image = article.galleryList?.get(imageIndex)?.image
                shareImage = ShareImage(
                    image?.firstUrl(),
                    image?.mimeType,
                    image?.uri
                )
            } else {
                val imageList = article.imageList
                if (imageList != null && !imageList.isEmpty() && imageList.size == 1) {
                    shareImage = ShareImage(imageList[0].firstUrl(), imageList[0].mimeType, imageList[0].uri)
                }
            }
        }
        return shareImage
    }

    fun logShareDisabled() {
        EventSender.onEvent(view.getCtx(), InteractionEventsV3.ShareDisabled(eventParamHelper))
    }

    fun openConversation(context: Context) {
        val article = mModel.article
        article?.user?.let {
            val routeBuilder = buildRoute(context, null, it.authorId, article.imprId, article.groupId)
            routeBuilder.open()
        }
    }

    private fun share(type: Int, pagePosition: SharePosition): Boolean {
        // Availability is checked against the reposted source when present.
        val article = mModel.article?.repostArticle ?: mModel.article
        if (!checkActionAvailable(true, article)) {
            return false
        }
        if (!mModel.actionPermission.isShareEnabled()) {
            ToastUtil.show(R.string.share_disabled_tip, 0)
            // These params must be set before logShareDisabled so the event carries them.
            eventParamHelper.putString("share_position", pagePosition.position, false)
            mModel.article?.user?.let {
                eventParamHelper.putInt("is_followed", if (FollowStatusCache.isFollowed(it.authorId) == true) 1 else 0)
            }
            logShareDisabled()
            return false
        }
        // Views other than BuzzActionBarViewV2 report animation state 0.
        val animationState = (view as? BuzzActionBarViewV2)?.getAnimationState() ?: 0
        eventParamHelper.putInt("in_animation_state", animationState)
        return doShare(3, pagePosition)
    }

    private fun shareWithActivity(activity: Activity): Boolean {
        mModel.article?.run {
            config.detailActionHelper.share(
                activity,
                this as IBuzzShareItem,
                buildShareImage(),
                EventDefine.SharePositionV1.BUZZ_CARD_TOOL_BAR,
                eventParamHelper,
                mModel.shareExtra
            )
        }
        return true
    }

    private fun doShare(type: Int, pagePosition: SharePosition): Boolean {
        val activity = AppData.inst().currentActivity
        if (activity != null) {
            // With direct share enabled the content goes straight to the target. Otherwise the
            // share dialog is opened.
            if (DirectShareHelper.isEnabled(view.getCtx())) {
                mModel.article?.run {
                    config.detailActionHelper.shareTo(
                        activity,
                        this as IBuzzShareItem,
                        buildShareImage(),
                        3,
                        pagePosition,
                        eventParamHelper,
                        mModel.shareExtra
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
     * The network check applies to every action. The deleted-content check only blocks the forward
     * direction (isGoAction), so undoing a dig, bury or favorite on deleted content still goes
     * through.
     */
    private fun checkActionAvailable(isGoAction: Boolean, article: BuzzArticle?): Boolean {
        if (!NetworkUtils.isNetworkAvailable(view.getCtx())) {
            ToastUtil.showText(view.getCtx().getString(R.string.network_unavailable), 0)
            return false
        }
        if (article != null && article.delete == 1 && isGoAction) {
            ToastUtil.show(R.string.content_deleted_tip, 0)
            return false
        }
        return true
    }

    /**
     * Dig and bury are mutually exclusive: setting a bury clears an existing dig. Counts are
     * clamped so they never go below zero.
     */
    private fun toggleBury() {
        mModel.userBury = !mModel.userBury
        if (mModel.userBury) {
            mModel.buryNum++
            if (mModel.userDig) {
                mModel.userDig = false
                mModel.digNum--
                mModel.digNum = Math.max(0, mModel.digNum)
                // The dig-cleared notification fires before the bury notification at the end, so
                // listeners see the two changes in that order.
                onDigBuryChanged(true, mModel.userDig)
            }
        } else {
            mModel.buryNum--
            mModel.buryNum = Math.max(0, mModel.buryNum)
        }
        EventBus.getDefault().post(
            ArticleActionEvents.DigBuryChanged(
                mModel.groupId,
                mModel.itemId,
                mModel.userDig,
                mModel.digNum,
                mModel.userBury,
                mModel.buryNum,
                config.isDetailPage
            )
        )
        view.updateActionState(
            ActionType.BURY_VIEW,
            mModel.buryNum,
            mModel.userBury,
            mModel.actionPermission,
            true
        )
        onDigBuryChanged(false, mModel.userBury)
    }

    /**
     * Mirror of toggleBury: setting a dig clears an existing bury. isDoubleClickDig is forwarded
     * in the event so listeners can tell a double tap from a button press.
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
            ArticleActionEvents.DigBuryChanged(
                mModel.groupId,
                mModel.itemId,
                mModel.userDig,
                mModel.digNum,
                mModel.userBury,
                mModel.buryNum,
                config.isDetailPage,
                isDoubleClickDig
            )
        )
        view.updateActionState(
            ActionType.DIG_VIEW,
            mModel.digNum,
            mModel.userDig,
            mModel.actionPermission,
            true
        )
        onDigBuryChanged(true, mModel.userDig)
    }

    /**
     * In the photo viewer only the current photo is handled, unless the request comes from its more menu.
     */
    fun shouldOnlyDownloadCurrent(isFromPhotoViewerMore: Boolean): Boolean =
        (config.position == BuzzActionBarPosition.PHOTO_VIEWER && !isFromPhotoViewerMore)

    /**
     * Maps (dig or bury, set or cleared) to four distinct action codes for detailActionHelper. Dig
     * and bury must not share a code.
     */
    private fun onDigBuryChanged(isDig: Boolean, isSet: Boolean) {
        if (isDig) config.detailActionHelper.onAction(
            if (isSet) 1 else 21,
            ArticleExtensions.toCoreModel(mModel)
        )
        else config.detailActionHelper.onAction(
            if (isSet) 2 else 22,
            ArticleExtensions.toCoreModel(mModel)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoubleDigEvent(event: DoubleDigEvent) {
        // A double tap only ever adds a dig and never removes one. It goes through onActionClick
        // with isDoubleClickDig, so the login guide is skipped.
        if (event.groupId == mModel.groupId) {
            if (!mModel.userDig) {
                onActionClick(ActionType.DIG_VIEW, isDoubleClickDig = true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: ArticleRefreshEvent?) {
        if (event != null) {
            if (event.groupId != mModel.groupId) {
                return
            }
            if (mModel.userFavorite) {
                config.detailActionHelper.onAction(5, ArticleExtensions.toCoreModel(mModel))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavorInActionDialogEvent(event: FavorInActionDialogEvent) {
        if (event.groupId != mModel.groupId) {
            return
        }
        // Events from the detail page are ignored unless this bar's comment was clicked.
        if (event.fromDetail && !commentClicked) {
            return
        }
        if (event.needVisible && !isVisible()) {
            return
        }
        if (config.position == BuzzActionBarPosition.VIDEO_FULLSCREEN) {
            return
        }
        if (!checkActionAvailable(!mModel.userFavorite, mModel.article)) {
            return
        }
        // Photo-viewer events are handled only by the photo-viewer bar, and other events only by
        // non-photo-viewer bars. eventEnable is false, so no favorite or cancel event is logged
        // here.
        if (event.fromPhotoViewer && config.position == BuzzActionBarPosition.PHOTO_VIEWER) {
            favorite(true, false, downloadPosition = event.downloadPosition)
            return
        }
        if (!event.fromPhotoViewer && config.position != BuzzActionBarPosition.PHOTO_VIEWER) {
            favorite(false, false, downloadPosition = event.downloadPosition)
        }
    }

    fun doFavorite(
        model: BuzzActionModel,
        helper: EventParamHelper,
        context: Context,
        isFromPhotoViewerMore: Boolean,
        eventEnable: Boolean,
        isPassive: Boolean?,
        downloadPosition: String?
    ): Boolean {
        helper.putInt("login_status", if (BuzzAccount.helper.isLogin()) 1 else 0)
        putFollowState()
        val isGoFavorite = !model.userFavorite
        val article = model.article?.repostArticle ?: model.article
        if (!checkActionAvailable(isGoFavorite, article)) {
            return false
        }
        // && binds tighter than ||, so this reads (favorite disabled and adding) or in progress.
        // Removing an existing favorite is still allowed when favoriting is disabled.
        if (!model.actionPermission.isFavoriteEnabled() && isGoFavorite || isInProgress()) {
            ToastUtil.show(R.string.favorite_disabled_tip, 0)
            return false
        }
        if (isGoFavorite) {
            if (!showSaveGuide()) {
                tryShowSaveGuidePopup()
            }
            ActionCounter.record(1, "download")
        }
        val imgUrls = ArrayList<String>()
        val gifUrls = ArrayList<BzImage>()
        // Either only the photo at imageIndex or every gallery item is collected. GIFs go to their
        // own list and are not added as image URLs.
        if (shouldOnlyDownloadCurrent(isFromPhotoViewerMore)) {
            val imageSize = article?.galleryList?.size ?: 0
            if (imageIndex >= 0 && imageSize > imageIndex && article != null) {
                article.galleryList?.get(imageIndex)?.image?.let {
                    if (it.isGif()) {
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
                if (item.image?.isGif() == true) {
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
        helper.putString(
            "network",
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI) "wifi" else "4g",
            false
        )
        val event = InteractionEventsV3.DownloadClick(helper)
        // Work runs on a background dispatcher tied to the context's lifecycle. Nothing is toggled
        // or downloaded until loginAsync reports a logged-in user. If no AppCompatActivity can be
        // found, the whole step is dropped, yet this method still returns true.
        GlobalScope.launch(LifecycleCoroutines.contextOf(context) + ThreadDispatchers.BACKGROUND) {
            val activity = (AppData.inst().currentActivity as? AppCompatActivity)
                ?: ActivityFinder.find(context)
                ?: (view.getCtx() as? AppCompatActivity)
                ?: return@launch
            val isLogin = BuzzAccount.helper.loginAsync(activity, "favourite").await()
            if (isLogin) {
                // In current-photo mode the favorite state is never toggled; only the photo at
                // imageIndex is saved. A URL already on disk just shows the "already saved" toast.
                if (shouldOnlyDownloadCurrent(isFromPhotoViewerMore)) {
                    imgUrls.forEach { url ->
                        if (ImageDownloadManager.getInstance(context).isDownloaded(url, null)) {
                            ToastUtil.show(R.string.image_already_saved, 0)
                            return@forEach
                        }
                        if (model.contentType == 0) {
                            downloadImageIfNeeded(context, url, model) {
                                logEvent(context, event)
                            }
                        }
                    }
                } else {
                    // Toggled only here, after login, so userFavorite can still hold the old value
                    // after favorite() returns. Unlike dig and bury, the counts are not clamped at
                    // zero here.
                    model.userFavorite = !model.userFavorite
                    val actionType: Int
                    if (model.userFavorite) {
                        if (eventEnable) {
                            if (isPassive == true) {
                                EventSender.onEvent(context, InteractionEventsV3.FavoritePassive(eventParamHelper))
                            } else {
                                EventSender.onEvent(context, InteractionEventsV3.Favorite(eventParamHelper))
                            }
                        }
                        actionType = 4
                        model.favoriteNum++
                        model.article?.run {
                            repinNum++
                        }
                    } else {
                        if (eventEnable) {
                            EventSender.onEvent(context, InteractionEventsV3.CancelFavorite(eventParamHelper))
                        }
                        actionType = 5
                        model.favoriteNum--
                        model.article?.run {
                            repinNum--
                        }
                    }
                    // The photo-viewer bar has no favorite count to refresh.
                    if (config.position != BuzzActionBarPosition.PHOTO_VIEWER) {
                        view.updateActionState(
                            ActionType.FAV_VIEW,
                            mModel.favoriteNum,
                            model.userFavorite,
                            mModel.actionPermission,
                            true
                        )
                    }
                    EventBus.getDefault().post(
                        ArticleActionEvents.FavoriteChanged(
                            mModel.groupId,
                            mModel.itemId,
                            mModel.userFavorite,
                            config.isDetailPage
                        )
                    )
                    config.detailActionHelper.setLastActionTime(System.currentTimeMillis())
                    config.detailActionHelper.onAction(actionType, ArticleExtensions.toCoreModel(model))
                    imgUrls.forEach { url ->
                        val destName = if (model.article?.listStyle == 66) url + model.groupId else url
                        val downloaded = ImageDownloadManager.getInstance(context).isDownloaded(destName, null)
                        // Images download only when favoriting, only for contentType 0, and never
                        // when the request came from "buzz_card_more".
                        if (model.userFavorite && !downloaded && model.contentType == 0 && downloadPosition != "buzz_card_more") {
                            downloadImageIfNeeded(context, url, model) {
                                logEvent(context, event)
                            }
                        }
                    }
                }
                val download = shouldOnlyDownloadCurrent(isFromPhotoViewerMore)
                val useWatermark = article != null && BuzzArticleHelper.needWatermark(article)
                val onDownloadStart: () -> Unit = {
                    EventSender.onEvent(context, event)
                }
                CoroutineScope(LifecycleCoroutines.contextOf(context) + ThreadDispatchers.BACKGROUND).launch {
                    // Without a watermark, each GIF's first URL is used directly and GIFs with no
                    // URL are dropped. With a watermark, the download URLs come from
                    // GifFetchService, which may return null; then nothing is saved.
                    val gifItems: List<GifItem>? = if (!useWatermark) {
                        gifUrls.filter { !it.firstUrl().isNullOrEmpty() }
                            .map { GifItem(it.uri, it.firstUrl() ?: "") }
                            .toMutableList()
                    } else {
                        val uris = gifUrls.map { it.uri }
                        ServiceManager.getService(GifFetchService::class.java)
                            .fetch(GifFetchParams.build(uris), "download_gif")
                    }
                    gifItems?.forEach { gifItem ->
                        if (!ImageDownloadManager.getInstance(context).isDownloaded(gifItem.uri + ".gif", null) &&
                            (model.userFavorite || download)
                        ) {
                            onDownloadStart()
                            GlobalScope.launch(ThreadDispatchers.DEFAULT) {
                                ImageDownloadManager.getInstance(context).download(
                                    ActivityFinder.find(context),
                                    gifItem.downloadUrl,
                                    gifItem.uri + ".gif",
                                    object : ImageDownloadListener {
                                        private var downloadTime: Long = 0

                                        override fun onSuccess(file: File) {
                                            GalleryUtils.saveImageToGallery(context, file.absolutePath)
                                            ToastUtil.showText(
                                                context.getString(R.string.saved_to_path, file.parent),
                                                0
                                            )
                                            logDownloadResult(eventParamHelper, downloadTime, true, file)
                                        }

                                        override fun onFailed(url: String?, e: Throwable?) {
                                            ToastUtil.show(R.string.save_failed, 0)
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
     * The source URL is downloaded, but the presence check and destination use desImgPath, which
     * carries the groupId suffix for listStyle 66. Blank paths are skipped.
     */
    fun downloadImageIfNeeded(context: Context, imgPath: String, model: BuzzActionModel, onDownloadStart: () -> Unit) {
        var desImgPath = imgPath
        if (model.article?.listStyle == 66) {
            desImgPath = imgPath + model.groupId
        }
        if (!imgPath.isBlank()) {
            if (!ImageDownloadManager.getInstance(context).isDownloaded(desImgPath, null)) {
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
                    }, intArrayOf(5))
                }
            }
        }
    }

    fun downloadImage(context: Context, imgPath: String, desImgPath: String, onDownloadStart: () -> Unit) {
        // The start callback fires before the download is requested, so the click event is logged
        // even if the download later fails.
        onDownloadStart()
        val listener = object : ImageDownloadService.Callback {
            var downloadTime: Long = 0

            override fun onStart() {
                downloadTime = System.currentTimeMillis()
            }

            override fun onFailed(code: Int) {
                ToastUtil.show(R.string.save_failed, 0)
                logDownloadResult(eventParamHelper, downloadTime, false)
            }

            override fun onSuccess(imgDir: File) {
                GalleryUtils.saveImageToGallery(context, imgDir.absolutePath)
                ToastUtil.showText(
                    context.getString(R.string.saved_to_path, imgDir.parent),
                    0
                )
                logDownloadResult(eventParamHelper, downloadTime, true, imgDir)
            }
        }
        val downloadService = ServiceManager.getService(ImageDownloadService::class.java)
        val model = mModel
        // The watermark decision follows the reposted source when there is one, otherwise the
        // article itself. No article means no watermark.
        val useWatermark = model.article?.repostArticle?.let {
            BuzzArticleHelper.needWatermark(it)
        } ?: (model.article?.let { BuzzArticleHelper.needWatermark(it) } == true)
        val downloadSetting = ServiceManager.getService(WatermarkService::class.java).getWatermarkMaterial(
            model.article, context, imgPath, useWatermark
        )
        val setting = ImageDownloadManager.getInstance(context).getSaveDir()
        val desFile = ImageDownloadManager.getInstance(context).getDestFile(desImgPath)
        downloadService.download(context, listener, downloadSetting, setting, desFile)
    }

    private fun logDownloadResult(helper: EventParamHelper, startTime: Long, isSuccess: Boolean, file: File? = null) {
        val duration = System.currentTimeMillis() - startTime
        val event = InteractionEventsV3.DownloadResult(helper)
        val params = LinkedHashMap<String, Any>()
        EventParamUtils.putCommonParams(helper, params)
        var speed = 0L
        // Speed is bytes per second. For example, 2,000,000 bytes in 500 ms gives 2,000,000 * 1000
        // / 500 = 4,000,000. A zero duration leaves it at 0 to avoid dividing by zero.
        if (duration != 0L) {
            speed = (file?.length() ?: 0L) * 1000L / duration
        }
        params.putAll(
            mapOf(
                "result" to if (isSuccess) "success" else "fail",
                "duration" to duration,
                "position" to helper.optString("download_position", ""),
                "network" to helper.optString("network", ""),
                "size" to (file?.length() ?: 0L),
                "speed" to speed
            )
        )
        event.combineMapV3(params)
        EventSender.sendEvent(event)
    }

    fun sendHeloMessage(context: Context) {
        val msgModel = ReferenceContentModel().apply {
            comeFrom = 2
            post = mModel.article?.let { ArticleExtensions.toReferencePost(it) }

            text = "[:helo] Helo, " + mModel.article?.user?.name
        }

        mModel.article?.run {
            user?.let {
                buildRoute(context, msgModel, it.authorId, imprId, groupId).open()
            }
        }
    }

    private fun buildRoute(context: Context, msgModel: ReferenceContentModel?, authorId: Long, imprId: Long?, groupId: Long?): SmartRoute {
        val routeBuilder = SmartRouter.buildRoute(context, "//im/conversation_detail")
        // The author id is passed as a string.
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
     * Each flag is 1 when the action is banned for this content. Written on every bind, so the
     * params follow the current model.
     */
    private fun putBanParams(content: BuzzActionModel) {
        eventParamHelper.putInt("is_favorite_banned", if (!content.actionPermission.isFavoriteEnabled()) 1 else 0)
        eventParamHelper.putInt("is_share_banned", if (!content.actionPermission.isShareEnabled()) 1 else 0)
        eventParamHelper.putInt("is_comment_banned", if (!content.actionPermission.enableComment) 1 else 0)
        eventParamHelper.putString("log_extra", content.article?.logExtra, false)
        eventParamHelper.putString("log_pb", content.article?.logPb, false)
    }

    final override fun setImageIndex(f: Int) {
        imageIndex = f
    }

    final override fun setCommentClicked(isClicked: Boolean) {
        commentClicked = true
    }

    /**
     * Only the favorite (download) action has a login guide.
     */
    private fun getUserActionFor(type: ActionType): UserAction? {
        return when (type) {
            ActionType.FAV_VIEW -> UserAction.DOWNLOAD
            else -> null
        }
    }
}
