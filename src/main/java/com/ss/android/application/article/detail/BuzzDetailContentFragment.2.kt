package com.ss.android.application.article.detail

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.i18n.android.audio.service.player.IAudioPlayerService
import com.bytedance.i18n.android.impression.service.IImpressionService
import com.bytedance.i18n.business.follow.service.IFollowGuide
import com.bytedance.i18n.business.follow.service.IFollowGuideService
import com.bytedance.i18n.business.framework.legacy.service.impression.ImpressionItem
import com.bytedance.i18n.business.framework.legacy.service.locale.ILocaleUpdateService
import com.bytedance.i18n.business.video.facade.service.video.IVideoFacadeService
import com.bytedance.i18n.loader.ServiceManager
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.action.IActionHelper
import com.ss.android.application.action.IActionHelperService
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.IEventParamsHandler
import com.ss.android.application.app.core.SpipeData
import com.ss.android.application.app.image.ImageLoadHelper
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.buzzad.BuzzAdInitializer
import com.ss.android.application.article.buzzad.BuzzAdProvider
import com.ss.android.application.article.buzzad.listener.BuzzAdEventListener
import com.ss.android.application.article.buzzad.model.BuzzDetailAdModel
import com.ss.android.application.article.music.service.IMusicService
import com.ss.android.application.article.music.service.params.IMusicParamsService
import com.ss.android.application.article.share.AdArticleChecker
import com.ss.android.application.article.share.UserActionsHelper
import com.ss.android.application.article.share.event.ShareActionEvent
import com.ss.android.application.article.video.api.IVideoFullscreen
import com.ss.android.application.article.video.event.VideoCommentCountRefreshEvent
import com.ss.android.buzz.BuzzArticleDetailInfo
import com.ss.android.buzz.BuzzArticleModel
import com.ss.android.buzz.BuzzDefaultMediaAction
import com.ss.android.buzz.BuzzFollowGuideSpModel
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.base.BuzzBaseActivity
import com.ss.android.buzz.base.BuzzBaseFragment
import com.ss.android.buzz.comment.ICommentHelper
import com.ss.android.buzz.comment.ICommentService
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent
import com.ss.android.buzz.comment.listener.CommentDetailShowEvent
import com.ss.android.buzz.detailcontent.BuzzDetailContentUserView
import com.ss.android.buzz.event.collectCategoryParams
import com.ss.android.buzz.event.collectGroupParams
import com.ss.android.buzz.event.collectPageParams
import com.ss.android.buzz.event.GoDetailEvent
import com.ss.android.buzz.event.StayPageEvent
import com.ss.android.buzz.event.putArticleParams
import com.ss.android.buzz.event.v3.CommentImageClickEvent
import com.ss.android.buzz.event.EnterSubTabEvent
import com.ss.android.buzz.event.v3.GoDetailEventV3
import com.ss.android.buzz.event.v3.StayPageEventV3
import com.ss.android.buzz.eventbus.ArticleDeleteEvent
import com.ss.android.buzz.eventbus.ArticleDetailLoadedEvent
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.eventbus.PinOrUnPinEvent
import com.ss.android.buzz.eventbus.PollSuccessEvent
import com.ss.android.buzz.eventbus.RefreshEvent
import com.ss.android.buzz.extensions.toActionBarModel
import com.ss.android.buzz.extensions.toAudioModel
import com.ss.android.buzz.extensions.toContentModel
import com.ss.android.buzz.extensions.toGalleryCoverModel
import com.ss.android.buzz.extensions.toHeadInfoModel
import com.ss.android.buzz.extensions.toImageRepostModel
import com.ss.android.buzz.extensions.toImageTextModel
import com.ss.android.buzz.extensions.toImageTextRepostModel
import com.ss.android.buzz.extensions.toPollCoverModel
import com.ss.android.buzz.extensions.toPollRepostModel
import com.ss.android.buzz.extensions.toTextRepostModel
import com.ss.android.buzz.extensions.toVideoMediaModel
import com.ss.android.buzz.extensions.toVideoRepostModel
import com.ss.android.buzz.extensions.updateFrom
import com.ss.android.buzz.feed.ad.BuzzAdConfig
import com.ss.android.buzz.feed.ad.BuzzAdVideoHelper
import com.ss.android.buzz.feed.ad.IBuzzAdDetailContract
import com.ss.android.buzz.feed.ad.model.BuzzAdDetailModel
import com.ss.android.buzz.feed.ad.presenter2.BuzzAdDetailPresenter
import com.ss.android.buzz.feed.ad.presenter.newcard.BuzzAdDetailNewCardPresenter
import com.ss.android.buzz.feed.ad.view.BuzzAdDetailView
import com.ss.android.buzz.feed.ad.view.newcard.BuzzAdDetailViewNewCard
import com.ss.android.buzz.feed.component.action.IActionCallback
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.content.BuzzFeedContentConfig
import com.ss.android.buzz.feed.component.content.BuzzFeedContentPresenter
import com.ss.android.buzz.feed.component.content.IBuzzFeedContentContract
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.follow.FollowStatusCache
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.follow.IFollowContract
import com.ss.android.buzz.feed.component.head.BuzzHeadConfig
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.head.IBuzzHeadContract
import com.ss.android.buzz.feed.component.head.userhead.BuzzAdUserHeadPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2
import com.ss.android.buzz.feed.component.interactionbar.BuzzAdActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.config.GalleryConfig
import com.ss.android.buzz.feed.component.mediacover.config.ImagePollConfig
import com.ss.android.buzz.feed.component.mediacover.config.ImagePollRepostConfig
import com.ss.android.buzz.feed.component.mediacover.config.ImageRepostConfig
import com.ss.android.buzz.feed.component.mediacover.config.ImageTextConfig
import com.ss.android.buzz.feed.component.mediacover.config.ImageTextRepostConfig
import com.ss.android.buzz.feed.component.mediacover.config.TextPollConfig
import com.ss.android.buzz.feed.component.mediacover.config.TextPollRepostConfig
import com.ss.android.buzz.feed.component.mediacover.config.TextRepostConfig
import com.ss.android.buzz.feed.component.mediacover.config.VideoMediaConfig
import com.ss.android.buzz.feed.component.mediacover.config.VideoRepostConfig
import com.ss.android.buzz.feed.component.mediacover.helper.VideoPlayerHelper
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzGalleryCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollRepostCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollRepostCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImagePollCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImagePollRepostCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageRepostMediaView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageTextCardMediaRepostView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzImageTextCardMediaView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextPollRepostCoverView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzTextRepostView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaViewNewCard
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoRepostMediaView
import com.ss.android.buzz.feed.component.mediacover.view.VideoWaitingLayer
import com.ss.android.buzz.feed.component.music.BuzzMusicState
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkCardView
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkModel
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkPresenter
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner
import com.ss.android.buzz.firstTopicId
import com.ss.android.buzz.follow.IFollowService
import com.ss.android.buzz.follow.guide.CommonBubbleTouchable
import com.ss.android.buzz.FollowGuideConfig
import com.ss.android.buzz.immersive.base.BuzzBaseVideoMediaView
import com.ss.android.buzz.isGalleryArticle
import com.ss.android.buzz.live.IBuzzLiveService
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.music.IMusicController
import com.ss.android.buzz.profile.more.RemarkNameCache
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.buzz.route.BuzzRouter
import com.ss.android.buzz.util.BuzzArticleCache
import com.ss.android.detailaction.IDetailActionService
import com.ss.android.framework.AppInit
import com.ss.android.framework.locale.ILocaleMessageProvideService
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event.EventSender
import com.ss.android.framework.statistic.event.EventV3
import com.ss.android.framework.statistic.event.MapEventParams
import com.ss.android.framework.statistic.params.EventParamHelper
import com.ss.android.helolayer.config.LayerConfig
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.network.AbsNetworkClient
import com.ss.android.network.threadpool.BuzzDispatchers
import com.ss.android.uilib.UIConstants
import com.ss.android.uilib.base.LifecycleCoroutines
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.FragmentVisibilityListener
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.IJsonService
import com.ss.android.utils.app.LocaleSpModule
import com.ss.android.utils.app.NumberFormatter
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Locale

