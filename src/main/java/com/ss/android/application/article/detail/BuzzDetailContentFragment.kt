/*
 * Shows one article's detail page: it loads the article, then builds the header, toolbar,
 * interaction bar, media area, comment bar and a two-page pager of comment fragments. onCreate
 * registers on EventBus and seeds the shared eventParams, onCreateView binds the views, and
 * onViewCreated reads the arguments and calls loadData. loadData takes the article from
 * RandomIdCache or, through loadArticle, from the network, then either shows a retry or deleted
 * state or builds the page and merges a later ArticleStats result. mArticleModel and the
 * presenters are lateinit and set only once an article arrives, so the event handlers and
 * lifecycle callbacks check mIsDataLoaded or ::mArticleModel.isInitialized first. onResume and
 * onPause drive mLifecycleRegistry, impression tracking and the ad video player.
 */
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
import com.bytedance.article.common.impression.ImpressionItem
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.AppData
import com.ss.android.application.article.article.Article
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.base.BuzzBaseFragment
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent
import com.ss.android.buzz.comment.listener.CommentDetailShowEvent
import com.ss.android.buzz.detailcontent.BuzzDetailContentUserView
import com.ss.android.buzz.eventbus.BuzzActionEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.eventbus.BuzzIdEvent
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.application.article.video.event.RecordBase
import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.buzz.extensions.openUserLink
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.head.userhead.BuzzAdUserHeadPresenter
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarViewV2
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzGalleryCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImagePollRepostCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzImageTextMediaRepostPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzTextPollRepostCoverPresenter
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
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoRepostMediaView
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoCoverLayer
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaViewNewCard
import com.ss.android.buzz.feed.component.other.BuzzArticleMetaInfoViewGroup
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkCardView
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkPresenter
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner
import com.ss.android.buzz.follow.guide.CommonBubbleTouchable
import com.ss.android.buzz.immersive.base.BuzzBaseVideoMediaView
import com.ss.android.buzz.live.LiveService
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.uilib.base.page.VisibilityFragment
import com.ss.android.uilib.base.page.VisibilityListener
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.component.follow.presenter.FollowStatusCache
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.page.SSLabelImageView
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.application.article.component.factory.ArticleProviderFactory
import com.ss.android.application.article.component.module.ArticleComponentFactory
import com.ss.android.buzz.audio.player.PlayingMusicStore
import com.ss.android.buzz.comment.CommentController
import com.ss.android.buzz.comment.CommentFragmentFactory
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.plus
import com.ss.android.buzz.ArticleStats
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.buzz.extensions.buildBzVideoRepostMediaModel
import com.ss.android.buzz.extensions.buildBzImageRepostMediaModel
import com.ss.android.buzz.extensions.buildBzTextRepostModel
import com.ss.android.buzz.extensions.buildBzImageTextRepostModel
import com.ss.android.buzz.extensions.buildBzPollRepostCoverModel
import com.ss.android.buzz.extensions.buildBzVideoMediaModel
import com.ss.android.buzz.extensions.buildBzImageTextMediaModel
import com.ss.android.buzz.extensions.buildBzPollCoverModel
import com.ss.android.buzz.extensions.buildBzGalleryCoverModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.ChainedEventParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.publishservice.PublishParams
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.app.AppLocaleManager
import kotlinx.coroutines.Dispatchers
import com.ss.android.buzz.feed.component.prelink.PreLinkData
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.FavAction
import com.ss.android.buzz.feed.component.observer.Observer as ComponentObserver
import com.ss.android.buzz.FollowGuideModel
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.profile.more.ProfileMoreNames
import com.ss.android.application.app.image.loadImage
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.buzz.event.BuzzStatEvents.EnterSubTabEvent
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.utils.app.CountFormatter
import com.ss.android.utils.app.LocaleManager
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.DefaultAction
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.buzz.feed.framework.MediaCoverControllerFactory
import com.ss.android.buzz.feed.component.mediacover.variants.VideoSourceCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.LoadingCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.InlineCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.SimpleCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.GridCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.AutoPlayCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.HeaderCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.ExtraCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.FrameCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig
import java.util.Locale
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.buzz.feed.ad.AdVideoHelper
import com.ss.android.buzz.feed.ad.BuzzAdContract
import com.ss.android.buzz.feed.ad.item.BuzzAdBundle
import com.ss.android.buzz.feed.ad.presenter.newcard.BuzzAdPresenterMinimal
import com.ss.android.buzz.feed.ad.presenter2.BuzzAdPresenterImpl
import com.ss.android.buzz.feed.ad.view.BuzzAdDetailView
import com.ss.android.buzz.feed.ad.view.newcard.BuzzAdDetailViewNewCard
import com.ss.android.buzz.feed.component.interactionbar.BuzzAdActionBarPresenter
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.ss.android.application.article.share.ArticleActionsHelper
import com.ss.android.application.app.core.ArticleStatsListener
import com.bytedance.i18n.business.follow.service.FollowGuideProvider
import com.bytedance.i18n.business.follow.service.FollowGuideView
import com.ss.android.buzz.follow.guide.GuideOption
import com.ss.android.buzz.eventbus.ArticleLoadEvent
import com.ss.android.buzz.feed.component.mediacover.presenter.AudioCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.OverlayCoverConfig
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.ss.android.application.article.d.StateGate
import com.ss.android.share.ShareImageData
import com.ss.android.buzz.extensions.isGalleryArticle
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Page fragment that also serves as the article-stats listener and statistics source, so events
 * reported through onArticleEvent carry this page's view, category and feed-item parameters taken
 * from eventParams.
 */
class BuzzDetailContentFragment : VisibilityFragment(), ArticleStatsListener, StatisticsSource {

    companion object {
        const val TAG = "BuzzDetailContentFragment"
    }

    /**
     * Services are looked up once, when the fragment is constructed, and these same instances are
     * passed to every presenter built later.
     */
    val mDetailActionService: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    /**
     * The cast runs at construction, so a default client of any other type throws
     * ClassCastException before the fragment is usable.
     */
    val mNetworkClient = NetworkClient.getDefault() as com.ss.android.network.NetworkClient
    /**
     * This config is handed as-is to the poll presenters and to ArticleStats.fetch; the fragment
     * does not read it itself.
     */
    val mJsonParser = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    /**
     * Captured once at construction, so a later locale change does not reach this field, although
     * updateActionBar and onConfigurationChanged refresh AppLocaleManager.
     */
    val mLocale: Locale = AppLocaleManager.getInstance().locale
    var mVideoDownloadUtils = ServiceRegistry.getFirst(VideoServiceProvider::class.java).getDownloadUtils()

    /**
     * One controller, built on first use, is shared by every video presenter; configPlayerHelper
     * sets its parent fragment and listener each time before handing it on.
     */
    val videoPlayerHelper: MediaCoverController by lazy {
        MediaCoverControllerFactory()
    }
    /**
     * The first onResume follows creation, so the ad-player restart in onResume runs only on later
     * resumes.
     */
    var mIsFirstResume = true
    var mComeFrom: String? = null

    /**
     * Becomes true only after loadData has a non-null article; onPause, onDestroy and
     * handleBackPressed test it before touching presenters that are otherwise still unset.
     */
    var mIsDataLoaded = false
    /** Set by loadArticle when its fetch failed for any reason other than a 403 refusal. */
    var mArticleLoadFailed = false
    /**
     * Assigned together in loadData once an article is available; until then any read throws,
     * which is why the EventBus handlers test ::mArticleModel.isInitialized.
     */
    lateinit var mArticleModel: BuzzArticle
    lateinit var mContentModel: BuzzContentModel
    lateinit var mPersonInfo: BuzzHeadInfoModel

    /**
     * Read from the "group_id", "item_id" and "aggr_type" arguments; a missing key gives 0. All
     * three form the path of the content request, and mGroupId is also the cache key and the id
     * TimedEvent must match.
     */
    var mGroupId = 0L
    var mItemId = 0L
    var mAggrType: Int = 0

    /**
     * These view fields are bound in onCreateView with non-null lookups, so the layout must
     * contain every id or inflation of the page fails at once.
     */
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
    var mMusicController: PlayingMusicStore? = null
    var mMusic: BuzzMusic? = null
    var mSection: String? = null
    var mExtraJson: String? = null
    lateinit var mLogExtra: String

    // 是否自动打开评论框
    var mOpenInput = false
    /**
     * Lazy, so the cast of person_content_view runs on first use in loadData, after onCreateView
     * has bound it; it fails if that view does not implement ContentView.
     */
    private val mCommentTopHeader: BuzzContentContract.ContentView by lazy {
        person_content_view as BuzzContentContract.ContentView
    }
    /**
     * Created only on the first call from loadData, which happens for a non-ad article whose
     * detailType is not 15.
     */
    val mContentTopHeaderPresenter: BuzzContentContract.ContentPresenter by lazy {
        ContentPresenter(
            mCommentTopHeader,
            eventParams,
            ContentConfig(false, Int.MAX_VALUE, 1)
        )
    }

    /**
     * Set in loadData: mIsVideo when articleClass is exactly "Video", mIsLiveStyle when listStyle
     * is 67. They decide the volume icon, where mute changes go, and the live tag and avatar
     * branches.
     */
    var mIsVideo = false
    var mIsLiveStyle = false
    var mCommentHelper: CommentController? = null

    /**
     * Written by AppBarOffsetListener on every scroll; showFollowGuide anchors the bubble on the
     * header's follow button while this is below 0.5, and on the toolbar follow button otherwise.
     */
    var mToolbarAlpha: Float = 0f

    /**
     * Starts as an empty string, but onViewCreated replaces it with the "extra_ad_key" argument,
     * which may be null; onDestroy tests it with TextUtils.isEmpty, which treats both alike.
     */
    var mAdExtraKey: String? = ""

    /**
     * Set when the page becomes visible and reset to 0 when it is hidden, so each
     * hidden-to-visible span is measured once.
     */
    var mVisibleStartTime = 0L
    /**
     * Index of the pager page last selected by the user, written by PagerChangeListener.
     */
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
    /**
     * Nullable because onCreateView looks it up without !!, so a layout lacking this id leaves it
     * null and showDeletedState skips it.
     */
    var mInnerDeleteView: View? = null
    private var mDetailListener = object {}

    var mActionHelper: ActionHelper? = null
    lateinit var mUserActionsHelper: ArticleActionsHelper
    var mAdPresenter: BuzzAdContract.AdContractPresenter? = null
    /**
     * Assigned in initToolbar; onDestroy reads it inside try/catch because a page that never
     * reached initToolbar leaves it unset.
     */
    lateinit var mFollowPresenter: FollowContract.FollowPresenter
    lateinit var mRootView: View
    /**
     * Lazy, so impressionManager, declared further down and initialised after this line, is read
     * only on first use in onResume or onPause rather than while the fragment is being
     * constructed.
     */
    private val mImpressionManager: ImpressionManager<EventRecord> by lazy {
        impressionManager
    }
    /**
     * Lifecycle for LifecycleOwnerProvider, which the music player observes; it moves to CREATED
     * in onCreate, RESUMED in onResume, back to CREATED in onPause after data loads, and DESTROYED
     * in onDestroy.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)
    /**
     * Passed to ContentPagerAdapter as the top comment and reply ids; -1 is their starting value.
     */
    var mTopCommentId = -1L
    var mTopReplyId = -1L

    /**
     * Set only by the video branches of initMediaContent, including a video repost; onDestroyView
     * releases it and onDestroy destroys it.
     */
    var mVideoPresenter: IBuzzVideoMediaContract.VideoCoverPresenter? = null
    lateinit var mActionBarPresenter: ActionBarPresenter
    /**
     * Chosen in initMediaContent for video, repost video and gallery articles; it receives
     * mSection once after the media is bound and null each time the app bar offset changes.
     */
    var mAutoPlayStrategy: VideoAutoPlayListener? = null

    /**
     * Uses requireContext, so the first read must happen while the fragment is attached or it
     * throws IllegalStateException.
     */
    private val mAdManager by lazy { AdServiceLocator.getAdManager(requireContext()) }