class BuzzDetailContentFragment : BuzzBaseFragment(),
    IEventParamsHandler,
    IDetailEventProvider {

    companion object {
        const val TAG = "BuzzDetailContentFragment"
    }

    val mDetailActionService: IDetailActionService = ServiceManager.loadFirst(IDetailActionService::class.java)
    val mNetworkClient: AbsNetworkClient = AbsNetworkClient.getDefault()
    val mJsonParser = ServiceManager.loadFirst(IJsonService::class.java).getParser()
    val mLocale: Locale = ServiceManager.loadFirst(ILocaleMessageProvideService::class.java).appLocale
    var mVideoDownloadUtils = ServiceManager.loadFirst(IVideoFacadeService::class.java).getDownloadUtils()

    val videoPlayerHelper: VideoPlayerHelper by lazy {
        VideoPlayerHelper()
    }
    var mIsFirstResume = true
    var mComeFrom: String? = null

    var mIsDataLoaded = false
    lateinit var mArticleModel: BuzzArticleModel
    lateinit var mContentModel: BuzzContentModel
    lateinit var mPersonInfo: BuzzHeadInfoModel

    var mGroupId = 0L
    var mItemId = 0L
    var mAggrType: Int = 0

    lateinit var person_content_view: View
    lateinit var ad_content_view: TextView
    lateinit var publish_emoji_icon: View
    lateinit var empty_view: View
    lateinit var tabs: SlidingTabLayout
    lateinit var viewPager: ViewPager
    lateinit var detail_content_user: View
    lateinit var toolbar_back: View
    lateinit var toolbar_ad_downLoad: TextView
    lateinit var toolbar_avatar_container: HeloLiveAvatarView

    lateinit var appBarLayout: AppBarLayout
    lateinit var detail_like_share_layout: BuzzActionBarViewV2
    lateinit var loading_view: View
    lateinit var retry_layout: ConstraintLayout
    var mMusicController: IMusicController? = null
    var mMusic: BuzzMusic? = null
    var mSection: String? = null
    var mExtraJson: String? = null
    lateinit var mLogExtra: String

    // 是否自动打开评论框
    var mOpenInput = false
    private val mCommentTopHeader: IBuzzFeedContentContract.IView by lazy {
        person_content_view as IBuzzFeedContentContract.IView
    }
    val mContentTopHeaderPresenter: IBuzzFeedContentContract.IPresenter by lazy {
        BuzzFeedContentPresenter(
            mCommentTopHeader,
            eventParamHelper,
            BuzzFeedContentConfig(false, Int.MAX_VALUE, 1)
        )
    }

    var mIsVideo = false
    var mIsLiveStyle = false
    var mCommentHelper: ICommentHelper? = null

    var mToolbarAlpha: Float = 0f

    var mAdExtraKey: String? = ""

    var mVisibleStartTime = 0L
    var mTabState = 0
    lateinit var pre_link: ViewStub
    lateinit var bottom_bar_layout: View
    lateinit var publish_gallery_icon: View
    lateinit var delete_view: DeleteView
    lateinit var emoji_guide_view: View
    lateinit var toolbar_moreBtn: View
    lateinit var toolbarSearch: View
    lateinit var toolbar_followBtn: FollowView
    lateinit var toolbar_name: TextView
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var customview_layout: ViewGroup
    lateinit var content_layout: ViewGroup
    lateinit var detail_content: LinearLayout
    var mInnerDeleteView: View? = null
    private var mDetailListener = object {}

    var mActionHelper: IActionHelper? = null
    lateinit var mUserActionsHelper: UserActionsHelper
    var mAdPresenter: IBuzzAdDetailContract.IPresenter? = null
    lateinit var mFollowPresenter: IFollowContract.IPresenter
    lateinit var mRootView: View
    private val mImpressionManager: ImpressionManager<ImpressionItem> by lazy {
        ImpressionManager<ImpressionItem>()
    }
    private val mLifecycleRegistry = LifecycleRegistry(this)
    var mTopCommentId = -1L
    var mTopReplyId = -1L

    var mVideoPresenter: IBuzzVideoMediaContract.IPresenter? = null
    lateinit var mActionBarPresenter: IBuzzActionBarContract.IPresenter
    var mAutoPlayStrategy: IAutoPlayStrategy? = null

    private val mAdManager = BuzzAdProvider.getAdManager()

    var mIsAd = false
    var mAdModel: BuzzDetailAdModel? = null
    var mFollowGuide: IFollowGuide? = null
    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Visible records the start time. Hidden reports the time since then, in seconds for the first
     * event (2500 ms gives 2.5) and in milliseconds for the V3 event. It then resets the start
     * time to 0.
     */
    var mVisibilityListener: FragmentVisibilityListener = object : FragmentVisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                mVisibleStartTime = System.currentTimeMillis()
                return
            }
            val duration = System.currentTimeMillis() - mVisibleStartTime
            mVisibleStartTime = 0L
            val stayEvent = StayPageEvent(mEventParamHelper)
            stayEvent.stayTime = duration / 1000.0f
            EventSender.send(getContext(), stayEvent)
            // is_followed is put only after the first stay event has been sent and before the V3
            // event is built.
            getCachedArticle()?.user?.let { user ->
                mEventParamHelper.put(
                    "is_followed",
                    if (FollowStatusCache.isFollowed(user.authorId) == true) 1 else 0
                )
            }
            val stayEventV3 = StayPageEventV3(mEventParamHelper)
            stayEventV3.duration = duration
            stayEventV3.mOriginEvent = stayEvent
            EventSender.send(getContext(), stayEventV3)
        }
    }
    private val mFullscreenCallback = object : IVideoFullscreen.Callback {}
    private val mAdFullscreenCallback = object : IVideoFullscreen.Callback {}
    val mLifecycleOwner = NormalLifecycleOwner(lifecycle)

    override fun updateEventParams(helper: EventParamHelper) {
        eventParamHelper.put("View", "Detail", false)
    }

    fun openTopicUrl(url: String) {
        val helper = EventParamHelper(mEventParamHelper, BuzzArticleTagCellView::class.java.name)
        helper.put("topic_click_position", "content_detail", false)
        val categoryName = mEventParamHelper.getString("category_name")
        if (!TextUtils.isEmpty(categoryName)) {
            helper.put("source_category_name", categoryName, false)
        }
        BuzzRouter.open(AppInit.sApplication, url, forceInner = true, eventParamHelper = helper)
    }

    override fun combineDetailEvent(
        event: BaseEvent?,
        article: Article?,
        map: Map<String, Any>?
    ) {
        if (event == null) {
            return
        }
        // Params are combined in this order: page, category, group, the map, then mLogExtra. A
        // null event sends nothing.
        event.combineEvent(getPageEventParams(), getCategoryEventParams(true), getGroupEventParams(false))
        event.combineMap(map)
        event.combineJsonObject(null as JSONObject?)
        event.combineJsonObject(mLogExtra)
        EventSender.send(getContext(), event)
    }

    /**
     * 加入融合事件
     */
    override fun getPageEventParams(): EventParams {
        val params = MapEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        mEventParamHelper.collectPageParams(map)
        params.combineMap(map)
        return params
    }

    override fun getCategoryEventParams(flag: Boolean): EventParams {
        val params = MapEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        mEventParamHelper.collectCategoryParams(map)
        params.combineMap(map)
        return params
    }

    fun getGroupEventParams(flag: Boolean): EventParams {
        val params = MapEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        mEventParamHelper.collectGroupParams(map)
        params.combineMap(map)
        return params
    }

    fun getCachedArticle(): BuzzArticleModel? {
        return BuzzArticleCache.get(mGroupId)
    }

    /**
     * Loads the article for mGroupId and fills the whole page. The cache is read on the current
     * thread first and retried on the IO dispatcher only on a miss.
     */
    fun loadData() {
        launch {
            var cached = getCachedArticle()
            if (cached == null) {
                cached = GlobalScope.async(BuzzDispatchers.IO) {
                    getCachedArticle()
                }.await()
            }
            val context = context
            // The await can outlive the view, so nothing below may touch views unless the view is
            // still valid.
            if (!isViewValid() || context == null) {
                return@launch
            }
            loading_view.visibility = View.GONE
            // No cached article has two outcomes. Offline, it shows a retry that calls loadData
            // again. Online, it is treated as deleted.
            if (cached == null) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    retry_layout.visibility = View.VISIBLE
                    delete_view.hide()
                    retry_layout.findViewById<SSTextView>(R.id.ss_retry_tip).setText(R.string.kj)
                    retry_layout.findViewById<SSTextView>(R.id.ss_retry_btn).setOnClickListener {
                        loadData()
                    }
                    toolbar_back.setOnClickListener {
                        activity?.finish()
                    }
                    return@launch
                }
                retry_layout.visibility = View.GONE
                delete_view.show()
                showDeletedState()
                return@launch
            }
            val article: BuzzArticleModel = cached
            // Only articleClass "Video" counts as video, and only listStyle 67 turns on
            // mIsLiveStyle.
            mIsVideo = article.articleClass == "Video"
            mIsLiveStyle = article.listStyle == 67
            mMusic = article.songItem
            activity?.let { activity ->
                if (mMusicController == null) {
                    val musicService = ServiceManager.loadFirst(IMusicService::class.java)
                    val playerService = ServiceManager.loadFirst(IMusicService::class.java)
                    val paramsService = ServiceManager.loadFirst(IMusicParamsService::class.java)
                    val player = playerService.createPlayer(
                        paramsService.createParams(
                            1,
                            activity,
                            eventParamHelper,
                            eventParamHelper.getString("viewer_from", "")
                        )
                    )
                    player.bindLifecycle(LifecycleOwner { lifecycle })
                    mMusicController = musicService.createController(player)
                }
                val volumeIcon = findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView
                volumeIcon.visibility = if (mIsVideo || mMusic != null) View.VISIBLE else View.GONE
                BuzzMusicState.observe(this@BuzzDetailContentFragment, Observer { })
                (findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView?)
                    ?.setToggleListener { }
            }
            val actionControl = article.actionControl
            // These flags are inverted: 1 means the action is banned.
            mEventParamHelper.put("is_favorite_banned", if (!actionControl.enableFavorite()) 1 else 0)
            mEventParamHelper.put("is_share_banned", if (!actionControl.enableShare()) 1 else 0)
            mEventParamHelper.put("is_comment_banned", if (!actionControl.enableComment) 1 else 0)
            arguments?.getString("category_name")?.let {
                mEventParamHelper.put("category_name", it, false)
            }
            arguments?.getString("view_tab")?.let {
                mEventParamHelper.put("view_tab", it, false)
            }
            arguments?.getString("enter_from")?.let {
                mEventParamHelper.put("enter_from", it, false)
            }
            empty_view.visibility = View.GONE
            mIsDataLoaded = true
            mArticleModel = article
            mPersonInfo = article.toHeadInfoModel(null as ICardState?)
            mContentModel = article.toContentModel(true)
            mCommentHelper?.bindArticle(mArticleModel)
            val helper = mEventParamHelper
            helper.put("is_fullscreen", 0)
            val topicId = article.firstTopicId()
            // firstTopicId wins. Without it, a missing topic makes this put the string "null",
            // since toString on a null id gives "null".
            if (topicId != null) {
                helper.put("topic_id", topicId, false)
            } else {
                helper.put("topic_id", article.topic?.id.toString(), false)
            }
            helper.put("log_extra", article.logExtra, false)
            helper.put("log_pb", article.logPb, false)
            helper.putArticleParams(article)
            // A deleted article shows the deleted state but still falls through to
            // ArticleDetailLoadedEvent and the follow guide below.
            if (article.delete == 1) {
                retry_layout.visibility = View.GONE
                delete_view.show()
                showDeletedState()
            } else {
                retry_layout.visibility = View.GONE
                delete_view.hide()
                // cellType 49 is treated as an ad even when AdArticleChecker says otherwise.
                mIsAd = AdArticleChecker.isAdArticle(mArticleModel) || 49 == mArticleModel.cellType.toInt()
                if (mIsAd) {
                    val adModel = BuzzDetailAdModel()
                    adModel.parse(mArticleModel.rawAdDataModel)
                    val adManager = mAdManager
                    val adKey = mAdExtraKey
                    BuzzAdInitializer.ensureInit()
                    ExceptionReporter.report(IllegalArgumentException("InhouseNativeAd is null"))
                    if (adModel.getNativeAd() != null) {
                        BuzzAdEventListener(getContext(), adModel.getNativeAd())
                    }
                    // mAdModel must be set before initToolbar, initCommentBar and the head
                    // presenter below, which all read it.
                    mAdModel = adModel
                    mCommentHelper?.bindAd(mAdModel)
                }

                // Go-detail events are sent for non-ad articles only.
                if (!mIsAd) {
                    val goDetailEvent = GoDetailEvent(mEventParamHelper)
                    goDetailEvent.combineEvent(getGroupEventParams(true))
                    EventSender.send(getContext(), goDetailEvent)
                    val goDetailEventV3 = GoDetailEventV3(mEventParamHelper)
                    goDetailEventV3.mOriginEvent = goDetailEvent
                    EventSender.send(getContext(), goDetailEventV3)
                }

                viewPager.adapter = ContentPagerAdapter(
                    getContext()!!,
                    childFragmentManager,
                    mArticleModel,
                    mTopCommentId,
                    mTopReplyId
                )
                viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {})
                val enterTabEvent = EnterSubTabEvent(mEventParamHelper)
                enterTabEvent.subTab = "comment"
                enterTabEvent.enterType = "click"
                EventSender.send(getContext(), enterTabEvent)

                // Ads show the title as plain text. detailType 15 hides the header. All others
                // bind the content header presenter.
                val detailType = article.detailType
                if (mIsAd) {
                    ad_content_view.text = mContentModel.displayTitle
                    ad_content_view.visibility = View.VISIBLE
                    person_content_view.visibility = View.GONE
                } else if (detailType != 15) {
                    mContentTopHeaderPresenter.start()
                    mContentTopHeaderPresenter.bind(mContentModel)
                } else {
                    person_content_view.visibility = View.GONE
                }

                val actionBarModel = mArticleModel.toActionBarModel(null)
                val sharePosition = EventV3.SharePositionV1.DETAIL_PAGE_NATANT_BUTTON
                val actionBarConfig = BuzzActionBarConfig(
                    mDetailActionService,
                    BuzzActionBarPosition.ARTICAL_DETAIL,
                    true,
                    sharePosition,
                    AppData.inst().locale
                )
                // The action bar view must know about ads before a presenter is bound to it.
                detail_like_share_layout.setMIsFromAd(mIsAd)
                if (mIsAd) {
                    mActionBarPresenter = BuzzAdActionBarPresenter(
                        detail_like_share_layout,
                        actionBarConfig,
                        mEventParamHelper,
                        "detail_ad"
                    )
                    (mActionBarPresenter as? BuzzAdActionBarPresenter)?.adModel = mAdModel
                } else {
                    mActionBarPresenter = BuzzActionBarPresenter(
                        detail_like_share_layout,
                        actionBarConfig,
                        mEventParamHelper
                    )
                }
                mActionBarPresenter.bind(actionBarModel)
                mActionBarPresenter.setActionCallback(object : IActionCallback {})
                mActionBarPresenter.start()
                mActionBarPresenter.setInDetail(true)
                if (BuzzSPModel.isEnableDoubleClickLike.value) {
                    val doubleClickLike = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
                    doubleClickLike.visibility = View.VISIBLE
                    (findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView)
                        .setGroupID(actionBarModel.groupId)
                } else {
                    val doubleClickLike = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
                    doubleClickLike.visibility = View.GONE
                }

                // Both calls depend on mIsAd and mAdModel already being set. initCommentBar runs
                // again after the detail fetch.
                initToolbar(mPersonInfo)
                initCommentBar(mArticleModel)

                val headInfo = mPersonInfo
                val headHelper = EventParamHelper(eventParamHelper, BuzzUserHeadPresenter::class.java.name)
                headHelper.put("enter_profile_click_by", "detail_page_source", false)
                val headPresenter: BuzzUserHeadPresenter = if (mIsAd) {
                    val adHeadPresenter = BuzzAdUserHeadPresenter(
                        detail_content_user as IBuzzHeadContract.IView,
                        headHelper,
                        BuzzHeadConfig(mDetailActionService, null, mLocale, false, true, 1, true)
                    )
                    adHeadPresenter.adModel = mAdModel
                    adHeadPresenter
                } else {
                    BuzzUserHeadPresenter(
                        detail_content_user as IBuzzHeadContract.IView,
                        headHelper,
                        BuzzHeadConfig(mDetailActionService, null, mLocale, false, true, 1, true),
                        this@BuzzDetailContentFragment
                    )
                }
                (detail_content_user as IBuzzHeadContract.IView).setPresenter(headPresenter)
                headPresenter.bind(headInfo)
                headPresenter.start()

                tabs.setViewPager(viewPager)
                tabs.notifyDataSetChanged()
                // Must follow the assignments above; it reads mArticleModel, mContentModel, mIsAd
                // and mIsLiveStyle.
                initMediaContent(context)

                // The cached article is shown first; this fetch then refreshes it.
                val detailInfo = BuzzArticleDetailInfo.fetchAsync(
                    mJsonParser,
                    mNetworkClient,
                    LifecycleCoroutines.contextOf(this@BuzzDetailContentFragment),
                    mGroupId,
                    mItemId,
                    mAggrType,
                    mComeFrom
                ).await()
                // success false or delete 1 switches to the deleted state. A null result keeps the
                // cached content as is. Otherwise the response is merged into the article and the
                // action bar and comment bar are rebound.
                if (detailInfo != null && !detailInfo.success) {
                    retry_layout.visibility = View.GONE
                    delete_view.show()
                    showDeletedState()
                } else if (detailInfo != null) {
                    if (detailInfo.delete == 1) {
                        retry_layout.visibility = View.GONE
                        delete_view.show()
                        showDeletedState()
                    } else {
                        delete_view.hide()
                        article.updateFrom(detailInfo)
                        updateActionBar(article.toActionBarModel(null))
                        initCommentBar(article)
                    }
                }
            }
            // Posted for every found article, deleted or not.
            EventBus.getDefault().post(ArticleDetailLoadedEvent(article.groupId, article))
            val guideConfig = BuzzFollowGuideSpModel.followGuideConfig.load()
            // showGuideStayTime is in seconds; 3 gives a 3000 ms wait. showFollowGuide rechecks
            // isResumed afterwards.
            delay(guideConfig.showGuideStayTime * 1000L)
            showFollowGuide()
        }
    }

    private fun initMediaContent(context: Context) {
        val publishTime = mArticleModel.publishTime
        // Prefers the article's own poll, then the reposted article's poll, then 0.
        val pollCount = mArticleModel.pollInfo?.totalCount
            ?: mArticleModel.repostArticle?.pollInfo?.totalCount
            ?: 0
        val impressionCount = mArticleModel.impressionCount
        val liveRoomInfo = mArticleModel.liveRoomInfo
        // Live-style cards pass -1 as the poll count and show the live room viewer count instead.
        // The count is formatted with the saved locale, and the view is hidden when the count is
        // missing.
        if (liveRoomInfo != null && mIsLiveStyle) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindData(
                publishTime, mArticleModel.modifyTime, -1, impressionCount, null, null
            ) { }
            val tagView = findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView
            val userCount = liveRoomInfo.userCount
            if (userCount != null) {
                val viewNums = tagView.findCachedViewById(R.id.view_nums) as SSTextView
                val tagContext = tagView.context
                viewNums.text = tagContext.getString(
                    R.string.ahs,
                    NumberFormatter.formatCount(tagContext, userCount, LocaleSpModule.getInstance().locale)
                )
                (tagView.findCachedViewById(R.id.view_nums) as SSTextView).visibility = View.VISIBLE
            } else {
                (tagView.findCachedViewById(R.id.view_nums) as SSTextView).visibility = View.GONE
            }
        } else if (!mIsAd && mArticleModel.cellType.toInt() != 49) {
            if (mArticleModel.pollInfo == null && mArticleModel.repostArticle?.pollInfo == null) {
                (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindData(
                    publishTime, mArticleModel.modifyTime, -1, impressionCount, null, null
                ) { }
            } else {
                (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindData(
                    publishTime, mArticleModel.modifyTime, pollCount, impressionCount, null, null
                ) { }
            }
        } else {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).visibility = View.GONE
        }

        // endTime is compared against seconds: currentTimeMillis / 1000. 0 means no end time, from
        // either the article's own poll or the reposted one.
        val pollEndTime = mArticleModel.pollInfo?.endTime
            ?: mArticleModel.repostArticle?.pollInfo?.endTime
            ?: 0L
        if (pollEndTime != 0L && pollEndTime <= System.currentTimeMillis() / 1000L) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).markPollEnded()
        }

        val metaInfoView = findCachedViewById(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup
        val locationInfo = mArticleModel.locationInfo
        if (locationInfo != null) {
            // Impression fields are copied onto the location and challenge before metaInfoView
            // binds them. Only the first entry of sames is used.
            locationInfo.imprId = mArticleModel.imprId.toString()
            locationInfo.groupId = mArticleModel.groupId
            locationInfo.articleClass = mArticleModel.articleClass
            locationInfo.categoryName = mEventParamHelper.getString("category_name") ?: ""
        }
        val challenge = mArticleModel.sames?.firstOrNull()
        if (challenge != null) {
            challenge.imprId = mArticleModel.imprId.toString()
            challenge.groupId = mArticleModel.groupId
            challenge.articleClass = mArticleModel.articleClass
            challenge.categoryName = mEventParamHelper.getString("category_name") ?: ""
        }
        metaInfoView.bind(locationInfo, challenge, mEventParamHelper)

        // Ads replace the content area and return here. They skip the media section, the auto-play
        // attempt and the stopAll at the end.
        if (mIsAd) {
            initAdView(context)
            return
        }

        val subHelper = EventParamHelper(mEventParamHelper, "subContentEventParamsHelper")
        subHelper.put("comment_view_position", "detail_page", false)
        val audioModel = mArticleModel.toAudioModel()

        // A null result means the repost view could not be inflated; the article's own media is shown instead
        var repostHandled: Unit? = null
        val repostArticle = mArticleModel.repostArticle
        if (repostArticle != null) {
            if (repostArticle.isGalleryArticle()) {
                // This mutates the repost article so a gallery repost always takes the 12 branch,
                // whatever detailType it came with.
                repostArticle.detailType = 12
            }
            repostHandled = when (repostArticle.detailType) {
                5, 18 -> {
                    // A ViewStub can be inflated only once; a second inflate throws
                    // IllegalStateException. initMediaContent therefore must run at most once per
                    // view.
                    val root = content_layout.findViewById<ViewStub>(R.id.repost_video_stub).inflate()
                    val child: BuzzVideoRepostMediaView = root.findViewById(R.id.repost_video)
                    val presenter = BuzzVideoRepostPresenter(
                        child,
                        subHelper,
                        VideoRepostConfig(
                            mLocale,
                            mVideoDownloadUtils,
                            configPlayerHelper(videoPlayerHelper),
                            subHelper.getString("category_name"),
                            this
                        ),
                        null,
                        null
                    )
                    val model = mArticleModel.toVideoRepostModel()
                    // A null model leaves the inflated repost view in place but unbound; the
                    // branch still counts as handled.
                    if (model != null) {
                        model.audioModel = audioModel
                        presenter.bind(model)
                        presenter.start()
                        mVideoPresenter = presenter.videoPresenter
                        val videoPresenter = mVideoPresenter
                        if (videoPresenter != null) {
                            videoPresenter.initPlayer()
                            // The auto-play strategy exists only when the repost presenter exposes
                            // a video presenter.
                            mAutoPlayStrategy = VideoAutoPlayStrategy(
                                videoPresenter,
                                child.findViewById(R.id.cover)
                            )
                        }
                    }
                    Unit
                }

                12 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.repost_gallery_stub)
                        .inflate() as BuzzImageRepostMediaView
                    val presenter = BuzzImageRepostPresenter(
                        view,
                        subHelper,
                        ImageRepostConfig(mLocale, this),
                        this,
                        mLifecycleOwner,
                        BuzzDefaultMediaAction,
                        null,
                        null
                    )
                    val model = mArticleModel.toImageRepostModel()
                    if (model != null) {
                        presenter.attach()
                        model.audioModel = audioModel
                        presenter.bind(model)
                        presenter.start()
                        // The gallery presenters need mLifecycleOwner moved to resumed after
                        // binding.
                        mLifecycleOwner.onResume()
                    }
                    Unit
                }

                13 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.text_repost_stub)
                        .inflate() as? BuzzTextRepostView
                    if (view != null) {
                        val presenter = BuzzTextRepostPresenter(view, subHelper, TextRepostConfig(mLocale, this))
                        val model = mArticleModel.toTextRepostModel()
                        if (model != null) {
                            model.audioModel = audioModel
                            presenter.bind(model)
                            presenter.start()
                        }
                        Unit
                    } else {
                        null
                    }
                }

                14 -> {
                    when (mArticleModel.repostArticle?.pollInfo?.type) {
                        0 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.repost_text_poll_stub)
                                .inflate() as? BuzzTextPollRepostCoverView
                            if (view != null) {
                                val presenter = BuzzTextPollRepostCoverPresenter(
                                    view,
                                    subHelper,
                                    TextPollRepostConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.toPollRepostModel()
                                if (model != null) {
                                    model.audioModel = audioModel
                                    presenter.bind(model)
                                    presenter.start()
                                }
                                Unit
                            } else {
                                null
                            }
                        }

                        1 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.repost_image_poll_stub)
                                .inflate() as? BuzzImagePollRepostCoverView
                            if (view != null) {
                                val presenter = BuzzImagePollRepostCoverPresenter(
                                    view,
                                    subHelper,
                                    ImagePollRepostConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.toPollRepostModel()
                                if (model != null) {
                                    model.audioModel = audioModel
                                    // Image poll reposts must be in detail mode before bind.
                                    presenter.pollState.setDetailMode(true)
                                    presenter.bind(model)
                                    presenter.start()
                                }
                                Unit
                            } else {
                                null
                            }
                        }

                        else -> Unit
                    }
                }

                15 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.repost_image_text_stub)
                        .inflate() as? BuzzImageTextCardMediaRepostView
                    if (view != null) {
                        val presenter = BuzzImageTextMediaRepostPresenter(
                            view,
                            subHelper,
                            ImageTextRepostConfig(mLocale, this),
                            null,
                            null,
                            CustomRichSpanView.DETAIL_STYLE
                        )
                        view.setPresenter(presenter)
                        val model = mArticleModel.toImageTextRepostModel()
                        if (model != null) {
                            model.audioModel = audioModel
                            presenter.bind(model)
                        }
                        Unit
                    } else {
                        null
                    }
                }

                else -> Unit
            }
        }

        // The article's own media is used when there is no repost, or when the repost view could
        // not be cast.
        if (repostHandled == null) {
            when (mArticleModel.detailType) {
                5, 18 -> {
                    // Two video cards sit behind separate stubs. The new card turns off its
                    // waiting layer's auto show.
                    if (BuzzSPModel.isUseMainFeedNewVideoCard.value) {
                        val root = content_layout.findViewById<ViewStub>(R.id.post_video_stub_new).inflate()
                        val mediaView = root.findViewById<View>(R.id.post_video) as IBuzzVideoMediaContract.IView
                        val presenter = BuzzVideoMediaPresenter(
                            context,
                            mediaView,
                            subHelper,
                            VideoMediaConfig(
                                mLocale,
                                mVideoDownloadUtils,
                                configPlayerHelper(videoPlayerHelper),
                                categoryName = subHelper.getString("category_name"),
                                fragment = this
                            ),
                            null,
                            null
                        )
                        val newCard = root as? BuzzVideoMediaViewNewCard
                        if (newCard != null) {
                            (newCard.waitingLayer as? VideoWaitingLayer)?.autoShow = false
                        }
                        mAutoPlayStrategy = NewCardVideoAutoPlayStrategy(presenter, root as? BuzzVideoMediaViewNewCard)
                        presenter.initPlayer()
                        val model = mArticleModel.toVideoMediaModel(null as Long?)
                        model.audioModel = audioModel
                        presenter.bind(model)
                        (findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView?)
                            ?.setMute(BuzzBaseVideoMediaView.isMute)
                        presenter.start()
                        mVideoPresenter = presenter
                    } else {
                        val root = content_layout.findViewById<ViewStub>(R.id.post_video_stub).inflate()
                        val videoView: View = root.findViewById(R.id.post_video)
                        val presenter = BuzzVideoMediaPresenter(
                            context,
                            videoView as IBuzzVideoMediaContract.IView,
                            subHelper,
                            VideoMediaConfig(
                                mLocale,
                                mVideoDownloadUtils,
                                configPlayerHelper(videoPlayerHelper),
                                categoryName = subHelper.getString("category_name"),
                                fragment = this
                            ),
                            null,
                            null
                        )
                        mAutoPlayStrategy = VideoAutoPlayStrategy(presenter, videoView.findViewById(R.id.cover))
                        presenter.initPlayer()
                        val model = mArticleModel.toVideoMediaModel(null as Long?)
                        model.audioModel = audioModel
                        presenter.bind(model)
                        presenter.start()
                        mVideoPresenter = presenter
                    }
                }

                // These two detail types render through the ad view; only 10002 starts ad video in
                // initAdView.
                10001, 10002 -> initAdView(context)

                12 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.gallery_stub)
                        .inflate() as? BuzzGalleryCoverView
                    // The music strategy is set even when the gallery view could not be cast, so
                    // music auto-play still runs.
                    mAutoPlayStrategy = MusicAutoPlayStrategy(mMusicController, mMusic, view)
                    if (view != null) {
                        val presenter = BuzzGalleryCoverPresenter(
                            view,
                            subHelper,
                            GalleryConfig(mLocale, true, this),
                            mLifecycleOwner,
                            BuzzDefaultMediaAction,
                            null,
                            null
                        )
                        val model = mArticleModel.toGalleryCoverModel(false)
                        presenter.attach()
                        model.audioModel = audioModel
                        presenter.bind(model)
                        presenter.start()
                        mLifecycleOwner.onResume()
                    }
                }

                13 -> {
                    val view = pre_link.inflate() as BuzzPreLinkCardView
                    val presenter = BuzzPreLinkPresenter(view, subHelper, this)
                    // Uses the first preview entry with a non-empty title; with none, the link
                    // card is hidden.
                    val info = mContentModel.prewViewInfoList.firstOrNull { it.title.length > 0 }
                    if (info != null) {
                        presenter.bind(BuzzPreLinkModel(info, mArticleModel.groupId, mArticleModel, audioModel))
                    } else {
                        presenter.hide()
                    }
                }

                14 -> {
                    // Poll type 0 uses the text poll view and 1 the image poll view; any other
                    // type shows no poll media.
                    when (mArticleModel.pollInfo?.type) {
                        0 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.text_poll_stub)
                                .inflate() as? BuzzTextPollCoverView
                            if (view != null) {
                                val presenter = BuzzTextPollCoverPresenter(
                                    view,
                                    subHelper,
                                    TextPollConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.toPollCoverModel()
                                model.audioModel = audioModel
                                presenter.bind(model)
                                presenter.start()
                            }
                        }

                        1 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.image_poll_stub)
                                .inflate() as? BuzzImagePollCoverView
                            if (view != null) {
                                val presenter = BuzzImagePollCoverPresenter(
                                    view,
                                    subHelper,
                                    ImagePollConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.toPollCoverModel()
                                model.audioModel = audioModel
                                presenter.isDetail = true
                                presenter.bind(model)
                                presenter.start()
                            }
                        }
                    }
                }

                15 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.image_text_stub)
                        .inflate() as? BuzzImageTextCardMediaView
                    if (view != null) {
                        val presenter = BuzzImageTextMediaPresenter(
                            view,
                            subHelper,
                            ImageTextConfig(mLocale, this),
                            null,
                            null,
                            CustomRichSpanView.DETAIL_STYLE
                        )
                        view.setPresenter(presenter)
                        val model = mArticleModel.toImageTextModel()
                        model.audioModel = audioModel
                        presenter.bind(model)
                    }
                }
            }
        }
        // mSection (for example "comment") is passed to the strategy. AppBarOffsetListener later
        // retries with null.
        mAutoPlayStrategy?.tryAutoPlay(mSection)
        // Other audio players are stopped once this page's media has been set up.
        ServiceManager.loadFirst(IAudioPlayerService::class.java).stopAll()
    }

    /**
     * Video and ad presenters are released with the view; the cache of view lookups is cleared
     * with them.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVideoPresenter?.release()

        mAdPresenter?.destroy()
        clearFindViewByIdCache()
    }

    override fun handleBackPressed(): Boolean {
        return if (mIsDataLoaded) {
            mVideoPresenter?.getPlayerHelper()
            mAdPresenter?.getVideoHelper()?.getVideoController()
            false
        } else {
            false
        }
    }

    override fun isSupportExit(): Boolean {
        return true
    }

    /**
     * Ads always disable comment images. So does a repost of a gallery article. Otherwise
     * actionControl decides. Requires mArticleModel to be set.
     */
    fun isCommentImageDisabled(): Boolean {
        val repostArticle = mArticleModel.repostArticle
        var disabled = false
        if (repostArticle == null || !repostArticle.isGalleryArticle()) {
            if (!mArticleModel.actionControl.enableCommentImage()) {
                disabled = true
            }
        } else {
            disabled = true
        }
        return if (mAdModel != null) true else disabled
    }

    /**
     * EventBus is unregistered before the mIsDataLoaded return, so it pairs with the register in
     * onCreate on every path.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLifecycleRegistry.a(Lifecycle.State.DESTROYED)
        if (mIsAd) {
            BuzzAdInitializer.ensureInit()
            mAdModel?.getNativeAd()
        }
        EventBus.getDefault().unregister(this)
        // The presenters below are lateinit and exist only once data has loaded.
        if (!mIsDataLoaded) {
            return
        }
        if (!TextUtils.isEmpty(mAdExtraKey)) {
            val adManager = mAdManager
            val adKey = mAdExtraKey
        }
        // Each teardown is wrapped so a failure in one does not skip the rest. An exception from
        // mVideoPresenter.destroy is not caught and leaves after the finally.
        try {
            mFollowPresenter.destroy()
        } catch (e: Exception) {
        }

        try {
            mActionBarPresenter.destroy()
        } catch (e: Exception) {
        }

        try {
            mVideoPresenter?.destroy()
        } finally {
            mVideoPresenter?.getPlayerHelper()
        }
        try {
            mAdPresenter?.setActive(false)
        } catch (e: Exception) {
        }
    }

    /**
     * The first resume only marks itself done; the initial play comes from loadData.
     */
    override fun onResume() {
        super.onResume()
        mLifecycleRegistry.a(Lifecycle.State.RESUMED)
        mImpressionManager.resume()

        if (mIsFirstResume) {
            mIsFirstResume = false
            return
        }

        // Resume can arrive before loadData has set the lateinit fields; that access error is
        // swallowed.
        try {
            if (activity != null) {
                val videoPresenter = mVideoPresenter
                if (videoPresenter != null && videoPresenter.getPlayerHelper() != null) {
                    getContext()
                }
                mAdPresenter?.getVideoHelper()?.let { helper ->
                    getContext()?.let { ctx ->
                        helper.getVideoController()
                        helper.getVideoController().onResume(ctx)
                    }
                }
            }
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    /**
     * Shows only while resumed, when the author is not followed and the frequency limit allows it.
     * It is skipped for logged-in users when the direct follow action is on.
     */
    fun showFollowGuide() {
        if (!isResumed) return
        val followModel = mPersonInfo.followModel
        if ((followModel == null || !followModel.isFollowed) &&
            BuzzFollowGuideSpModel.followGuideFrequency.canShow()
        ) {
            if (BuzzFollowGuideSpModel.isUseDoFollowAction.value && SpipeData.instance().isLogin()) {
                return
            }
            val anchorView: View =
                if (mToolbarAlpha < 0.5f) {
                    (detail_content_user as? IBuzzHeadContract.IView)?.followView as View
                } else toolbar_followBtn

            // The guide is created once with the anchor chosen at that moment; later calls reuse
            // it.
            if (mFollowGuide == null) {
                activity?.let { activity ->
                    mFollowGuide = ServiceManager.loadFirst(IFollowGuideService::class.java).createGuide(
                        activity,
                        anchorView,
                        "FollowIconTipGuide",
                        FollowGuideConfig(touchable = CommonBubbleTouchable.ENABLE, tipRes = R.string.a55),
                        listOf("DetailContentFragment"),
                        28,
                        object : LayerConfig {}
                    )
                }
            }
            mFollowGuide?.show()
            // Stores the show time, which the frequency check reads.
            BuzzFollowGuideSpModel.lastShowTime.value = System.currentTimeMillis()
        }
    }

    /**
     * Nothing is recorded before data loads. After that, impressions collected while resumed are
     * reported on each pause.
     */
    override fun onPause() {
        super.onPause()
        if (!mIsDataLoaded) {
            return
        }
        mLifecycleRegistry.a(Lifecycle.State.CREATED)
        if (mVideoPresenter?.getPlayerHelper() != null) {
            val container = activity
        }
        mAdPresenter?.getVideoHelper()?.let { helper ->
            activity?.let { ctx ->
                helper.getVideoController()
                helper.getVideoController().onPause(ctx)
            }
        }
        mImpressionManager.pause()

        activity?.let { activity ->
            if (mPersonInfo.liveInfo != null && mIsLiveStyle) {
                ServiceManager.loadFirst(IImpressionService::class.java).getImpressionHelper()
                    .markImpression("topic", "cell_cover")
            }

            val impressionHelper = ServiceManager.loadFirst(IImpressionService::class.java).getImpressionHelper()
            impressionHelper.reportImpressions(activity, mImpressionManager.packImpressions(), eventParamHelper)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Configures the shared lazy helper, so every video presenter on this page gets the same one.
     * hideVisibility 8 equals View.GONE.
     */
    private fun configPlayerHelper(helper: VideoPlayerHelper): VideoPlayerHelper {
        val fragment: Fragment = this
        val container = customview_layout
        helper.fullscreenCallback = mFullscreenCallback
        helper.hideVisibility = 8
        return helper
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ServiceManager.loadFirst(ILocaleUpdateService::class.java).updateLocale(getContext())
    }

    /**
     * The subscribers read mArticleModel, which is set only after loadData finds an article.
     * EventBus is registered from onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinOrUnPinEvent(event: PinOrUnPinEvent) {
        if (event.groupId == mArticleModel.groupId) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent?) {
        // A refresh or pin change for this article closes the page instead of reloading it in
        // place.
        if (event == null || event.groupId != mArticleModel.groupId) {
            return
        }

        activity?.finish()
    }

    /**
     * 监听视频评论数发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentCountRefreshEvent(event: VideoCommentCountRefreshEvent) {
        detail_like_share_layout.setCommentNum(mArticleModel.commentNum)
    }

    /**
     * 删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleDelete(event: ArticleDeleteEvent) {
        // Deletion matches on itemId, unlike the other subscribers, which match on groupId.
        if (event.id.toLong() != mArticleModel.itemId) {
            return
        }
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailEnter(event: CommentDetailShowEvent) {
        // Swipe-back is off while a comment detail of this article is open and back on when it
        // exits.
        if (mArticleModel.groupId != event.comment.groupId) {
            return
        }
        val container = (activity as? BuzzBaseActivity)
        container?.setSwipeBackEnabled(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailExit(event: CommentDetailDismissEvent) {
        if (mArticleModel.groupId != event.comment.groupId) {
            return
        }
        val container = (activity as? BuzzBaseActivity)
        container?.setSwipeBackEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPollSuccess(event: PollSuccessEvent) {
        if (event.groupId == mArticleModel.groupId) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView)
                .updatePollCount(event.pollInfo?.totalCount ?: 0)
            // A successful vote enables the favorite action.
            mActionBarPresenter.updateActionView(
                IBuzzActionBarContract.ActionType.FAV_VIEW,
                isEnable = true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareActionEvent(event: ShareActionEvent) {
        mVideoPresenter?.getPlayerHelper()?.let { playerHelper ->
            playerHelper.currentVideo?.article?.let { article ->
                if (article.mGroupId.toString() == event.groupId) {
                    val isSuccess = event.isSuccess
                }
            }
        }
    }

    private fun showDeletedState() {
        toolbar_back.setOnClickListener {
            activity?.finish()
        }
        toolbar_ad_downLoad.visibility = View.GONE
        toolbar_moreBtn.visibility = View.GONE
        toolbarSearch.visibility = View.GONE
        toolbar_followBtn.visibility = View.GONE
        (findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView).visibility = View.GONE
        mInnerDeleteView?.visibility = View.GONE
        mVideoPresenter?.getPlayerHelper()
        mAdPresenter?.setActive(false)
    }

    /**
     * Runs again after the detail fetch, so the listeners set here are replaced, not added.
     */
    fun initCommentBar(article: BuzzArticleModel) {
        mCommentHelper?.bindArticle(article)
        val view = bottom_bar_layout.findViewById<View>(R.id.comment_bar_text)
        val commentText = view as? TextView
        if (article.actionControl.enableComment) {
            val hint = resources.getString(R.string.z_)
            commentText?.text = hint
            bottom_bar_layout.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceManager.loadFirst(ICommentService::class.java)
                    val config = PublishConfig()
                    config.disableImage = isCommentImageDisabled()
                    config.hint = hint
                    config.groupId = article.groupId.toString()
                    config.eventParamHelper = mEventParamHelper
                    commentService.showCommentPublisher(activity, childFragmentManager, config)
                }
            }
            publish_emoji_icon.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceManager.loadFirst(ICommentService::class.java)
                    val config = PublishConfig()
                    config.disableImage = isCommentImageDisabled()
                    config.hint = hint
                    config.groupId = article.groupId.toString()
                    config.eventParamHelper = mEventParamHelper
                    // The emoji button passes 2 and the gallery button passes 3; the bottom bar
                    // passes no extra argument.
                    commentService.showCommentPublisher(activity, childFragmentManager, config, 2)
                    mEventParamHelper.put(
                        "comment_position",
                        mEventParamHelper.getString("comment_view_position", "comment_area"),
                        false
                    )
                    mEventParamHelper.put("image_type", "emoji", false)
                    EventSender.send(CommentImageClickEvent(mEventParamHelper))
                }
            }
            publish_emoji_icon.visibility = View.VISIBLE
            getContext()?.let { ctx ->
                CoroutineScope(LifecycleCoroutines.contextOf(ctx).plus(BuzzDispatchers.BACKGROUND)).launch {
                }
            }
            publish_gallery_icon.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceManager.loadFirst(ICommentService::class.java)
                    val config = PublishConfig()
                    config.disableImage = isCommentImageDisabled()
                    config.hint = hint
                    config.groupId = article.groupId.toString()
                    config.eventParamHelper = mEventParamHelper
                    commentService.showCommentPublisher(activity, childFragmentManager, config, 3)
                    mEventParamHelper.put(
                        "comment_position",
                        mEventParamHelper.getString("comment_view_position", "comment_area"),
                        false
                    )
                    mEventParamHelper.put("image_type", "local_img", false)
                    EventSender.send(CommentImageClickEvent(mEventParamHelper))
                }
            }
            // mOpenInput opens the publisher once: it is cleared before the second initCommentBar
            // call can see it.
            if (mOpenInput) {
                mOpenInput = false
                activity?.let { activity ->
                    val commentService = ServiceManager.loadFirst(ICommentService::class.java)
                    val config = PublishConfig()
                    config.disableImage = isCommentImageDisabled()
                    config.hint = hint
                    config.eventParamHelper = mEventParamHelper
                    commentService.showCommentPublisher(activity, childFragmentManager, config)
                }
                return
            }
        } else {
            // 禁止评论时点击无响应
            bottom_bar_layout.setOnClickListener { }
            // When comments are banned, only the bar text and click change; the emoji and gallery
            // buttons keep their state.
            commentText?.text = resources.getString(R.string.iq)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: BuzzActionEvent) {
        // Filters on mGroupId from the arguments, but the branches below write to mArticleModel.
        if (event.groupId != mGroupId) return
        when (event) {
            is BuzzActionEvent.Digg -> {
                mArticleModel.digNum = event.diggCount
                mArticleModel.buryNum = event.buryCount
                mArticleModel.userDig = if (event.isDigg) 1 else 0
                mArticleModel.userBury = if (event.isBury) 1 else 0
                // Liking or favoriting may show the follow guide.
                if (event.isDigg) showFollowGuide()
            }

            is BuzzActionEvent.CommentCount -> {
                mArticleModel.commentNum = event.count
            }

            is BuzzActionEvent.ShareCount -> {
                mArticleModel.shareNum = event.count
            }

            is BuzzActionEvent.RepostCount -> {
                mArticleModel.repostCount = event.count
            }

            is BuzzActionEvent.Favor -> {
                mArticleModel.userRepin = if (event.isFavored) 1 else 0
                if (event.isFavored) showFollowGuide()
            }

            is BuzzActionEvent.CommentClick -> {
                if (mArticleModel.actionControl.enableComment) {
                    appBarLayout.setExpanded(false, true)
                    // Tapping comment collapses the app bar. With no comments yet, it also opens
                    // the publisher directly.
                    if (mArticleModel.commentNum <= 0) {
                        launch {
                            activity?.let {
                                val hint = resources.getString(R.string.z_)
                                val commentService = ServiceManager.loadFirst(ICommentService::class.java)
                                val config = PublishConfig()
                                config.disableImage = isCommentImageDisabled()
                                config.hint = hint
                                config.eventParamHelper = mEventParamHelper
                                commentService.showCommentPublisher(it, childFragmentManager, config)
                            }
                        }
                    }
                }
            }
        }
        // The model is updated in every case; the action bar is rebound only when the event asks
        // for it.
        if (event.needRefresh) {
            updateActionBar(mArticleModel.toActionBarModel(null))
        }
    }

    /**
     * EventBus registration here pairs with the unregister in onDestroy. These default position
     * params apply to every event this page sends.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mLifecycleRegistry.a(Lifecycle.State.CREATED)
        mEventParamHelper.put("Follow Position", "detail", false)
        mEventParamHelper.put("follow_source", "detail", false)
        mEventParamHelper.put("enter_profile_position", "detail", false)
        mEventParamHelper.put("video_position", "detail", false)
        mEventParamHelper.put("action_position", "detail", false)
        mEventParamHelper.put("topic_follow_position", "detail", false)
        mEventParamHelper.put("favor_position", "detail", false)
        mEventParamHelper.put("download_position", "detail", false)
        mEventParamHelper.put("repost_position", "detail", false)
        mEventParamHelper.put("vote_position", "detail", false)
        mEventParamHelper.put("gif_position", "detail", false)
        mEventParamHelper.put("detail_type", "detail_page", false)
        activity?.let {
            mCommentHelper = ServiceManager.loadFirst(ICommentService::class.java).createCommentHelper(it)
        }

        addVisibilityListener(mVisibilityListener)
    }

    /**
     * Clears content_wrap and adds the ad view at full width and wrapped height (-1, -2). The view
     * type and presenter type both follow BuzzAdConfig.useNewCard.
     */
    private fun initAdView(context: Context) {
        val contentLayout = findCachedViewById(R.id.content_wrap) as FrameLayout
        contentLayout.removeAllViews()
        val parent: ViewGroup = contentLayout
        val adView: IBuzzAdDetailContract.IView
        if (BuzzAdConfig.useNewCard) {
            val card = BuzzAdDetailViewNewCard(parent.context)
            card.layoutParams = ViewGroup.LayoutParams(-1, -2)
            parent.addView(card)
            adView = card
        } else {
            val detailView = BuzzAdDetailView(parent.context)
            detailView.layoutParams = ViewGroup.LayoutParams(-1, -2)
            parent.addView(detailView)
            adView = detailView
        }
        val hostActivity: Activity? = activity
        mAdPresenter = if (BuzzAdConfig.useNewCard) {
            BuzzAdDetailNewCardPresenter(adView, hostActivity)
        } else {
            BuzzAdDetailPresenter(adView, BuzzAdVideoHelper(), hostActivity)
        }
        val adModel = mAdModel
        // Without an ad model, the ad view is added but never bound or shown.
        if (adModel != null) {
            mAdPresenter?.let { presenter ->
                presenter.bind(BuzzAdDetailModel(adModel, mItemId, mArticleModel))
                presenter.start()
                // Only detailType 10002 hands the video helper the fullscreen container and starts
                // playback.
                if (mArticleModel.detailType == 10002) {
                    presenter.getVideoHelper()?.let { videoHelper ->
                        videoHelper.fragment = this
                        videoHelper.container = customview_layout
                    }
                    presenter.getVideoHelper()?.fullscreenCallback = mAdFullscreenCallback
                    presenter.playVideo(true, false)
                }
            }
            adView.show()
            val description = findCachedViewById(R.id.description) as SSTextView
            description.visibility = View.VISIBLE
            (findCachedViewById(R.id.description) as SSTextView).text = adModel.description
            adModel.registerViews(detail_content, adView.callToActionButton, null)
        }
    }

    /**
     * The locale is refreshed before rebinding so the action bar strings use the current locale.
     */
    fun updateActionBar(model: BuzzActionBarModel) {
        ServiceManager.loadFirst(ILocaleUpdateService::class.java).updateLocale(getContext())
        mActionBarPresenter.bind(model)
    }

    /**
     * Without arguments this returns early and loadData never runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: return
        mGroupId = args.getLong("group_id")
        mItemId = args.getLong("item_id")
        mAggrType = args.getInt("aggr_type")
        val argsNotNull = arguments
        if (argsNotNull != null) {
            mSection = argsNotNull.getString("section")
            mOpenInput = argsNotNull.getBoolean("open_input", false)
            mComeFrom = argsNotNull.getString("come_from")
            mAdExtraKey = argsNotNull.getString("extra_ad_key")
            if (mSection == "comment") {
                eventParamHelper.put("detail_content_enter_position", "hot_comment", false)
            }
        }

        // Opening at the comment section collapses the app bar without animation after the first
        // layout pass.
        if (mSection == "comment") {
            appBarLayout.post {
                appBarLayout.setExpanded(false, false)
            }
        }

        mEventParamHelper.put("enter_profile_position", "detail", false)
        mEventParamHelper.put("share_type", "group", false)

        // mLogExtra is lateinit and read by combineDetailEvent, so it must be set before loadData.
        mLogExtra = ""
        mExtraJson = ""

        val actionHelperService = ServiceManager.loadFirst(IActionHelperService::class.java)
        mActionHelper = actionHelperService.create(view.context)

        // The host activity must be an AbsActivity; otherwise this cast throws.
        mUserActionsHelper = UserActionsHelper(
            activity as AbsActivity,
            mEventParamHelper,
            200
        )
        mUserActionsHelper.setEventParamsHandler(this as IEventParamsHandler)
        mUserActionsHelper.setDetailEventProvider(this as IDetailEventProvider)
        mUserActionsHelper.setLogExtra(mLogExtra)

        loadData()
    }

    /**
     * The follow button shows only with a follow model, when the author is not the current user,
     * and never for ads.
     */
    private fun initToolbar(model: BuzzHeadInfoModel) {
        toolbar_back.setOnClickListener {
            activity?.finish()
        }
        val followService = ServiceManager.loadFirst(IFollowService::class.java)
        mFollowPresenter = followService.createFollowPresenter(
            toolbar_followBtn as IFollowContract.IView,
            mEventParamHelper,
            1,
            true
        )
        mFollowPresenter.start()
        val followModel = model.followModel
        if (followModel != null && !AccountUtils.isSelf(model.userId)) {
            mFollowPresenter.bind(followModel)
            mFollowPresenter.setVisibility(0)
        } else {
            mFollowPresenter.setVisibility(8)
        }
        if (mIsAd) {
            mFollowPresenter.setVisibility(8)
            // For ads the more button collapses to zero width, stays invisible, and the button
            // group loses its end margin. marginEnd exists from API 17.
            val moreLayoutParams = toolbar_moreBtn.layoutParams
            moreLayoutParams.width = 0
            toolbar_moreBtn.layoutParams = moreLayoutParams
            toolbar_moreBtn.visibility = View.INVISIBLE
            val toolbarButtons = findCachedViewById(R.id.toolbar_btns) as FrameLayout
            val buttonsLayoutParams = toolbarButtons.layoutParams
            val marginParams = buttonsLayoutParams as? ViewGroup.MarginLayoutParams
            if (marginParams != null) {
                marginParams.rightMargin = 0
                if (Build.VERSION.SDK_INT >= 17) {
                    marginParams.marginEnd = 0
                }
            }
            (findCachedViewById(R.id.toolbar_btns) as FrameLayout).layoutParams = buttonsLayoutParams
            (findCachedViewById(R.id.toolbar_search) as SSImageView).visibility = View.GONE
            val adModel = mAdModel
            if (adModel != null && !StringUtils.isEmpty(adModel.getButtonText())) {
                toolbar_ad_downLoad.visibility = View.VISIBLE
                toolbar_ad_downLoad.text = adModel.getButtonText()
                toolbar_ad_downLoad.setOnClickListener { }
            }
        } else {
            (findCachedViewById(R.id.toolbar_search) as SSImageView).visibility = View.VISIBLE
            toolbar_moreBtn.setOnClickListener { }
        }
        // A saved remark name replaces the author's name.
        toolbar_name.text = RemarkNameCache.remarks[model.user?.authorId] ?: model.user?.name
        toolbar_avatar_container.bindLiveInfo { }
        if (mIsLiveStyle && model.liveInfo != null) {
            ServiceManager.loadFirst(IBuzzLiveService::class.java)
        }
        toolbar_avatar_container.setAvatarUrl(model.user?.avatarUrl())
        toolbar_avatar_container.setLiveVisible(false)
        val pendant = model.user?.pendant
        if (pendant != null) {
            val pendantView = toolbar_avatar_container.findViewById<SSImageView>(R.id.avatar_pendant_bg)
            ImageLoadHelper.loadPendant(pendantView, pendant)
        } else {
            val pendantView = toolbar_avatar_container.findViewById<SSImageView>(R.id.avatar_pendant_bg)
            pendantView.visibility = View.GONE
        }
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(coordinatorLayout))
        val profileClickListener = View.OnClickListener { }
        toolbar_avatar_container.setOnClickListener(profileClickListener)
        toolbar_name.setOnClickListener(profileClickListener)
        toolbarSearch.visibility = if (BuzzSPModel.searchEnter.value) View.VISIBLE else View.GONE
        val clickInterval = UIConstants.CLICK_INTERVAL
        toolbarSearch.setOnClickListener { }
    }

    /**
     * Binds every lateinit view field; these must be set before onViewCreated calls loadData.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.d6, container, false)
        mRootView.let {
            person_content_view = it.findViewById(R.id.person_content_view)
            ad_content_view = it.findViewById(R.id.ad_content_view)

            empty_view = it.findViewById(R.id.empty_view)

            delete_view = it.findViewById(R.id.delete_view)
            emoji_guide_view = it.findViewById(R.id.emoji_guide_view)
            tabs = it.findViewById(R.id.tabs)
            viewPager = it.findViewById(R.id.viewPager)
            detail_content = it.findViewById(R.id.detail_content)

            detail_content_user = it.findViewById(R.id.detail_content_user)
            toolbar_back = it.findViewById(R.id.toolbar_back)
            toolbar_moreBtn = it.findViewById<View>(R.id.toolbar_moreBtn)
            toolbarSearch = it.findViewById<View>(R.id.toolbar_search)
            toolbar_followBtn = it.findViewById<FollowView>(R.id.toolbar_followBtn)
            toolbar_ad_downLoad = it.findViewById<TextView>(R.id.toolbar_ad_download)
            toolbar_name = it.findViewById<TextView>(R.id.toolbar_name)
            toolbar_avatar_container = it.findViewById<HeloLiveAvatarView>(R.id.toolbar_live_avatar_container)

            appBarLayout = it.findViewById(R.id.appBarLayout)
            coordinatorLayout = it.findViewById(R.id.coordinatorLayout)

            bottom_bar_layout = it.findViewById(R.id.edit_comment_view)
            publish_emoji_icon = bottom_bar_layout.findViewById(R.id.comment_bar_emoji_btn)
            publish_gallery_icon = bottom_bar_layout.findViewById(R.id.comment_bar_pic_btn)

            detail_like_share_layout = it.findViewById(R.id.detail_like_share_layout)
            customview_layout = it.findViewById(R.id.customview_layout)
            content_layout = it.findViewById(R.id.content_layout)
            retry_layout = it.findViewById(R.id.retry_error_layout)
            loading_view = it.findViewById(R.id.ss_loading)
            pre_link = it.findViewById(R.id.pre_link_stub)

            mInnerDeleteView = it.findViewById(R.id.toolbar_innerDelete)
        }
        return mRootView
    }

    /* --- View Binding --- */
    override fun findCachedViewById(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            mViewCache!![id] = view
        }
        return view
    }

    /**
     * Called from onDestroyView so cached views of a destroyed view are not reused.
     */
    override fun clearFindViewByIdCache() {
        mViewCache?.clear()
    }

    inner class AppBarOffsetListener(
        override val containerView: View
    ) : AppBarLayout.OnOffsetChangedListener, LayoutContainer {

        private var lastOffset = 0
        private var viewCache: HashMap<Int, View?>? = null

        /**
         * Worked example with a user header 200 px tall. At verticalOffset -300, offsetBelowUser
         * is 100, alphaTop is 0.5 and readyAlpha is 1.0. At -250 they are 50, 0.25 and 0.5.
         * Anywhere above -200, readyAlpha is 0. readyAlpha is not capped at 1, so at -500 it is 3.
         */
        override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
            val offsetBelowUser = -verticalOffset.toFloat() -
                (findViewById2(R.id.detail_content_user) as BuzzDetailContentUserView).height
            val alphaTop = offsetBelowUser /
                (findViewById2(R.id.detail_content_user) as BuzzDetailContentUserView).height
            // The factor 2 makes the toolbar change over half the header height. It starts once
            // the header has scrolled fully out (offset -h) and completes at offset -1.5h.
            val readyAlpha = if (alphaTop >= 0f) alphaTop * 2 else 0f
            // Views given 1 - readyAlpha end up with alpha readyAlpha, because applyAlpha inverts
            // its argument again. So the avatar, name, follow button and ad button fade in while
            // collapsing. The volume icon and inner delete icon fade out.
            applyAlpha(toolbar_avatar_container, 1 - readyAlpha)
            applyAlpha(findViewById2(R.id.toolbar_name) as TextView, 1 - readyAlpha)
            applyAlpha(findViewById2(R.id.toolbar_followBtn) as FollowView, 1 - readyAlpha)
            applyAlpha(toolbar_ad_downLoad, 1 - readyAlpha)
            applyAlpha(
                findViewById2(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView,
                readyAlpha)
            applyAlpha(findViewById2(R.id.toolbar_innerDelete) as IconFontImageView, readyAlpha)

            (findViewById2(R.id.detail_like_share_layout) as BuzzActionBarViewV2).refreshLayout()

            // showFollowGuide reads this value: below 0.5 it anchors the guide on the header
            // follow view, otherwise on the toolbar follow button.
            this@BuzzDetailContentFragment.mToolbarAlpha = readyAlpha
            // Auto-play is re-evaluated only when the offset really moved, not on repeated
            // callbacks with the same offset.
            if (lastOffset != verticalOffset) {
                mAutoPlayStrategy?.tryAutoPlay(null)
            }
            lastOffset = verticalOffset
        }

        /**
         * Sets view alpha to 1 - alpha. The view stops being clickable exactly when the passed
         * value is 1, i.e. when it is fully transparent.
         */
        private fun applyAlpha(v: View, alpha: Float) {
            v.alpha = 1 - alpha
            v.isClickable = alpha != 1f
        }

        /**
         * This cache belongs to this listener and looks ids up under containerView. A lookup that
         * returned null is stored as null, so it is tried again on the next call.
         */
        fun findViewById2(id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view: View? = viewCache!![id]
            if (view == null) {
                view = containerView.findViewById(id)
                viewCache!![id] = view
            }
            return view
        }
    }

    /**
     * Holds exactly positions 0 and 1. a() and c() must both cover the same positions, and any
     * other index throws.
     */
    class ContentPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private val articleModel: BuzzArticleModel,
        private val topCommentId: Long,
        private val topReplyId: Long
    ) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getCount() = 2

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // A missing author gives id 0. A null fragment from the service becomes an
                    // empty Fragment.
                    ServiceManager.loadFirst(ICommentService::class.java)
                        .createDetailTabFragment(articleModel.user?.authorId ?: 0L, topCommentId, topReplyId)
                        ?: Fragment()
                }

                1 -> {
                    ServiceManager.loadFirst(ICommentService::class.java).createCommentListFragment()?.also {
                        it.arguments = Bundle().apply {
                            // The comment list gets the item id, the author id (0 when missing)
                            // and whether sharing is enabled.
                            putLong("extra_id", articleModel.itemId)
                            putLong("extra_author_id", articleModel.user?.authorId ?: 0L)
                            putBoolean("extra_action", articleModel.actionControl.enableShare())
                        }
                    } ?: Fragment()
                }

                else -> throw Exception("Index out of bound")
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> context.getString(R.string.a1x)
                1 -> context.getString(R.string.b0c)
                else -> throw Exception("Index out of bound")
            }
        }
    }

}