    /**
     * Set in loadData when the article carries ad data or has cellType 49; it selects the ad
     * presenters, the ad toolbar layout and initAdView.
     */
    var mIsAd = false
    var mAdModel: BuzzNativeAd? = null
    var mFollowGuide: FollowGuideView? = null
    /**
     * Created on the first findCachedViewById call and emptied in onDestroyView, so cached views
     * never outlive the view hierarchy they came from.
     */
    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Times each visible stretch and reports it twice when the page is hidden. For example,
     * visible at 10,000 ms and hidden at 13,500 ms gives duration 3,500: the stay event gets 3.5
     * seconds and the StayPageEvent gets 3,500 ms.
     */
    var mVisibilityListener: VisibilityListener = object : VisibilityListener {
        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                mVisibleStartTime = System.currentTimeMillis()
                return
            }
            val duration = System.currentTimeMillis() - mVisibleStartTime
            mVisibleStartTime = 0L
            val stayEvent = BuzzEvent.ArticleDetailStayEvent(eventParams)
            stayEvent.stayTime = duration / 1000.0f
            EventReporter.report(context, stayEvent)
            // is_followed is written into eventParams before StayPageEvent is built: 1 only when
            // FollowStatusCache holds true for the author, 0 when it holds false or has no entry.
            // Nothing is written when the cache has no article or the article has no user.
            getCachedArticle()?.user?.let { user ->
                eventParams.putInt(
                    "is_followed",
                    if (FollowStatusCache.followStatusMap[user.authorId] == true) 1 else 0
                )
            }
            val stayEventV3 = BuzzStatEvents.StayPageEvent(eventParams)
            stayEventV3.duration = duration
            stayEventV3.mOriginEvent = stayEvent
            EventReporter.report(context, stayEventV3)
        }
    }
    /**
     * mFullscreenCallback is handed to the shared media controller in configPlayerHelper;
     * mAdFullscreenCallback goes to the ad video helper when the article's detailType is 10002.
     */
    private val mFullscreenCallback = object : VideoPlayerLifecycle.VideoPlayerListener {}
    private val mAdFullscreenCallback = object : VideoPlayerLifecycle.VideoPlayerListener {}
    /**
     * Wraps the fragment's own lifecycle; the gallery and image-repost presenters receive it, and
     * onPageResume is called on it right after those presenters are bound.
     */
    val mLifecycleOwner = NormalLifecycleOwner(lifecycle)

    fun updateEventParams(helper: EventParams) {
        eventParams.putString("View", "Detail", false)
    }

    /**
     * Opens a topic link from the tag cell through SchemaManager with the application context. It
     * reports a topic click position of "content_detail" on a child EventParams, and copies
     * category_name as source_category_name only when that is non-empty.
     */
    fun openTopicUrl(url: String) {
        val helper = EventParams(eventParams, BuzzArticleTagCellView::class.java.name)
        helper.putString("topic_click_position", "content_detail", false)
        val categoryName = eventParams.getString("category_name")
        if (!TextUtils.isEmpty(categoryName)) {
            helper.putString("source_category_name", categoryName, false)
        }
        SchemaManager.getInstance().openSchema(FrameworkGlobals.application, url, helper)
    }

    /**
     * A null event is dropped. Otherwise parameters are merged in a fixed order, view group, then
     * category group, then feed-item group, then the caller's map, then the log extra, before the
     * event is reported.
     */
    override fun onArticleEvent(
        event: BaseEvent?,
        article: Article?,
        map: Map<String, Any>?
    ) {
        if (event == null) {
            return
        }
        event.combineEvent(getDefaultStatistics(), getStatistics(true), getGroupEventParams(false))
        event.combineMap(map)
        event.combineJsonObject(null as JSONObject?)
        event.combineJsonObject(mLogExtra)
        EventReporter.report(context, event)
    }

    /**
     * 加入融合事件
     */
    override fun getDefaultStatistics(): ChainedEventParams {
        val params = ChainedEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        BuzzEventParams.putViewParams(eventParams, map)
        params.combineMap(map)
        return params
    }

    override fun getStatistics(flag: Boolean): ChainedEventParams {
        val params = ChainedEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        BuzzEventParams.putCategoryParams(eventParams, map)
        params.combineMap(map)
        return params
    }

    fun getGroupEventParams(flag: Boolean): ChainedEventParams {
        val params = ChainedEventParams()
        val map: MutableMap<String, Any> = LinkedHashMap()
        BuzzEventParams.putFeedItemParams(eventParams, map)
        params.combineMap(map)
        return params
    }

    /**
     * Looks up mGroupId in RandomIdCache; loadArticle stores each article it fetches there, so
     * after one successful fetch this returns the article without a network request.
     */
    fun getCachedArticle(): BuzzArticle? {
        return RandomIdCache.getById(mGroupId)
    }

    /**
     * Runs in the fragment's coroutine scope. The cache is checked on the calling thread first;
     * only on a miss does an IO-dispatched task check the cache again and then call loadArticle,
     * and the await suspends until that finishes.
     */
    fun loadData() {
        launch {
            var cached = getCachedArticle()
            if (cached == null) {
                cached = GlobalScope.async(Dispatchers.IO) {
                    getCachedArticle() ?: loadArticle()
                }.await()
            }
            // The fetch can outlast the view, so once it has resumed, the code stops here when the
            // page view is gone or the fragment is detached, before touching any bound view.
            val context = context
            if (!isPageViewCreated() || context == null) {
                return@launch
            }
            // The loading view is hidden before any outcome is chosen, and loadData never shows it
            // again, including when the retry button calls it a second time.
            loading_view.visibility = View.GONE
            // No cached article has two outcomes. Offline, or when the fetch failed, it shows a
            // retry that calls loadData again. Otherwise, as on a 403, it is treated as deleted.
            if (cached == null) {
                if (!NetworkUtils.isNetworkAvailable(context) || mArticleLoadFailed) {
                    retry_layout.visibility = View.VISIBLE
                    delete_view.hide()
                    // The retry button reruns loadData, with taps throttled to one per 5,000 ms by
                    // ThrottledBackClickListener.
                    retry_layout.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.kj)
                    retry_layout.findViewById<SSTextView>(R.id.ss_retry_btn)!!.setOnClickListener(ThrottledBackClickListener())
                    // Back is wired here because initToolbar, which normally sets this listener,
                    // has not run on this path.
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
            val article: BuzzArticle = cached
            // These flags must be set before the music and volume block below, which reads
            // mIsVideo and mMusic.
            mIsVideo = article.articleClass == "Video"
            mIsLiveStyle = article.listStyle == 67
            mMusic = article.songItem
            // The music controller is built once per fragment, on the first load that finds an
            // attached activity. Its player observes LifecycleOwnerProvider, so it follows
            // mLifecycleRegistry rather than the fragment's own lifecycle.
            activity?.let { activity ->
                if (mMusicController == null) {
                    val musicService = ServiceRegistry.getFirst(ArticleComponentFactory::class.java)
                    val playerService = ServiceRegistry.getFirst(ArticleComponentFactory::class.java)
                    val paramsService = ServiceRegistry.getFirst(ArticleProviderFactory::class.java)
                    val player = playerService.createLifecycleObserver(
                        paramsService.createProvider(
                            1,
                            activity,
                            eventParams,
                            eventParams.getString("viewer_from", "")
                        )
                    )
                    player.onLifecycleChanged(LifecycleOwnerProvider())
                    mMusicController = musicService.createArticleComponent(player)
                }
                val volumeIcon = findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView
                // The volume toggle appears for video articles and for any article that carries a
                // song, and stays hidden otherwise.
                volumeIcon.visibility = if (mIsVideo || mMusic != null) View.VISIBLE else View.GONE
                // VolumeObserver is bound to this fragment's lifecycle, so it stops receiving
                // values once the fragment is destroyed.
                BuzzMusicState.observe(this@BuzzDetailContentFragment, VolumeObserver())
                (findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView?)
                    ?.setToggleListener(onMuteChanged)
            }
            val actionControl = article.actionControl
            // Each banned flag is 1 when the matching action is disabled by the article's action
            // control and 0 when it is allowed.
            eventParams.putInt("is_favorite_banned", if (!actionControl.isSaveEnabled()) 1 else 0)
            eventParams.putInt("is_share_banned", if (!actionControl.isShareEnabled()) 1 else 0)
            eventParams.putInt("is_comment_banned", if (!actionControl.enableComment) 1 else 0)
            // Each argument is copied only when present, so a missing key leaves whatever
            // eventParams already held.
            arguments?.getString("category_name")?.let {
                eventParams.putString("category_name", it, false)
            }
            arguments?.getString("view_tab")?.let {
                eventParams.putString("view_tab", it, false)
            }
            arguments?.getString("enter_from")?.let {
                eventParams.putString("enter_from", it, false)
            }
            empty_view.visibility = View.GONE
            // The article fields are assigned before anything below reads them, including the
            // comment helper bind, which gets the article right away.
            mIsDataLoaded = true
            mArticleModel = article
            mPersonInfo = article.buildBzHeadInfoModel(null as ICardState?)
            mContentModel = article.buildBzContentModel(true)
            mCommentHelper?.bind(mArticleModel)
            val helper = eventParams
            helper.putInt("is_fullscreen", 0)
            // The first URL preview's id wins; otherwise the topic id is used, and when topic is
            // null, toString on the nullable id yields the text "null".
            val topicId = article.urlPreview?.firstOrNull()?.id?.toString()
            if (topicId != null) {
                helper.putString("topic_id", topicId, false)
            } else {
                helper.putString("topic_id", article.topic?.id.toString(), false)
            }
            helper.putString("log_extra", article.logExtra, false)
            helper.putString("log_pb", article.logPb, false)
            BuzzEventParams.putArticleEventParams(helper, article)
            // A deleted article shows the deleted state but still falls through to
            // ArticleLoadEvent and the follow guide below.
            if (article.delete == 1) {
                retry_layout.visibility = View.GONE
                delete_view.show()
                showDeletedState()
            } else {
                retry_layout.visibility = View.GONE
                delete_view.hide()
                // cellType 49 is treated as an ad even when the article carries no ad data.
                mIsAd = mArticleModel.rawAdDataModel != null || 49 == mArticleModel.cellType.toInt()
                if (mIsAd) {
                    val adModel = BuzzNativeAd()
                    adModel.bindCommonData(mArticleModel.rawAdDataModel)
                    val adManager = mAdManager
                    val adKey = mAdExtraKey
                    if (mArticleModel.rawAdDataModel == null) ExceptionReporter.reportException(IllegalArgumentException("InhouseNativeAd is null"))
                    mAdModel = adModel
                    mCommentHelper?.unbind(mAdModel)
                }

                // The go-detail pair is sent only for non-ad articles; the second event carries
                // the first as its origin so both can be matched up.
                if (!mIsAd) {
                    val goDetailEvent = BuzzEvent.ArticleDetailEnterEvent(eventParams)
                    goDetailEvent.combineEvent(getGroupEventParams(true))
                    EventReporter.report(context, goDetailEvent)
                    val goDetailEventV3 = BuzzStatEvents.GoDetailEvent(eventParams)
                    goDetailEventV3.mOriginEvent = goDetailEvent
                    EventReporter.report(context, goDetailEventV3)
                }

                // The adapter is built from the loaded article and the child fragment manager, so
                // the comment fragments belong to this fragment's lifetime.
                viewPager.adapter = ContentPagerAdapter(
                    requireContext(),
                    childFragmentManager,
                    mArticleModel,
                    mTopCommentId,
                    mTopReplyId
                )
                viewPager.addOnPageChangeListener(PagerChangeListener())
                // The pager opens on page 0, so the initial sub-tab is reported as "comment" with
                // enter type "click" before the user selects anything.
                val enterTabEvent = EnterSubTabEvent(eventParams)
                enterTabEvent.subTab = "comment"
                enterTabEvent.enterType = "click"
                EventReporter.report(context, enterTabEvent)

                val detailType = article.detailType
                // Ads show their display title as plain text in place of the rich content header;
                // detailType 15 shows neither header, and every other type binds the content
                // presenter.
                if (mIsAd) {
                    ad_content_view.text = mContentModel.displayTitle
                    ad_content_view.visibility = View.VISIBLE
                    person_content_view.visibility = View.GONE
                } else if (detailType != 15) {
                    mContentTopHeaderPresenter.onAction()
                    mContentTopHeaderPresenter.bindModel(mContentModel)
                } else {
                    person_content_view.visibility = View.GONE
                }

                val actionBarModel = mArticleModel.buildBzFeedActionModel(null)
                val sharePosition = DetailActionRegistry.DetailActions.natantViewButton
                val actionBarConfig = ActionBarConfig(
                    mDetailActionService,
                    BuzzActionBarPosition.ARTICAL_DETAIL,
                    true,
                    sharePosition,
                    AppData.inst().locale
                )
                detail_like_share_layout.mIsFromAd = mIsAd
                // The ad presenter also gets mAdModel. onDestroy wraps clearActions in try/catch
                // because a deleted article sets mArticleModel but never reaches this assignment.
                if (mIsAd) {
                    mActionBarPresenter = BuzzAdActionBarPresenter(
                        detail_like_share_layout,
                        actionBarConfig,
                        eventParams,
                        "detail_ad"
                    )
                    (mActionBarPresenter as? BuzzAdActionBarPresenter)?.adModel = mAdModel
                } else {
                    mActionBarPresenter = ActionBarPresenter(
                        detail_like_share_layout,
                        actionBarConfig,
                        eventParams
                    )
                }
                // Order matters: the state is set before the observer is attached and before
                // onAction wires the bar, and the bar is shown only after that.
                mActionBarPresenter.setBarState(actionBarModel)
                mActionBarPresenter.addObserver(BuzzActionListener())
                mActionBarPresenter.onAction()
                mActionBarPresenter.setVisible(true)
                // The double-tap like view is shown and given the action model's group id only
                // when the enableDoubleClickLike setting is on, and hidden otherwise.
                if (BuzzSPModel.enableDoubleClickLike.value) {
                    val doubleClickLike = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
                    doubleClickLike.visibility = View.VISIBLE
                    (findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView)
                        .groupID = actionBarModel.groupId
                } else {
                    val doubleClickLike = findCachedViewById(R.id.double_click_like) as BuzzDoubleClickLikeView
                    doubleClickLike.visibility = View.GONE
                }

                // The toolbar needs mPersonInfo and mIsAd, and the comment bar needs the article,
                // so both run only after the fields above are set.
                initToolbar(mPersonInfo)
                initCommentBar(mArticleModel)

                val headInfo = mPersonInfo
                val headHelper = EventParams(eventParams, BuzzUserHeadPresenter::class.java.name)
                headHelper.putString("enter_profile_click_by", "detail_page_source", false)
                // Ads use the ad head presenter with mAdModel attached; other articles get the
                // plain presenter with this fragment as its extra argument. Both take the same
                // head action config.
                val headPresenter: BuzzUserHeadPresenter = if (mIsAd) {
                    val adHeadPresenter = BuzzAdUserHeadPresenter(
                        detail_content_user as BuzzHeadContract.HeadView,
                        headHelper,
                        HeadActionConfig(mDetailActionService, null, mLocale, false, true, 1, true)
                    )
                    adHeadPresenter.adModel = mAdModel
                    adHeadPresenter
                } else {
                    BuzzUserHeadPresenter(
                        detail_content_user as BuzzHeadContract.HeadView,
                        headHelper,
                        HeadActionConfig(mDetailActionService, null, mLocale, false, true, 1, true),
                        this@BuzzDetailContentFragment
                    )
                }
                (detail_content_user as BuzzHeadContract.HeadView).setPresenter(headPresenter)
                headPresenter.bindHeadInfo(headInfo, true)
                headPresenter.onAction()

                // The tabs are bound only after viewPager has its adapter, so the titles come from
                // ContentPagerAdapter.getPageTitle.
                tabs.setViewPager(viewPager)
                tabs.notifyDataSetChanged()
                initMediaContent(context)

                // Suspends until the stats request finishes. A null result changes nothing; an
                // inaccessible result or delete == 1 switches to the deleted state; otherwise the
                // stats are merged into the article and the action bar and comment bar are rebuilt
                // from it.
                val detailInfo = ArticleStats.fetch(
                    mJsonParser,
                    mNetworkClient,
                    this@BuzzDetailContentFragment.coroutineContextOf(),
                    mGroupId,
                    mItemId,
                    mAggrType,
                    mComeFrom
                ).await()
                if (detailInfo != null && !detailInfo.accessible) {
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
                        article + detailInfo
                        updateActionBar(article.buildBzFeedActionModel(null))
                        initCommentBar(article)
                    }
                }
            }
            // Posted only after the stats request has finished, so listeners get the article for
            // both deleted and normal pages, but not before that call returns.
            EventBus.getDefault().post(ArticleLoadEvent(article.groupId, article))
            val guideConfig = FollowGuideModel.followGuideConfig.value
            // The configured stay time is in seconds. For example, 3 gives a 3,000 ms delay before
            // showFollowGuide, which does nothing unless the fragment is still resumed.
            delay(guideConfig.showGuideStayTime * 1000L)
            showFollowGuide()
        }
    }

    private fun initMediaContent(context: Context) {
        val publishTime = mArticleModel.publishTime
        // Poll count falls back from the article's own poll to the reposted article's poll, then
        // to 0.
        val pollCount = mArticleModel.pollInfo?.totalCount
            ?: mArticleModel.repostArticle?.pollInfo?.totalCount
            ?: 0
        val impressionCount = mArticleModel.impressionCount
        val liveRoomInfo = mArticleModel.liveRoomInfo
        // Live-style articles with room info bind the tag cell with a poll count of -1 and show
        // the compact audience count when the room reports one, hiding that text when it does not.
        if (liveRoomInfo != null && mIsLiveStyle) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindAll(
                publishTime, mArticleModel.modifyTime, -1, impressionCount, null, null,
                urlClickHandler
            )
            val tagView = findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView
            val userCount = liveRoomInfo.userCount
            if (userCount != null) {
                val viewNums = tagView.findViewById<View>(R.id.view_nums) as SSTextView
                val tagContext = tagView.context
                viewNums.text = tagContext.getString(
                    R.string.ahs,
                    CountFormatter.formatCompact(tagContext, userCount, LocaleManager.getInstance().currentLocale)
                )
                (tagView.findViewById<View>(R.id.view_nums) as SSTextView).visibility = View.VISIBLE
            } else {
                (tagView.findViewById<View>(R.id.view_nums) as SSTextView).visibility = View.GONE
            }
        } else if (!mIsAd && mArticleModel.cellType.toInt() != 49) {
            // A non-ad article without cellType 49 passes -1 when neither it nor its repost has a
            // poll, and the real count otherwise.
            if (mArticleModel.pollInfo == null && mArticleModel.repostArticle?.pollInfo == null) {
                (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindAll(
                    publishTime, mArticleModel.modifyTime, -1, impressionCount, null, null,
                    urlClickHandler
                )
            } else {
                (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).bindAll(
                    publishTime, mArticleModel.modifyTime, pollCount, impressionCount, null, null,
                    urlClickHandler
                )
            }
        } else {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).visibility = View.GONE
        }

        // The end time is compared in seconds against currentTimeMillis / 1000, and 0 means no
        // poll. For example, an end time of 1,000 with a current time of 2,000 seconds clears the
        // tag cell's focus state.
        val pollEndTime = mArticleModel.pollInfo?.endTime
            ?: mArticleModel.repostArticle?.pollInfo?.endTime
            ?: 0L
        if (pollEndTime != 0L && pollEndTime <= System.currentTimeMillis() / 1000L) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView).setFocusState(false)
        }

        val metaInfoView = findCachedViewById(R.id.meta_info_view) as BuzzArticleMetaInfoViewGroup
        val locationInfo = mArticleModel.locationInfo
        // Location and challenge tags get the impression id, group id, article class and category
        // before applyTagWidths lays them out, so their clicks can be reported with that context.
        if (locationInfo != null) {
            locationInfo.imprId = mArticleModel.imprId.toString()
            locationInfo.groupId = mArticleModel.groupId
            locationInfo.articleClass = mArticleModel.articleClass
            locationInfo.categoryId = eventParams.getString("category_name") ?: ""
        }
        val challenge = mArticleModel.sames?.firstOrNull()
        if (challenge != null) {
            challenge.imprId = mArticleModel.imprId.toString()
            challenge.groupId = mArticleModel.groupId
            challenge.articleClass = mArticleModel.articleClass
            challenge.categoryId = eventParams.getString("category_name") ?: ""
        }
        metaInfoView.applyTagWidths(locationInfo, challenge, eventParams)

        // Ads render only the ad view; the repost and own-media branches below are skipped.
        if (mIsAd) {
            initAdView(context)
            return
        }

        // A child params helper, so comment_view_position "detail_page" reaches the media
        // presenters without being written into eventParams.
        val subHelper = EventParams(eventParams, "subContentEventParamsHelper")
        subHelper.putString("comment_view_position", "detail_page", false)
        val audioModel = mArticleModel.buildAudioPanelModel()

        // A null result means the repost view could not be inflated; the article's own media is shown instead
        var repostHandled: Unit? = null
        val repostArticle = mArticleModel.repostArticle
        if (repostArticle != null) {
            // A gallery repost is forced to detailType 12 whatever the server sent, so it always
            // takes the gallery repost branch.
            if (repostArticle.isGalleryArticle()) {
                repostArticle.detailType = 12
            }
            // A repost type with no branch here, or a poll repost whose type is neither 0 nor 1,
            // yields Unit, which also suppresses the article's own media. Only the as? branches
            // that fail to cast return null and fall back.
            repostHandled = when (repostArticle.detailType) {
                5, 18 -> {
                    // ViewStub.inflate replaces the stub in its parent, so each stub here can be
                    // inflated once per view; a second pass over the same view would fail at the
                    // !! lookup.
                    val root = content_layout.findViewById<ViewStub>(R.id.repost_video_stub)!!.inflate()
                    val child: BuzzVideoRepostMediaView = root.findViewById(R.id.repost_video)!!
                    val presenter = BuzzVideoRepostPresenter(
                        child,
                        subHelper,
                        VideoSourceCoverConfig(
                            mLocale,
                            mVideoDownloadUtils,
                            configPlayerHelper(videoPlayerHelper),
                            subHelper.getString("category_name"),
                            this
                        ),
                        null,
                        null
                    )
                    // The video presenter is taken from the repost presenter only when the model
                    // builds; onCreate then runs and the cover view feeds VideoAutoPlayStrategy.
                    val model = mArticleModel.buildBzVideoRepostMediaModel()
                    if (model != null) {
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                        presenter.onAction()
                        mVideoPresenter = presenter.mediaPresenter
                        val videoPresenter = mVideoPresenter
                        if (videoPresenter != null) {
                            videoPresenter.onCreate()
                            mAutoPlayStrategy = VideoAutoPlayStrategy(
                                videoPresenter,
                                child.findViewById(R.id.cover)
                            )
                        }
                    }
                    Unit
                }

                12 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.repost_gallery_stub)!!
                        .inflate() as BuzzImageRepostMediaView
                    val presenter = BuzzImageRepostPresenter(
                        view,
                        subHelper,
                        LoadingCoverConfig(mLocale, this),
                        this,
                        mLifecycleOwner,
                        DefaultAction.INSTANCE,
                        null,
                        null
                    )
                    // For image reposts onCreate runs before bind, and the shared lifecycle owner
                    // is resumed right after onAction.
                    val model = mArticleModel.buildBzImageRepostMediaModel()
                    if (model != null) {
                        presenter.onCreate()
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                        presenter.onAction()
                        mLifecycleOwner.onPageResume()
                    }
                    Unit
                }

                13 -> {
                    // as? makes a mismatched inflated view null, so this branch returns null and
                    // the article's own media is shown instead.
                    val view = content_layout.findViewById<ViewStub>(R.id.text_repost_stub)!!
                        .inflate() as? BuzzTextRepostView
                    if (view != null) {
                        val presenter = AudioCoverPresenter(view, subHelper, OverlayCoverConfig(mLocale, this))
                        val model = mArticleModel.buildBzTextRepostModel()
                        if (model != null) {
                            model.audioModel = audioModel
                            presenter.bindPreLink(model)
                            presenter.onAction()
                        }
                        Unit
                    } else {
                        null
                    }
                }

                14 -> {
                    // pollInfo.type 0 inflates the text poll repost, 1 the image poll repost; any
                    // other type leaves the media area empty.
                    when (mArticleModel.repostArticle?.pollInfo?.type) {
                        0 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.repost_text_poll_stub)!!
                                .inflate() as? BuzzTextPollRepostCoverView
                            if (view != null) {
                                val presenter = BuzzTextPollRepostCoverPresenter(
                                    view,
                                    subHelper,
                                    InlineCoverConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.buildBzPollRepostCoverModel()
                                if (model != null) {
                                    model.audioPanelModel = audioModel
                                    presenter.bind(model)
                                    presenter.onAction()
                                }
                                Unit
                            } else {
                                null
                            }
                        }

                        1 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.repost_image_poll_stub)!!
                                .inflate() as? BuzzImagePollRepostCoverView
                            if (view != null) {
                                val presenter = BuzzImagePollRepostCoverPresenter(
                                    view,
                                    subHelper,
                                    SimpleCoverConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.buildBzPollRepostCoverModel()
                                if (model != null) {
                                    model.audioPanelModel = audioModel
                                    // Interaction is enabled on the inner image poll presenter
                                    // before bind, so the bound poll accepts taps on the detail
                                    // page.
                                    presenter.imagePollCoverPresenter.setInteractive(true)
                                    presenter.bind(model)
                                    presenter.onAction()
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
                    val view = content_layout.findViewById<ViewStub>(R.id.repost_image_text_stub)!!
                        .inflate() as? BuzzImageTextCardMediaRepostView
                    if (view != null) {
                        val presenter = BuzzImageTextMediaRepostPresenter(
                            view,
                            subHelper,
                            GridCoverConfig(mLocale, this),
                            null,
                            null,
                            CustomRichSpanView.POSITION_START
                        )
                        // The view gets its presenter before bind; this branch calls no onAction.
                        view.setPresenter(presenter)
                        val model = mArticleModel.buildBzImageTextRepostModel()
                        if (model != null) {
                            model.audioPanelModel = audioModel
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

        // Runs when there was no repost or when a repost view could not be cast.
        if (repostHandled == null) {
            when (mArticleModel.detailType) {
                5, 18 -> {
                    // The new-card setting picks the layout and autoplay helper. The new card
                    // hides its waiting-layer cover and syncs the toolbar volume icon with the
                    // saved mute state; the old card uses VideoAutoPlayStrategy on its cover view.
                    if (BuzzSPModel.mainFeedEnableNewCard.value) {
                        val root = content_layout.findViewById<ViewStub>(R.id.post_video_stub_new)!!.inflate()
                        val mediaView = root.findViewById<View>(R.id.post_video) as IBuzzVideoMediaContract.VideoCoverView
                        val presenter = BuzzVideoMediaPresenter(
                            context,
                            mediaView,
                            subHelper,
                            VideoCoverConfig(
                                mLocale,
                                mVideoDownloadUtils,
                                configPlayerHelper(videoPlayerHelper),
                                source = subHelper.getString("category_name"),
                                page = this
                            ),
                            null,
                            null
                        )
                        val newCard = root as? BuzzVideoMediaViewNewCard
                        if (newCard != null) {
                            (newCard.waitingLayer as? BuzzVideoCoverLayer)?.coverVisible = false
                        }
                        mAutoPlayStrategy = BuzzVideoAutoPlayer(presenter, root as? BuzzVideoMediaViewNewCard)
                        presenter.onCreate()
                        // Unlike the repost builders, this model builder result is used without a
                        // null check.
                        val model = mArticleModel.buildBzVideoMediaModel(null as Long?)
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                        (findCachedViewById(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView?)
                            ?.mute = BuzzBaseVideoMediaView.savedMuteState
                        presenter.onAction()
                        mVideoPresenter = presenter
                    } else {
                        val root = content_layout.findViewById<ViewStub>(R.id.post_video_stub)!!.inflate()
                        val videoView: View = root.findViewById(R.id.post_video)!!
                        val presenter = BuzzVideoMediaPresenter(
                            context,
                            videoView as IBuzzVideoMediaContract.VideoCoverView,
                            subHelper,
                            VideoCoverConfig(
                                mLocale,
                                mVideoDownloadUtils,
                                configPlayerHelper(videoPlayerHelper),
                                source = subHelper.getString("category_name"),
                                page = this
                            ),
                            null,
                            null
                        )
                        mAutoPlayStrategy = VideoAutoPlayStrategy(presenter, videoView.findViewById(R.id.cover))
                        presenter.onCreate()
                        val model = mArticleModel.buildBzVideoMediaModel(null as Long?)
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                        presenter.onAction()
                        mVideoPresenter = presenter
                    }
                }

                // These detail types show the ad view even when mIsAd is false, since the ad
                // branch above returned only for mIsAd.
                10001, 10002 -> initAdView(context)

                12 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.gallery_stub)!!
                        .inflate() as? BuzzGalleryCoverView
                    // The music strategy is set even when the cast gives null, so autoplay still
                    // gets the section event without a gallery view.
                    mAutoPlayStrategy = MusicAutoPlayStrategy(mMusicController, mMusic, view)
                    if (view != null) {
                        val presenter = BuzzGalleryCoverPresenter(
                            view,
                            subHelper,
                            AutoPlayCoverConfig(mLocale, true, this),
                            mLifecycleOwner,
                            DefaultAction.INSTANCE,
                            null,
                            null
                        )
                        val model = mArticleModel.buildBzGalleryCoverModel(false)
                        presenter.onCreate()
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                        presenter.onAction()
                        mLifecycleOwner.onPageResume()
                    }
                }

                13 -> {
                    val view = pre_link.inflate() as BuzzPreLinkCardView
                    val presenter = BuzzPreLinkPresenter(view, subHelper, this)
                    // Only the first preview with a non-empty title is shown; when none has one
                    // the pre-link card is hidden.
                    val info = mContentModel.prewViewInfoList.firstOrNull { it.title.length > 0 }
                    if (info != null) {
                        presenter.bindData(PreLinkData(info, mArticleModel.groupId, mArticleModel, audioModel))
                    } else {
                        presenter.hide()
                    }
                }

                14 -> {
                    when (mArticleModel.pollInfo?.type) {
                        0 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.text_poll_stub)!!
                                .inflate() as? BuzzTextPollCoverView
                            if (view != null) {
                                val presenter = BuzzTextPollCoverPresenter(
                                    view,
                                    subHelper,
                                    HeaderCoverConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.buildBzPollCoverModel()
                                model.audioPanelModel = audioModel
                                presenter.bind(model)
                                presenter.onAction()
                            }
                        }

                        1 -> {
                            val view = content_layout.findViewById<ViewStub>(R.id.image_poll_stub)!!
                                .inflate() as? BuzzImagePollCoverView
                            if (view != null) {
                                val presenter = BuzzImagePollCoverPresenter(
                                    view,
                                    subHelper,
                                    ExtraCoverConfig(mLocale, this),
                                    mNetworkClient,
                                    mJsonParser
                                )
                                val model = mArticleModel.buildBzPollCoverModel()
                                model.audioPanelModel = audioModel
                                // Interaction is enabled before bind, as in the image poll repost
                                // branch.
                                presenter.setInteractive(true)
                                presenter.bind(model)
                                presenter.onAction()
                            }
                        }
                    }
                }

                15 -> {
                    val view = content_layout.findViewById<ViewStub>(R.id.image_text_stub)!!
                        .inflate() as? BuzzImageTextCardMediaView
                    if (view != null) {
                        val presenter = BuzzImageTextMediaPresenter(
                            view,
                            subHelper,
                            FrameCoverConfig(mLocale, this),
                            null,
                            null,
                            CustomRichSpanView.POSITION_START
                        )
                        view.setPresenter(presenter)
                        val model = mArticleModel.buildBzImageTextMediaModel()
                        model.audioPanelModel = audioModel
                        presenter.bind(model)
                    }
                }
            }
        }
        // The autoplay strategy, if any, receives the entry section, for example "comment"; after
        // that every playing audio is stopped through AudioStateProvider.
        mAutoPlayStrategy?.onEvent(mSection)
        ServiceRegistry.getFirst(AudioStateProvider::class.java).stopAll()
    }

    /**
     * The view cache is cleared because its entries belong to the destroyed hierarchy; a recreated
     * view would otherwise get stale views from findCachedViewById.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mVideoPresenter?.release()

        mAdPresenter?.reset(false)
        clearFindViewByIdCache()
    }

    /**
     * Returns false in both branches, so the back press is not consumed here and the host handles
     * it.
     */
    fun handleBackPressed(): Boolean {
        return if (mIsDataLoaded) {
            mVideoPresenter?.getPlaybackHelper()
            mAdPresenter?.getVideoHelper()?.videoPlayerManager
            false
        } else {
            false
        }
    }

    fun isSupportExit(): Boolean {
        return true
    }

    /**
     * mArticleModel must be set. For example, an article with a gallery repost disables comment
     * images even when comments are enabled; otherwise a disabled comment action disables them,
     * and any ad model disables them regardless.
     */
    fun isCommentImageDisabled(): Boolean {
        val repostArticle = mArticleModel.repostArticle
        var disabled = false
        if (repostArticle == null || !repostArticle.isGalleryArticle()) {
            if (!mArticleModel.actionControl.enableComment) {
                disabled = true
            }
        } else {
            disabled = true
        }
        return if (mAdModel != null) true else disabled
    }

    /**
     * Unregisters from EventBus to pair with the register in onCreate. After that it stops early
     * when no article loaded, since the presenters below are still unset, and guards each teardown
     * step in turn.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        if (mIsAd) {
            mAdModel?.proxy
        }
        EventBus.getDefault().unregister(this)
        if (!mIsDataLoaded) {
            return
        }
        if (!TextUtils.isEmpty(mAdExtraKey)) {
            val adManager = mAdManager
            val adKey = mAdExtraKey
        }
        try {
            mFollowPresenter.onStop()
        } catch (e: Exception) {
        }

        try {
            mActionBarPresenter.clearActions()
        } catch (e: Exception) {
        }

        try {
            mVideoPresenter?.onDestroy()
        } finally {
            mVideoPresenter?.getPlaybackHelper()
        }
        try {
            mAdPresenter?.onPause()
        } catch (e: Exception) {
        }
    }

    /**
     * Impressions resume on every resume, before the first-resume check; only later resumes
     * restart the ad video player, and an UninitializedPropertyAccessException there is swallowed.
     */
    override fun onResume() {
        super.onResume()
        mLifecycleRegistry.currentState = Lifecycle.State.RESUMED
        mImpressionManager.resumeImpressions()

        if (mIsFirstResume) {
            mIsFirstResume = false
            return
        }

        try {
            if (activity != null) {
                val videoPresenter = mVideoPresenter
                if (videoPresenter != null && videoPresenter.getPlaybackHelper() != null) {
                    context
                }
                mAdPresenter?.getVideoHelper()?.let { helper ->
                    context?.let { ctx ->
                        helper.videoPlayerManager
                        helper.videoPlayerManager?.onStart(ctx)
                    }
                }
            }
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    /**
     * Needs mPersonInfo, so it must run after loadData. The guide shows only while resumed, when
     * the author is not followed and FollowGuideModel allows the tip, and not for a logged-in user
     * who has already followed someone. The bubble is built once and reused, and each show records
     * its time.
     */
    fun showFollowGuide() {
        if (!isResumed) return
        val followModel = mPersonInfo.followModel
        if ((followModel == null || !followModel.following) &&
            FollowGuideModel.shouldShowFollowIconTip()
        ) {
            if (FollowGuideModel.isUserDoFollowAction.typedValue && UserSessionManager.getInstance().isLoggedIn) {
                return
            }
            // For example, mToolbarAlpha 0.3 anchors the bubble on the header's follow view; 0.5
            // or more anchors it on the toolbar follow button.
            val anchorView: View =
                if (mToolbarAlpha < 0.5f) {
                    (detail_content_user as? BuzzHeadContract.HeadView)?.followView as View
                } else toolbar_followBtn

            if (mFollowGuide == null) {
                activity?.let { activity ->
                    mFollowGuide = ServiceRegistry.getFirst(FollowGuideProvider::class.java).showGuide(
                        activity,
                        anchorView,
                        "FollowIconTipGuide",
                        GuideOption(touchable = CommonBubbleTouchable.ENABLE, text = activity.getString(R.string.a55)),
                        listOf("DetailContentFragment"),
                        28,
                        FeedConfig()
                    ) {}
                }
            }
            mFollowGuide?.show()
            FollowGuideModel.followIconTipShowTime.setValue(System.currentTimeMillis())
        }
    }

    /**
     * Before the article loads this returns before the registry, ad player or impressions are
     * touched.
     */
    override fun onPause() {
        super.onPause()
        if (!mIsDataLoaded) {
            return
        }
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
        if (mVideoPresenter?.getPlaybackHelper() != null) {
            val container = activity
        }
        mAdPresenter?.getVideoHelper()?.let { helper ->
            activity?.let { ctx ->
                helper.videoPlayerManager
                helper.videoPlayerManager?.onStop(ctx)
            }
        }
        // Impressions are paused here and, when an activity is attached, packed and reported with
        // eventParams, so each pause sends what was collected since the last resume.
        mImpressionManager.pauseImpressions()

        activity?.let { activity ->
            if (mPersonInfo.liveRoomInfo != null && mIsLiveStyle) {
                ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionListener
                    .reportEvent("topic", "cell_cover", null, null, null, null, null)
            }

            val impressionHelper = ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionListener
            impressionHelper.reportImpressions(activity, mImpressionManager.packImpressions(), eventParams)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Mutates and returns the shared controller, so every caller gets the same instance with this
     * fragment as its parent and mFullscreenCallback as its listener.
     */
    private fun configPlayerHelper(helper: MediaCoverController): MediaCoverController {
        val fragment: Fragment = this
        helper.mParentFragment = fragment
        val container = customview_layout
        helper.videoPlayerListener = mFullscreenCallback
        helper.isVisible = 8
        return helper
    }

    /**
     * Refreshes the app locale on configuration change so text rebuilt later uses the current
     * locale.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocaleManager.updateLocaleIfChanged(context)
    }

    /**
     * Closes the page when the pinned or unpinned id is this article's group id; events arriving
     * before the article loads are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinOrUnPinEvent(event: BuzzIdEvent) {
        if (::mArticleModel.isInitialized && event.buzzId == mArticleModel.groupId) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: FeedItemEvent?) {
        // Closes the page only for a refresh of this group; a null event or one that arrives
        // before load is ignored.
        if (event == null || !::mArticleModel.isInitialized || event.groupId != mArticleModel.groupId) {
            return
        }

        activity?.finish()
    }

    /**
     * 监听视频评论数发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentCountRefreshEvent(event: RecordBase) {
        // Only the comment count shown on the bar changes; nothing is read from the event itself.
        if (::mArticleModel.isInitialized) detail_like_share_layout.setCommentNum(mArticleModel.commentNum)
    }

    /**
     * 删除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleDelete(event: ItemSelectEvent) {
        // Matched on item id rather than group id; the event id is widened to Long before
        // comparing.
        if (!::mArticleModel.isInitialized || event.itemId.toLong() != mArticleModel.itemId) {
            return
        }
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailEnter(event: CommentDetailShowEvent) {
        if (!::mArticleModel.isInitialized || mArticleModel.groupId != event.comment.groupId) {
            return
        }
        // Swipe-back is turned off while a comment detail of this article is open and turned back
        // on when it is dismissed; hosts that are not SlideBackToggle are left alone.
        val container = (activity as? SlideBackToggle)
        container?.setSwipeBackEnabled(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDetailExit(event: CommentDetailDismissEvent) {
        if (!::mArticleModel.isInitialized || mArticleModel.groupId != event.comment.groupId) {
            return
        }
        val container = (activity as? SlideBackToggle)
        container?.setSwipeBackEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPollSuccess(event: BuzzActionEvent) {
        // Sets the vote count, 0 when the event has no action, and rebinds the favourite view of
        // the action bar.
        if (::mArticleModel.isInitialized && event.buzzId == mArticleModel.groupId) {
            (findCachedViewById(R.id.tag_view) as BuzzArticleTagCellView)
                .bindVoteNums(event.action?.totalCount ?: 0)
            mActionBarPresenter.bindAction(
                IBuzzActionBarContract.ActionType.FAV_VIEW,
                null,
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareActionEvent(event: VideoShareParams) {
        mVideoPresenter?.getPlaybackHelper()?.let { playerHelper ->
            playerHelper.bundle.article?.let { article ->
                if (article.mGroupId.toString() == event.videoId) {
                    val isSuccess = event.enabled
                }
            }
        }
    }

    /**
     * Leaves only back active: toolbar actions and the volume icon are hidden and any ad presenter
     * is paused.
     */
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
        mVideoPresenter?.getPlaybackHelper()
        mAdPresenter?.onPause()
    }

    /**
     * Runs once after the first load and again after the stats merge; each run replaces the click
     * listeners, so the latest article's comment settings take effect.
     */
    fun initCommentBar(article: BuzzArticle) {
        mCommentHelper?.bind(article)
        val view = bottom_bar_layout.findViewById<View>(R.id.comment_bar_text)
        val commentText = view as? TextView
        // The comment bar passes mode 1, the emoji button 2 and the gallery button 3 to the
        // comment service; all three use the article's group id as the draft key.
        if (article.actionControl.enableComment) {
            val hint = resources.getString(R.string.z_)
            commentText?.text = hint
            bottom_bar_layout.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    val config = PublishParams()
                    config.picHidden = isCommentImageDisabled()
                    config.hint = hint
                    config.draftKey = article.groupId.toString()
                    config.statistic = eventParams
                    commentService.showFragmentInActivity(activity, childFragmentManager, config, 1)
                }
            }
            publish_emoji_icon.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    val config = PublishParams()
                    config.picHidden = isCommentImageDisabled()
                    config.hint = hint
                    config.draftKey = article.groupId.toString()
                    config.statistic = eventParams
                    commentService.showFragmentInActivity(activity, childFragmentManager, config, 2)
                    // comment_position takes comment_view_position when present and falls back to
                    // "comment_area".
                    eventParams.putString(
                        "comment_position",
                        eventParams.getString("comment_view_position", "comment_area"),
                        false
                    )
                    eventParams.putString("image_type", "emoji", false)
                    EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(eventParams))
                }
            }
            publish_emoji_icon.visibility = View.VISIBLE
            context?.let { ctx ->
                CoroutineScope(ctx.coroutineContextOf().plus(Dispatchers.Default)).launch {
                }
            }
            publish_gallery_icon.setOnClickListener {
                activity?.let { activity ->
                    val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    val config = PublishParams()
                    config.picHidden = isCommentImageDisabled()
                    config.hint = hint
                    config.draftKey = article.groupId.toString()
                    config.statistic = eventParams
                    commentService.showFragmentInActivity(activity, childFragmentManager, config, 3)
                    eventParams.putString(
                        "comment_position",
                        eventParams.getString("comment_view_position", "comment_area"),
                        false
                    )
                    eventParams.putString("image_type", "local_img", false)
                    EventReporter.report(BuzzStatEvents.CommentAttachMediaClick(eventParams))
                }
            }
            // The input opens at most once per page: the flag is cleared before the sheet is
            // shown, and this automatic sheet carries no draft key.
            if (mOpenInput) {
                mOpenInput = false
                activity?.let { activity ->
                    val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    val config = PublishParams()
                    config.picHidden = isCommentImageDisabled()
                    config.hint = hint
                    config.statistic = eventParams
                    commentService.showFragmentInActivity(activity, childFragmentManager, config, 1)
                }
                return
            }
        } else {
            // 禁止评论时点击无响应
            bottom_bar_layout.setOnClickListener { }
            commentText?.text = resources.getString(R.string.iq)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: TimedEvent) {
        // Events for another group id, or arriving before the article loads, are ignored; each
        // subtype then writes one count or flag into mArticleModel.
        if (event.startTime != mGroupId || !::mArticleModel.isInitialized) return
        when (event) {
            is TimedEvent.DetailedTimedEvent -> {
                mArticleModel.digNum = event.countE
                mArticleModel.buryNum = event.countG
                mArticleModel.userDig = if (event.flagD) 1 else 0
                mArticleModel.userBury = if (event.flagF) 1 else 0
                // A new like or a new save also tries the follow guide, which still applies its
                // own conditions.
                if (event.flagD) showFollowGuide()
            }

            is TimedEvent.CountTimedEvent -> {
                mArticleModel.commentNum = event.count
            }

            is TimedEvent.RankTimedEvent -> {
                mArticleModel.shareNum = event.rank
            }

            is TimedEvent.IndexTimedEvent -> {
                mArticleModel.repostCount = event.index
            }

            is TimedEvent.FlagTimedEvent -> {
                mArticleModel.userRepin = if (event.enabled) 1 else 0
                if (event.enabled) showFollowGuide()
            }

            is TimedEvent.SimpleTimedEvent -> {
                // When comments are enabled the app bar collapses to show the comment list; with
                // zero comments the input sheet opens too, launched in the fragment scope.
                if (mArticleModel.actionControl.enableComment) {
                    appBarLayout.setExpanded(false, true)
                    if (mArticleModel.commentNum <= 0) {
                        launch {
                            activity?.let {
                                val hint = resources.getString(R.string.z_)
                                val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                                val config = PublishParams()
                                config.picHidden = isCommentImageDisabled()
                                config.hint = hint
                                config.statistic = eventParams
                                commentService.showFragmentInActivity(it, childFragmentManager, config, 1)
                            }
                        }
                    }
                }
            }
        }
        // Only visible events rebuild the action bar from the updated model.
        if (event.visible) {
            updateActionBar(mArticleModel.buildBzFeedActionModel(null))
        }
    }

    /**
     * Registers on EventBus here so the subscribers work from creation until onDestroy unregisters
     * them, and marks every position parameter as "detail".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
        eventParams.putString("Follow Position", "detail", false)
        eventParams.putString("follow_source", "detail", false)
        eventParams.putString("enter_profile_position", "detail", false)
        eventParams.putString("video_position", "detail", false)
        eventParams.putString("action_position", "detail", false)
        eventParams.putString("topic_follow_position", "detail", false)
        eventParams.putString("favor_position", "detail", false)
        eventParams.putString("download_position", "detail", false)
        eventParams.putString("repost_position", "detail", false)
        eventParams.putString("vote_position", "detail", false)
        eventParams.putString("gif_position", "detail", false)
        eventParams.putString("detail_type", "detail_page", false)
        // The comment controller exists only when an activity is attached at creation; loadData
        // and initCommentBar call it through ?. so a missing one is skipped.
        activity?.let {
            mCommentHelper = ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createController(it)
        }

        addVisibilityListener(mVisibilityListener)
    }

    /**
     * Clears content_wrap and adds the ad view at full width and wrapped height. The view type and
     * presenter type both follow the new card setting (mainFeedEnableNewCard).
     */
    private fun initAdView(context: Context) {
        val contentLayout = findCachedViewById(R.id.content_wrap) as FrameLayout
        contentLayout.removeAllViews()
        val parent: ViewGroup = contentLayout
        val adView: BuzzAdContract.AdContractView
        if (BuzzSPModel.mainFeedEnableNewCard.value) {
            val card = BuzzAdDetailViewNewCard(parent.context)
            card.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parent.addView(card)
            adView = card
        } else {
            val detailView = BuzzAdDetailView(parent.context)
            detailView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            parent.addView(detailView)
            adView = detailView
        }
        val hostActivity: Activity? = activity
        // The presenter type matches the view type chosen above, since both follow the same
        // new-card setting.
        mAdPresenter = if (BuzzSPModel.mainFeedEnableNewCard.value) {
            BuzzAdPresenterMinimal(adView, hostActivity)
        } else {
            BuzzAdPresenterImpl(adView, AdVideoHelper(), hostActivity)
        }
        val adModel = mAdModel
        // Without an ad model the ad view stays empty and no presenter is bound.
        if (adModel != null) {
            mAdPresenter?.let { presenter ->
                presenter.bindAd(BuzzAdBundle(adModel, mItemId, mArticleModel))
                presenter.onResume()
                // Only detailType 10002 gets the page, the custom-view container and the
                // fullscreen listener on its video helper, plus touch handling.
                if (mArticleModel.detailType == 10002) {
                    presenter.getVideoHelper()?.let { videoHelper ->
                        videoHelper.page = this
                        videoHelper.container = customview_layout
                    }
                    presenter.getVideoHelper()?.playerListener = mAdFullscreenCallback
                    presenter.handleTouch(true, false)
                }
            }
            adView.setVisible(true)
            val description = findCachedViewById(R.id.description) as SSTextView
            description.visibility = View.VISIBLE
            (findCachedViewById(R.id.description) as SSTextView).text = adModel.description
            // Ad interactions are registered on the whole detail content with the view's
            // call-to-action button.
            adModel.registerViewForInteraction(detail_content, adView.callToActionButton, null)
        }
    }

    /**
     * Refreshes the locale before the bar is redrawn, so counts and labels follow the current
     * language.
     */
    fun updateActionBar(model: BuzzActionModel) {
        AppLocaleManager.updateLocaleIfChanged(context)
        mActionBarPresenter.setBarState(model)
    }

    /**
     * Without arguments nothing loads and the page keeps its loading view. loadData must run last,
     * after every field it reads has been set.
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
                eventParams.putString("detail_content_enter_position", "hot_comment", false)
            }
        }

        // Posted so the app bar collapses after layout, letting the comment section open in view.
        if (mSection == "comment") {
            appBarLayout.post {
                appBarLayout.setExpanded(false, false)
            }
        }

        eventParams.putString("enter_profile_position", "detail", false)
        eventParams.putString("share_type", "group", false)

        // mLogExtra is lateinit and read by onArticleEvent, so it must be set before loadData.
        mLogExtra = ""
        mExtraJson = ""

        mActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)

        // The host must be an AbsActivity, or this cast throws ClassCastException.
        mUserActionsHelper = ArticleActionsHelper(
            activity as AbsActivity,
            eventParams,
            200
        )
        mUserActionsHelper.bindAppCore(this)
        mUserActionsHelper.bindDetailPage(this)

        loadData()
    }

    /**
     * Runs once per successful load. The follow button appears only when a follow model exists and
     * the owner is not the current user.
     */
    private fun initToolbar(model: BuzzHeadInfoModel) {
        toolbar_back.setOnClickListener {
            activity?.finish()
        }
        val followService = ServiceRegistry.getFirst(FollowActionHandler::class.java)
        mFollowPresenter = followService.buildCard(
            toolbar_followBtn as FollowContract.FollowView2,
            eventParams,
            1,
            true,
            null
        )
        mFollowPresenter.onAction()
        val followModel = model.followModel
        if (followModel != null && !ServiceRegistry.getFirst(AccountService::class.java).isCurrentUser(model.ownerId)) {
            mFollowPresenter.onModelChanged(followModel)
            toolbar_followBtn.setFvVisibility(0)
        } else {
            toolbar_followBtn.setFvVisibility(8)
        }
        // Ads hide follow and search, give the more button zero width and clear the buttons' right
        // and end margins, and show a download button only when the ad has call-to-action text.
        if (mIsAd) {
            toolbar_followBtn.setFvVisibility(8)
            val moreLayoutParams = toolbar_moreBtn.layoutParams
            moreLayoutParams.width = 0
            toolbar_moreBtn.layoutParams = moreLayoutParams
            toolbar_moreBtn.visibility = View.INVISIBLE
            val toolbarButtons = findCachedViewById(R.id.toolbar_btns) as FrameLayout
            val buttonsLayoutParams = toolbarButtons.layoutParams
            val marginParams = buttonsLayoutParams as? ViewGroup.MarginLayoutParams
            if (marginParams != null) {
                marginParams.rightMargin = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    marginParams.marginEnd = 0
                }
            }
            (findCachedViewById(R.id.toolbar_btns) as FrameLayout).layoutParams = buttonsLayoutParams
            (findCachedViewById(R.id.toolbar_search) as SSImageView).visibility = View.GONE
            val adModel = mAdModel
            if (adModel != null && !StringUtils.isEmpty(adModel.callToAction)) {
                toolbar_ad_downLoad.visibility = View.VISIBLE
                toolbar_ad_downLoad.text = adModel.callToAction
                toolbar_ad_downLoad.setOnClickListener(DelayedArticleAdClickListener())
            }
        } else {
            (findCachedViewById(R.id.toolbar_search) as SSImageView).visibility = View.VISIBLE
            toolbar_moreBtn.setOnClickListener(ShareClickListener(model))
        }
        // A name in ProfileMoreNames for the author takes precedence over the user's own name.
        toolbar_name.text = ProfileMoreNames.names[model.user?.authorId] ?: model.user?.name
        toolbar_avatar_container.bindAvatar(avatarBinder(model))
        if (mIsLiveStyle && model.liveRoomInfo != null) {
            ServiceRegistry.getFirst(LiveService::class.java)
        }
        toolbar_avatar_container.setAvatar(model.user?.getAuthType())
        toolbar_avatar_container.setBadgeVisible(false)
        val pendant = model.user?.pendant
        // The pendant image loads when the user has one; otherwise its view is hidden.
        if (pendant != null) {
            val pendantView = toolbar_avatar_container.findViewById<SSImageView>(R.id.avatar_pendant_bg)
            (pendantView as ImageLoaderView).loadImage(pendant)
        } else {
            val pendantView = toolbar_avatar_container.findViewById<SSImageView>(R.id.avatar_pendant_bg)
            pendantView!!.visibility = View.GONE
        }
        // The offset listener drives toolbar fading and autoplay updates as the header scrolls.
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(coordinatorLayout))
        val profileClickListener = ProfileClickListener(model)
        toolbar_avatar_container.setOnClickListener(profileClickListener)
        toolbar_name.setOnClickListener(profileClickListener)
        toolbarSearch.visibility = if (BuzzSPModel.searchEnter.value) View.VISIBLE else View.GONE
        // Search taps are throttled to the double-tap timeout, and the button is shown only when
        // the searchEnter setting is on.
        val clickInterval = ThrottledClickListener.DOUBLE_TAP_TIMEOUT
        toolbarSearch.setOnClickListener(SearchClickListener(clickInterval))
    }

    /**
     * Inflates the page and binds every view field; a missing id throws at the !! lookup, except
     * toolbar_innerDelete, which may be absent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(R.layout.d6, container, false)
        mRootView.let {
            person_content_view = it.findViewById(R.id.person_content_view)!!
            ad_content_view = it.findViewById(R.id.ad_content_view)!!

            empty_view = it.findViewById(R.id.empty_view)!!

            delete_view = it.findViewById(R.id.delete_view)!!
            emoji_guide_view = it.findViewById(R.id.emoji_guide_view)!!
            tabs = it.findViewById(R.id.tabs)!!
            viewPager = it.findViewById(R.id.viewPager)!!
            detail_content = it.findViewById(R.id.detail_content)!!

            detail_content_user = it.findViewById(R.id.detail_content_user)!!
            toolbar_back = it.findViewById(R.id.toolbar_back)!!
            toolbar_moreBtn = it.findViewById<View>(R.id.toolbar_moreBtn)!!
            toolbarSearch = it.findViewById<View>(R.id.toolbar_search)!!
            toolbar_followBtn = it.findViewById<FollowView>(R.id.toolbar_followBtn)!!
            toolbar_ad_downLoad = it.findViewById<TextView>(R.id.toolbar_ad_download)!!
            toolbar_name = it.findViewById<TextView>(R.id.toolbar_name)!!
            toolbar_avatar_container = it.findViewById<HeloLiveAvatarView>(R.id.toolbar_live_avatar_container)!!

            appBarLayout = it.findViewById(R.id.appBarLayout)!!
            coordinatorLayout = it.findViewById(R.id.coordinatorLayout)!!

            bottom_bar_layout = it.findViewById(R.id.edit_comment_view)!!
            publish_emoji_icon = bottom_bar_layout.findViewById(R.id.comment_bar_emoji_btn)!!
            publish_gallery_icon = bottom_bar_layout.findViewById(R.id.comment_bar_pic_btn)!!

            detail_like_share_layout = it.findViewById(R.id.detail_like_share_layout)!!
            customview_layout = it.findViewById(R.id.customview_layout)!!
            content_layout = it.findViewById(R.id.content_layout)!!
            retry_layout = it.findViewById(R.id.retry_error_layout)!!
            loading_view = it.findViewById(R.id.ss_loading)!!
            pre_link = it.findViewById(R.id.pre_link_stub)!!

            mInnerDeleteView = it.findViewById(R.id.toolbar_innerDelete)
        }
        return mRootView
    }

    /* --- View Binding --- */
    fun findCachedViewById(id: Int): View? {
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

    fun clearFindViewByIdCache() {
        mViewCache?.clear()
    }

    /**
     * Fades the toolbar identity in and the volume and delete icons out as the header scrolls past
     * the user row.
     */
    inner class AppBarOffsetListener(
        override val containerView: View
    ) : AppBarLayout.OnOffsetChangedListener, LayoutContainer {

        private var lastOffset = 0
        private var viewCache: HashMap<Int, View?>? = null

        override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
            // For example, a header height of 100 and an offset of -125 give alphaTop 0.25 and
            // readyAlpha 0.5; an offset of -50 gives a negative alphaTop, so readyAlpha is 0.
            val offsetBelowUser = -verticalOffset.toFloat() -
                (findCachedView(R.id.detail_content_user) as BuzzDetailContentUserView).height
            val alphaTop = offsetBelowUser /
                (findCachedView(R.id.detail_content_user) as BuzzDetailContentUserView).height
            val readyAlpha = if (alphaTop >= 0f) alphaTop * 2 else 0f
            applyAlpha(toolbar_avatar_container, 1 - readyAlpha)
            applyAlpha(findCachedView(R.id.toolbar_name) as TextView, 1 - readyAlpha)
            applyAlpha(findCachedView(R.id.toolbar_followBtn) as FollowView, 1 - readyAlpha)
            applyAlpha(toolbar_ad_downLoad, 1 - readyAlpha)
            applyAlpha(
                findCachedView(R.id.toolbar_btn_volumn_icon) as AudioVolumeToggleView,
                readyAlpha)
            applyAlpha(findCachedView(R.id.toolbar_innerDelete) as IconFontImageView, readyAlpha)

            (findCachedView(R.id.detail_like_share_layout) as BuzzActionBarViewV2).refreshWhatsAppShareState()

            // Stored for showFollowGuide; autoplay is told about the scroll only when the offset
            // actually changed.
            this@BuzzDetailContentFragment.mToolbarAlpha = readyAlpha
            if (lastOffset != verticalOffset) {
                mAutoPlayStrategy?.onEvent(null)
            }
            lastOffset = verticalOffset
        }

        /**
         * Inverts its argument: passing 1 - readyAlpha gives the view an alpha of readyAlpha. A
         * value of exactly 1 makes the view fully transparent and not clickable.
         */
        private fun applyAlpha(v: View, alpha: Float) {
            v.alpha = 1 - alpha
            v.isClickable = alpha != 1f
        }

        /**
         * A per-listener cache over containerView; null results are stored but looked up again on
         * the next call.
         */
        fun findCachedView(id: Int): View? {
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
     * Two pages: page 0 from the top comment and reply ids, page 1 from a fresh fragment given the
     * item id, author id and share flag. A null from the factory becomes an empty Fragment, and
     * any other position throws.
     */
    class ContentPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private val articleModel: BuzzArticle,
        private val topCommentId: Long,
        private val topReplyId: Long
    ) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getCount() = 2

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                        .createFragmentByIds(articleModel.user?.authorId ?: 0L, topCommentId, topReplyId)
                        ?: Fragment()
                }

                1 -> {
                    ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createFragment()?.also {
                        it.arguments = Bundle().apply {
                            putLong("extra_id", articleModel.itemId)
                            putLong("extra_author_id", articleModel.user?.authorId ?: 0L)
                            putBoolean("extra_action", articleModel.actionControl.isShareEnabled())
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

    /**
     * Resolved on first use by mImpressionManager.
     */
    private val impressionManager by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).impressionTracker
    }

    private val mediaCoverHelper by lazy { MediaCoverController() }

    /**
     * Topic links in the tag cell go through openTopicUrl.
     */
    private val urlClickHandler: (String) -> Unit = ::openTopicUrl

    private val titleUrlClickHandler: (String) -> Unit = ::openTopicUrl

    private val emptyUrlHandler: (String) -> Unit = {}

    /**
     * 静音状态变化时同步给页面内的播放器
     */
    private val onMuteChanged: (Boolean) -> Unit = { isMute ->
        if (mIsVideo) mVideoPresenter?.setMuted(isMute) else mediaCoverHelper
        val buzzActivity = context as? BuzzAbsActivity
        buzzActivity?.backInterceptors?.let { listeners ->
            for (listener in listeners) {
                listener.setMuteByActivityFunction(isMute)
            }
        }
    }

    /**
     * 加载头像
     */
    private fun avatarBinder(personInfo: BuzzHeadInfoModel): SSLabelImageView.() -> Unit = {
        val view = placeholderRes(R.drawable.zx)
        view.loadImage(personInfo.user?.avatar)
    }

    /**
     * All three back listeners forward to the activity's back press.
     */
    inner class BackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    inner class TitleBackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    inner class ErrorPageBackClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            activity?.onBackPressed()
        }
    }

    /**
     * A like sets StateGate for the group from userDig; a save on an article not yet saved seeks
     * the video to the action-bar position.
     */
    inner class BuzzActionListener : ComponentObserver<ComponentEvent> {
        override fun onAction(action: ComponentEvent) {
            if (action is DigAction) {
                StateGate.setEnabledFor(mArticleModel.userDig == 1, mArticleModel.groupId)
            } else if (action is FavAction) {
                if (mArticleModel.userRepin != 1) {
                    mVideoPresenter?.seekTo(VideoCoreModel.Position.BuzzDetailActionBar)
                }
            }
        }
    }

    /**
     * Checks the emoji cache on the fixed dispatcher and hides the emoji button only when no cache
     * exists; the button is left as it is otherwise.
     */
    private fun updateEmojiVisibility() {
        GlobalScope.launch {
            val isOpen = async(ThreadPools.fixedDispatcher) {
                ServiceRegistry.getFirst(PublishService::class.java).hasEmojiCache()
            }.await()
            if (!isOpen) {
                publish_emoji_icon.visibility = View.GONE
            }
        }
    }

    /** The hosts and path of the article content fetch (loadArticle). */
    private val apiConfig = object {
        val hosts: List<String>? = listOf(BaseUrls.API_HOST)
        val path = "/api/" + BaseUrls.API_VERSION + "/article/content/"
    }

    /**
     * 依次向各个域名请求文章详情，返回第一个成功的结果
     */
    private suspend fun loadArticle(): BuzzArticle? {
        mArticleLoadFailed = false
        return coroutineScope {
            val domians = apiConfig.hosts
            if (domians != null) {
                for (host in domians) {
                    // Any exception here, including the two thrown below and a null data, is
                    // caught, and the next host is tried. Any but the 403 one marks the fetch
                    // failed, so the page offers a retry rather than the deleted state.
                    try {
                        val urlBuilder = UrlBuilder(BaseUrls.hostUrl(host) + apiConfig.path + mGroupId + "/" + mItemId + "/" + mAggrType)
                        urlBuilder.addParam("logo", "helo")
                        val url = urlBuilder.build()
                        val jsonString = mNetworkClient.get(url)
                        val resp = GsonProvider.getGson().fromJson<BaseResp<BuzzArticle>>(jsonString, object : TypeToken<BaseResp<BuzzArticle>>() {}.type)
                        // A 403 becomes ForbiddenException, which leaves mArticleLoadFailed false,
                        // so an online page shows the deleted state rather than a retry.
                        if (resp.permissionStatus == 403) {
                            throw ForbiddenException(resp.permissionStatus)
                        }
                        if (resp.isSuccess()) {
                            // A success with null data throws a NullPointerException here, which
                            // is caught and counts as a failed fetch.
                            val article = resp.data!!
                            // The article is stored in the article cache before it is returned.
                            RandomIdCache.putById(article.groupId, article)
                            return@coroutineScope article
                        } else {
                            throw ServerRespException(resp.errorCode, null, JsonParser().parse(jsonString), null)
                        }
                    } catch (e: Exception) {
                        // With more than one host, the flag keeps only the last host's outcome.
                        mArticleLoadFailed = e !is ForbiddenException
                    }
                }
            }

            // Reached when every host failed or no host list exists; loadData then chooses retry
            // or deleted from mArticleLoadFailed.
            return@coroutineScope null
        }
    }

    /**
     * 点击搜索
     */
    inner class SearchClickListener(timeInterval: Long) : ThrottledClickListener(timeInterval) {

        /**
         * Opens search with this group as the page id and the trace id in a bundle, and reports
         * the group detail page as where search was entered from.
         */
        override fun onThrottledClick(v: View?) {
            if (v != null) {
                val route = SmartRouter.buildRoute(context, "//buzz/search").withParam("style", 0)
                        .withParam("from", "news_article")
                        .withParam("search_from", "news_article")
                        .withParam("page_type", 1)
                        .withParam("page_id", mGroupId)
                        .withBundle(Bundle().apply {
                            putString("trace_id", eventParams.getString("trace_id"))
                        })
                val helper = EventParams(eventParams, "javaClass")
                helper.putString("search_enter_from", "group_detail_page", false)
                route.withEventHelper(helper).open()
            }
        }
    }

    /**
     * 分享点击的监听
     */
    inner class ShareClickListener(private val model: BuzzHeadInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            // Logged-in users share from the title-bar position, guests from the navigation-bar
            // position.
            val sharePosition = if (UserSessionManager.getInstance().isLoggedIn) {
                DetailActionRegistry.DetailActions.detailTitleBar
            } else {
                DetailActionRegistry.DetailActions.navigationBar
            }
            mDetailActionService.showActions(activity as AbsActivity, mArticleModel, mArticleModel.repostArticle?.let { repost ->
                repost.imageList?.takeIf { it.isNotEmpty() && it.size == 1 }?.let {
                    ShareImageData(it[0].getFirstUrl(), it[0].mimeType, it[0].uri)
                }
            }, sharePosition, eventParams, false)
        }
    }

    /**
     * 进入用户个人主页
     */
    inner class ProfileClickListener(private val model: BuzzHeadInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            // Ad pages never open a profile from the toolbar.
            if (mIsAd) {
                val ad = mAdModel
                if (ad != null && ad.adPlacement != null) {
                    v.id
                }
                return
            }
            val helper = EventParams(eventParams, BuzzDetailContentFragment::class.java.name)
            // Non-ad taps open the author's profile with the top bar recorded as the click source.
            if (v is HeloLiveAvatarView && mIsLiveStyle && model.liveRoomInfo != null) {
                ServiceRegistry.getFirst(LiveService::class.java)
            }
            helper.putString("enter_profile_click_by", "detail_page_top_bar", false)
            model.user.openUserLink(context, helper)
        }
    }

    inner class PagerChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val event = EnterSubTabEvent(eventParams)
            // Page 0 is reported as "comment" and any other page as "like".
            event.subTab = if (position == 0) "comment" else "like"
            event.enterType = "click"
            EventReporter.report(context, event)
            // mTabState is updated after the event is sent, so it holds the newly selected page.
            mTabState = position
        }
    }

    /**
     * Taps on the ad download button are throttled to one per 500 ms.
     */
    inner class DelayedArticleAdClickListener : ThrottledClickListener(500L) {

        override fun onThrottledClick(v: View?) {
            mAdModel?.adPlacement
        }
    }

    /**
     * Exposes mLifecycleRegistry, so observers follow the states this fragment sets by hand rather
     * than the fragment's own lifecycle.
     */
    inner class LifecycleOwnerProvider : LifecycleOwner {
        override fun getLifecycle(): Lifecycle = mLifecycleRegistry
    }

    /**
     * Impression item with key name "detail_page", type 20 and comment_position "detail_page" in
     * its extras.
     */
    class ImpressionExtraProvider : ImpressionItem {
        override fun getImpressionKeyName(): String {
            return "detail_page"
        }

        override fun getImpressionType(): Int {
            return 20
        }

        override fun getImpressionExtras() = JSONObject().apply {
            put("comment_position", "detail_page")
        }
    }

    inner class VolumeObserver : Observer<Int> {
        override fun onChanged(it: Int?) {
            // A value of 0 means mute; null or any other value means unmuted.
            val isMute = it == 0

            // Looks the icon up directly on the view instead of through the cache, so this does
            // nothing while no view exists.
            view?.findViewById<AudioVolumeToggleView>(R.id.toolbar_btn_volumn_icon)?.mute = isMute

            if (mIsVideo) mVideoPresenter?.setMuted(isMute) else mediaCoverHelper

            // The interceptor update runs only when the host is a BuzzAbsActivity.
            val buzzActivity = context as? BuzzAbsActivity ?: return
            buzzActivity.backInterceptors.forEach { it.setMuteByActivityFunction(isMute) }
        }
    }

    /**
     * Retry taps are throttled to one per 5,000 ms, so a quick double tap starts a single reload.
     */
    inner class ThrottledBackClickListener : ThrottledClickListener(5000L) {

        override fun onThrottledClick(v: View?) {
            loadData()
        }
    }
}
